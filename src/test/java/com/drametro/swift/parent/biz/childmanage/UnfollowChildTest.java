/*
 * Unfollows the first kid through the more menu and its confirm dialog. The test then waits until
 * the pager holds only the second kid, a new profile sync has happened and that kid's favourites
 * count shows the replaced totals answer. Finally it checks the success toast and the totals
 * request for the remaining kid.
 */
package com.drametro.swift.parent.biz.childmanage;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.PopupWindow;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.childmanage.activities.ChildDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Unfollowing the shown kid from the "more" menu reaches the stand-in and removes its page. */
public class UnfollowChildTest extends ChildJobCase {

    @Test
    public void unfollowReachesStandInAndRemovesPage() {
        ChildDetailsActivity details = openDetails();
        final ViewPager pager = (ViewPager) details.findViewById(R.id.viewpager);
        server.answer("POST", "/api/v4/kids/k2001/disclaim", ok("{}"));
        // Counted before unfollowing so the wait can spot the sync that follows it.
        final int syncsBefore = syncs();
        // New totals are answered first so the remaining page shows 1, distinct from the 3 that
        // openDetails set up.
        server.answer("GET", "/api/v4/totalinfo/main",
                ok("{\"total_info_msg\":{\"favorite_photo_num\":1,\"flower_num\":2,\"leaf_num\":4}}"));

        details.findViewById(R.id.text_btn_more).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.text_pay_attention).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定取消关注小明的成长吗?", ((android.widget.TextView) confirm.findViewById(R.id.prompt)).getText().toString());
        confirm.findViewById(R.id.sure).performClick();

        // The disclaim post must carry the signed-in token.
        assertEquals(TOKEN, awaitRequest("/api/v4/kids/k2001/disclaim").param("auth_token"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter().getCount() == 1 && syncs() > syncsBefore && page(pager, "小红") != null
                        && "1".equals(text(page(pager, "小红"), R.id.text_favor_count));
            }
        });
        // Lets posted work run before the toast is read.
        idle(100);
        assertEquals("取消关注成功!", ShadowToast.getTextOfLatestToast());
        assertNull(page(pager, "小明"));
        assertEquals("k2002", awaitRequest("/api/v4/totalinfo/main").param("kid_id"));
    }
}
