/*
 * Open and close operations for a reply panel; ReplyView implements both.
 */
package com.drametro.swift.parent.biz.interaction.utils;

public interface ReplyControl {

    void open();

    void close();
}
