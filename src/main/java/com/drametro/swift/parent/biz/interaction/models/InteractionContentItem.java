/*
 * Holds one activity row for the interaction list, reporting view type CONTENT and its layout to
 * the typed list adapter and exposing its fields through getters.
 */
package com.drametro.swift.parent.biz.interaction.models;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

/**
 * One activity of a topic, view type CONTENT. Same shape as HomessActivityItem.ActivityEntity, with
 * the linked courses as an array and the topic it belongs to.
 */
public class InteractionContentItem implements IListTypesItem {

    private String id;
    private String title;
    private String summary;
    private String cover_image;
    private InteractionCourse[] course;
    private InteractionTopics topic;
    private boolean partaked;
    private long today;
    private long date;

    @Override
    public int getMultiType() {
        // The ordinal of InteractionType.CONTENT is the view type key, so reordering that enum
        // changes the type the adapter receives for this row.
        return InteractionType.CONTENT.ordinal();
    }

    @Override
    public int getLayouts() {
        return R.layout.item_interaction_content;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getCover_image() {
        return cover_image;
    }

    public InteractionCourse[] getCourse() {
        return course;
    }

    public InteractionTopics getTopic() {
        return topic;
    }

    public boolean isPartaked() {
        return partaked;
    }

    /**
     * partaked is the only field with a setter, so a shown row can be switched to taken part in
     * place and rebound without reparsing.
     */
    public void setPartaked(boolean partaked) {
        this.partaked = partaked;
    }

    public long getToday() {
        return today;
    }

    public long getDate() {
        return date;
    }
}
