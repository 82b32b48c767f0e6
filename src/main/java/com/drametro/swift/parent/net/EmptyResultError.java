/*
 * Checked exception type with no fields or constructors of its own.
 */
package com.drametro.swift.parent.net;

public class EmptyResultError extends Exception {

}
