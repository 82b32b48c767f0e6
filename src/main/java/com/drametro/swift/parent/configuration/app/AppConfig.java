/*
 * Holds a global, mutable debugging flag, on by default.
 */
package com.drametro.swift.parent.configuration.app;

public class AppConfig {

    public static boolean sIsDebugging = true;
}
