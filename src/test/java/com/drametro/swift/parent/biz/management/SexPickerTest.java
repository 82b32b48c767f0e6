/*
 * Opens BabyGoActivity's gender picker twice. Row 1 must return "女". When the picker is reopened,
 * it must mark row 1 with show_isselected_tv and hide the mark on row 0. Picking row 0 must then
 * return "男". The second opening therefore reads the gender the activity currently shows.
 */
package com.drametro.swift.parent.biz.management;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.childmanage.ChildJobCase;
import com.drametro.swift.parent.biz.inviation.activitys.BabyGoActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The gender picker marks the gender shown and returns the one picked. */
public class SexPickerTest extends ChildJobCase {

    @Test
    public void marksShownGenderAndReturnsPicked() {
        Activity babyGo = start(BabyGoActivity.class);
        babyGo.findViewById(R.id.babygo_seleted_childsex).performClick();
        Activity picker = openForResult(babyGo);
        pickRow(picker, R.id.selected_sex_lv, 1);
        answerBack(babyGo, picker);
        assertEquals("女", text(babyGo.getWindow().getDecorView(), R.id.babygo_sex));

        babyGo.findViewById(R.id.babygo_seleted_childsex).performClick();
        picker = openForResult(babyGo);
        ListView list = (ListView) picker.findViewById(R.id.selected_sex_lv);
        // getView is called with no convertView, so each row is bound fresh from the adapter's
        // current selection.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.show_isselected_tv).getVisibility());
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.show_isselected_tv).getVisibility());
        pickRow(picker, R.id.selected_sex_lv, 0);
        answerBack(babyGo, picker);
        assertEquals("男", text(babyGo.getWindow().getDecorView(), R.id.babygo_sex));
    }
}
