package com.drametro.swift.parent.biz.home.models;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

/**
 * Behavior (prize) card on the home list, view type PRIZE (ordinal 1), which EHomessItemType pairs
 * with HomessPrizeHolder. Gson fills it from the "behavior" entries of the archive flow.
 */
public class HomessPrizeItem implements IListTypesItem {

    private String type;
    private long timestamp;
    private String tag;
    private String title;
    private String content;

    @Override
    public int getMultiType() {
        return EHomessItemType.PRIZE.ordinal();
    }

    @Override
    public int getLayouts() {
        return R.layout.item_homess_prize;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
