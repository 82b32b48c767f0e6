package com.drametro.swift.parent.combeans.flowbeans;

public class CacheStore {
    /**
     * Cache states for UI use
     */
    public static enum State {
        /* Object states */
        UNREAD, READ,
        DRAFT, TOBESENT, SENDING, PAUSED, CANCELED, FAILED, SENT, DELETED, BROKEN,
        ORIGIN_UNDEFINED
    }
}
