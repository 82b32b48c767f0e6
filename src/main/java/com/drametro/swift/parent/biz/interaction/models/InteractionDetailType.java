/*
 * View types of interaction detail rows; rows report ordinals, so constant order matters.
 */
package com.drametro.swift.parent.biz.interaction.models;

public enum InteractionDetailType {

    TITLE, TEXT, PIC, AUDIO, VIDEO, COUNT, CONTENT
}
