/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.drametro.swift.parent.common.jbeans;

public class Occupied {

}
