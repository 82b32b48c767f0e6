/*
 * Wraps one ParentBehaviorCard as a list row of the "mine" kind. The list widget asks getMultiType
 * for the view-type number and getLayouts for the layout to inflate, then reads the card back
 * through getBehaviorMineData.
 */
package com.drametro.swift.parent.biz.performance.item;

import android.drametro.core.db.ParentBehaviorCard;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.performance.util.BehaviorConstants;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

public class FlowBehaviorList_MineItem implements IListTypesItem {
    private ParentBehaviorCard mBehaviorMineData; // 我的评价实体类

    @Override
    public int getMultiType() {
        // The view type is the enum constant's position, 0 for the first constant, so reordering
        // BehaviorListViewType changes this number.
        return  BehaviorConstants.BehaviorListViewType.BEHAVIOR_LIST_TYPE_MINE.ordinal();// 我的评价

    }

    @Override
    public int getLayouts() {

        return R.layout.behavior_list_mine_item;
    }

    public FlowBehaviorList_MineItem(ParentBehaviorCard behaviorData) {
        this.mBehaviorMineData = behaviorData;
    }

    public ParentBehaviorCard getBehaviorMineData() {
        return mBehaviorMineData;
    }
}
