/*
 * Holds a topic goal row: Gson fills id, target and the medal, and the topic's activity rows are
 * attached afterwards with setList.
 */
package com.drametro.swift.parent.biz.interaction.models;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;
import com.drametro.swift.parent.content.medalloader.HomessMedal;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Topic goal row, view type GOAL: the target text, the topic medal and the topic's activities,
 * which the list sets after parsing.
 */
public class InteractionGoalItem implements IListTypesItem {

    private String id;
    private String target;
    /**
     * Gson reads the JSON key medal into this field even though the field is named differently.
     */
    @SerializedName("medal")
    private HomessMedal homessMedal;
    /**
     * transient makes Gson skip this field both ways, so after parsing it is null until setList is
     * called.
     */
    private transient List<InteractionContentItem> list;

    @Override
    public int getMultiType() {
        return InteractionType.GOAL.ordinal();
    }

    @Override
    public int getLayouts() {
        return R.layout.item_interaction_goal;
    }

    public String getId() {
        return id;
    }

    public String getTarget() {
        return target;
    }

    public HomessMedal getHomessMedal() {
        return homessMedal;
    }

    public List<InteractionContentItem> getList() {
        return list;
    }

    public void setList(List<InteractionContentItem> list) {
        this.list = list;
    }
}
