/*
 * Holds a course's id and name; only the name has a getter.
 */
package com.drametro.swift.parent.biz.interaction.models;

public class InteractionCourse {

    private String id;
    private String name;

    public String getName() {
        return name;
    }
}
