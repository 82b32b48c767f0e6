/*
 * Lists the home list's row kinds and turns a numeric view type back into a new holder. Items
 * report their type as one of these ordinals. getHomessHolderByType then compares that number
 * against each ordinal in turn.
 */
package com.drametro.swift.parent.biz.home.models;

import com.drametro.swift.parent.biz.home.holders.HomessActivityHolder;
import com.drametro.swift.parent.biz.home.holders.HomessCourseHolder;
import com.drametro.swift.parent.biz.home.holders.HomessEmptyHolder;
import com.drametro.swift.parent.biz.home.holders.HomessFavoredHolder;
import com.drametro.swift.parent.biz.home.holders.HomessPrizeHolder;
import com.drametro.swift.parent.biz.home.holders.HomessTimeSelectionHolder;
import com.drametro.swift.parent.common.widgets.typesListView.holders.IListTypesViewHolder;

/**
 * 首页 item type 的枚举。
 *
 */
public enum EHomessItemType {
    EMTPY, PRIZE, COURSE, FAVORED, ACTIVITY, DATE;

    /**
     * Each call builds a fresh holder: 4 matches ACTIVITY and gives a HomessActivityHolder, and
     * any value outside 0 to 5 returns null. Reordering the constants shifts the ordinals and
     * changes this mapping.
     */
    public static IListTypesViewHolder getHomessHolderByType(int viewType) {
        if(viewType == EMTPY.ordinal())
            return new HomessEmptyHolder();
        if(viewType == PRIZE.ordinal())
            return new HomessPrizeHolder();
        if(viewType == COURSE.ordinal())
            return new HomessCourseHolder();
        if(viewType == FAVORED.ordinal())
            return new HomessFavoredHolder();
        if(viewType == ACTIVITY.ordinal())
            return new HomessActivityHolder();
        if(viewType == DATE.ordinal())
            return new HomessTimeSelectionHolder();
        return null;
    }
}
