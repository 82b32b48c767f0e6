package com.drametro.swift.parent.biz.interaction.models;

/**
 * One study topic with its date range. current marks the topic that is running now.
 */
public class InteractionTopics {

    private String id;
    private String title;
    private boolean current;
    private long start_date;
    private long end_date;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCurrent() {
        return current;
    }

    public long getStart_date() {
        return start_date;
    }

    public long getEnd_date() {
        return end_date;
    }
}
