/*
 * Scans two class codes from CareForBabyActivity. For each, the scan result is preset, the capture
 * screen is opened for a result and its answer is handed back. A code whose ver is accepted leads
 * to the class's kid list and its teacher. A code whose ver is not accepted starts nothing and
 * shows a hint dialog, which its button closes.
 */
package com.drametro.swift.parent.biz.childmanage;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.childmanage.activities.CareForBabyActivity;
import com.drametro.swift.parent.biz.childmanage.activities.CollectChildrenActivity;
import com.google.zxing.client.android.ZbarCaptureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A scanned class code opens the class's kids to pick from; a code with an unknown ver shows the hint. */
public class ScanClassTest extends ChildJobCase {

    @Test
    public void scannedClassCodeOpensClassKidsAndBadCodeShowsHint() {
        signIn();
        server.answer("GET", "/api/v4/classes/c3009/request_claim_kid", ok("{\"specific_class\":{\"class_id\":\"c3009\","
                + "\"class_name\":\"小二班\",\"create_teacher_name\":\"李老师\",\"kid_list\":["
                + kid("k2009", "小刚", "男", "2019-01-01") + "]}}"));
        CareForBabyActivity care = start(CareForBabyActivity.class);

        // Set before tapping open so the capture screen answers with this code.
        ZbarCaptureActivity.setScanResult("http://www.app.example?ver=koala&class=c3009&product=app");
        care.findViewById(R.id.open).performClick();
        // openForResult asserts that the capture screen was started for a result, and answerBack
        // delivers that screen's result to CareForBabyActivity.
        answerBack(care, openForResult(care));
        final Activity collect = next(care);
        assertTrue(collect instanceof CollectChildrenActivity);
        waitFor(shows(collect, R.id.class_name, "小二班"));
        final ListView kids = (ListView) collect.findViewById(R.id.list_view);
        assertEquals(1, kids.getAdapter().getCount());
        assertEquals("李老师", text(collect.getWindow().getDecorView(), R.id.create_class_teacher_name));

        ZbarCaptureActivity.setScanResult("http://www.app.example?ver=panda&class=c3009&product=app");
        care.findViewById(R.id.open).performClick();
        answerBack(care, openForResult(care));
        // Only the ver value differs from the first code, yet no screen is started.
        assertNull(next(care));
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        assertEquals("这不是一个班级二维码，请联系主班老师，获取班级二维码。", text(hint.getWindow().getDecorView(), R.id.toast_info));
        hint.findViewById(R.id.srue_btn).performClick();
        assertFalse(hint.isShowing());
    }
}
