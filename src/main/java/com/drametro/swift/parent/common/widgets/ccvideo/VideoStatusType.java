package com.drametro.swift.parent.common.widgets.ccvideo;

/**
 * States of the {@link CCVideo} overlays: nothing shown, no video, loading, wifi off, mobile
 * network, no network, error, and playback completed.
 */
public enum VideoStatusType {
    NONE,
    NO_VIDEO_VISIBLE,
    LOADING_VISIBLE,
    LOADING_GONE,
    WIFI_OFF_VISIBLE,
    WIFI_OFF_GONE,
    MOBILE_APN_VISIBLE,
    NET_OFF_VISIBLE,
    NET_OFF_GONE,
    ERROR_VISIBLE,
    ERROR_GONE,
    COMPLETION
}
