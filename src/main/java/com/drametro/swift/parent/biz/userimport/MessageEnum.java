/*
 * Two message kinds: plain text and an invitation to join a class.
 */
package com.drametro.swift.parent.biz.userimport;

public enum MessageEnum {
    MESSAGE_PLAINTEXT,
    MESSAGE_INVITED_JOIN_THE_CLASS
}
