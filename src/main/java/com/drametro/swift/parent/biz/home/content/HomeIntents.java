/*
 * Holds one shared string key for passing a kid id between home screen components.
 */
package com.drametro.swift.parent.biz.home.content;

public interface HomeIntents {
    public static final String KEY_FRAGMENT_DATA_SET_KID = "key_fragment_data_set_kid_id";
}
