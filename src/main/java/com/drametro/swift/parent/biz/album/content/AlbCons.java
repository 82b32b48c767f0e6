/*
 * Declares an empty interface with no constants or methods.
 */
package com.drametro.swift.parent.biz.album.content;

public interface AlbCons {
}
