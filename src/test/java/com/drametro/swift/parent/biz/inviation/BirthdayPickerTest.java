package com.drametro.swift.parent.biz.inviation;

import android.app.Activity;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.childmanage.ChildJobCase;
import com.drametro.swift.parent.biz.inviation.wheelview.WheelView;
import com.drametro.swift.parent.biz.userimport.activities.GuideParentAddBabyActivity;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** The birthday picker returns the date picked (here to the add-baby guide). */
public class BirthdayPickerTest extends ChildJobCase {

    @Test
    public void returnsDatePickedToAddBabyGuide() {
        Activity guide = start(GuideParentAddBabyActivity.class);
        guide.findViewById(R.id.userimport_modify_birthday_linear).performClick();
        Activity picker = openForResult(guide);
        // The year wheel opens on this year, which its range must reach.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), ((WheelView) picker.findViewById(R.id.year_wheel)).getCurrentItem() + 1900);
        pickDate(picker, 2016, 2, 29);
        answerBack(guide, picker);
        assertEquals("2016-02-29", text(guide.getWindow().getDecorView(), R.id.add_baby_birthday));
    }
}
