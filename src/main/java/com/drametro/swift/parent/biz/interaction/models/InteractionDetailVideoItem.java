/*
 * Holds a video block's cover picture, title and video id for the detail list, each filled through
 * its own setter.
 */
package com.drametro.swift.parent.biz.interaction.models;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

/**
 * Video block of an activity detail, view type VIDEO: cover picture, title and video id.
 */
public class InteractionDetailVideoItem implements IListTypesItem {

    private String pic;
    private String title;
    private String video_id;

    @Override
    public int getMultiType() {
        return InteractionDetailType.VIDEO.ordinal();
    }

    @Override
    public int getLayouts() {
        return R.layout.item_interaction_detail_video;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideo_id() {
        return video_id;
    }

    /**
     * Same field name as video_id on InteractionDetailContent, whose video blocks carry this
     * value.
     */
    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }
}
