/*
 * Holds one build constant: the short app name.
 */
package com.drametro.swift.parent.configuration.app;

public interface SubBuildConfig {
    String APP_NAME_SIMPLE = "parent";

}
