/*
 * Holds one audio block for the activity detail list; every field has its own setter, so the row
 * is filled field by field.
 */
package com.drametro.swift.parent.biz.interaction.models;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

/**
 * Audio block of an activity detail, view type AUDIO: title, audio URL and duration in
 * milliseconds.
 */
public class InteractionDetailAudioItem implements IListTypesItem {

    private String title;
    private String audio_url;
    private long duration;

    @Override
    public int getMultiType() {
        return InteractionDetailType.AUDIO.ordinal();
    }

    @Override
    public int getLayouts() {
        return R.layout.item_interaction_detail_audio;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * ParamsUtil.millsecondsToStr formats such a value, e.g. 75000 ms as 01:15 and 3725000 ms as
     * 1:02:05.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }
}
