/*
 * Builds a one-line update label from a millisecond time and reports the ULABEL multi type with
 * its own layout.
 */
package com.drametro.swift.parent.biz.home.models;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.common.widgets.typesListView.models.IListTypesItem;

import java.util.Calendar;
import java.util.Date;

public class HomeULabelItem implements IListTypesItem {

    /**
     * Holds the formatted label text, not the raw time passed in.
     */
    public String utime;

    public HomeULabelItem( long utime) {
        // Uses the default time zone; the hour is unpadded and the minute is padded, so 9:05 gives
        // "9:05" followed by the fixed suffix.
        StringBuffer sb = new StringBuffer();
        Date date = new Date(utime);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int m_min = cal.get(Calendar.MINUTE);
        sb.append(cal.get(Calendar.HOUR_OF_DAY))
                .append(":")
                .append(m_min < 10 ? "0" + m_min : m_min)
                .append("全部更新");
        this.utime = sb.toString();
    }

    @Override
    public int getMultiType() {
        return HomeNewItemType.ULABEL.ordinal();
    }

    @Override
    public int getLayouts() {
        return R.layout.item_home_ulabel;
    }
}
