/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package com.drametro.swift.parent;

public final class Manifest {
	public static final class permission {
		public static final String ws_service = "com.drametro.swift.parent.ws_service";
	}
}
