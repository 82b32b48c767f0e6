/*
 * View types of the interaction list; ordinals GOAL 0, CONTENT 1, NO_MORE 2.
 */
package com.drametro.swift.parent.biz.interaction.models;

public enum InteractionType {

   GOAL, CONTENT, NO_MORE
}
