/*
 * Opens CommunicateActivity for kid k2001 on a chosen tab and checks each tab's list against the
 * server's answers, plus the screens reached from it. Those are the album photo viewer, homework
 * detail with its photo viewer, and the growth-plan web page. rows finds a tab's list among the
 * activity's fragments and waits until it has enough rows and the main looper is idle; row builds
 * a new row view without a convertView. Tests that need other data answer the server before
 * opening the screen.
 */
package com.drametro.swift.parent.biz.communicate;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drametro.swift.parent.AppTestCase;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.album.activities.FlowAlbumActivity;
import com.drametro.swift.parent.biz.album.activities.FlowPhotoActivity;
import com.drametro.swift.parent.biz.album.fragment.FlowAlbumFragment;
import com.drametro.swift.parent.biz.album.views.SimpleImageGrid;
import com.drametro.swift.parent.biz.checkin.fragment.FlowCheckinFragment;
import com.drametro.swift.parent.biz.communicate.activities.CommunicateActivity;
import com.drametro.swift.parent.biz.communicate.activities.KidPlanTool;
import com.drametro.swift.parent.biz.communicate.activities.KidPlanWebActivity1;
import com.drametro.swift.parent.biz.homework.activities.FlowHomeworkDetailActivity;
import com.drametro.swift.parent.biz.homework.activities.HomeworkViewerActivity;
import com.drametro.swift.parent.biz.homework.fragment.FlowHomeworkListFragment;
import com.drametro.swift.parent.biz.performance.fragment.FlowBabyGoFragment;
import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.FMHomeworkCard;
import com.drametro.swift.parent.combeans.flowbeans.entitis.homework.FMHomeworkCard_Compared;
import com.drametro.swift.parent.biz.communicate.tools.SlidingTabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import stub.server.ApiServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The kid's four-tab screen and its album, homework, baby-go and check-in tabs, and the growth-plan page. */
public class CommunicateTest extends AppTestCase {

    /**
     * Tests pass -1 where the tab does not matter; with -1 the pager opens on item 0, as the first
     * test asserts.
     */
    private CommunicateActivity open(int tab) {
        signIn();
        Intent intent = new Intent(app, CommunicateActivity.class)
                .putExtra(CommunicateActivity.INTENT_KEY_KID_ID, "k2001")
                .putExtra(CommunicateActivity.INTENT_KEY_SELECT_ID, tab);
        return start(CommunicateActivity.class, intent);
    }

    /** The list of the pager's fragment of the given class, once it holds at least n rows and its pull-to-refresh header has settled. */
    private ListView rows(final FragmentActivity a, final Class<?> cls, final int n) {
        // A one-element array lets the callable hand the found list out; when several fragments
        // match, the last one with a view wins.
        final ListView[] list = {null};
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                    if (cls.isInstance(f) && f.getView() != null) {
                        list[0] = (ListView) f.getView().findViewById(R.id.dragViewId);
                    }
                }
                // n is a minimum, so later rows may already be appended when this returns.
                return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() >= n
                        && shadowOf(Looper.getMainLooper()).isIdle();
            }
        });
        return list[0];
    }

    private View row(ListView list, int i) {
        // A null convertView means each call inflates and binds a new view, so the view reflects
        // current data but is not the one on screen.
        return list.getAdapter().getView(i, null, list);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsFourTabsForTheKid() {
        CommunicateActivity a = open(-1);
        ViewGroup strip = ((SlidingTabLayout) a.findViewById(R.id.communicate_scllortab_view)).getTabStrip();
        assertEquals(4, strip.getChildCount());
        String[] titles = {"班级相册", "家长作业", "宝贝加油", "点名册"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], ((TextView) strip.getChildAt(i).findViewById(R.id.tab_label)).getText().toString());
        }
        ViewPager pager = (ViewPager) a.findViewById(R.id.communicate_viewpager);
        assertEquals(0, pager.getCurrentItem());
        // A tab click drives the pager, and on the baby-go page the floating button must be
        // visible.
        strip.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, a.findViewById(R.id.baby_come_on_floating).getVisibility());
    }

    @Test
    public void albumFeedShowsPostsWithImageGrids() {
        CommunicateActivity a = open(0);
        ListView list = rows(a, FlowAlbumFragment.class, 2);
        View row = row(list, 0);
        assertEquals("今天的手工课，小朋友们做了纸风车", ((TextView) row.findViewById(R.id.item_photo_album_content)).getText().toString());
        assertEquals("大一班", ((TextView) row.findViewById(R.id.item_photo_album_desc)).getText().toString());
        SimpleImageGrid grid = (SimpleImageGrid) row.findViewById(R.id.item_photo_album_image_grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertTrue(grid.getChildCount() > 0);
        // No albums answer is set in this test; the tab's first request must carry the screen's
        // kid id.
        assertEquals("k2001", server.requestsFor("/api/v4/albums").get(0).param("kid_id"));
        // FlowAlbumActivity gets its own kid extra, and its album request must use that id rather
        // than the screen's.
        FlowAlbumActivity own = start(FlowAlbumActivity.class, new Intent(app, FlowAlbumActivity.class).putExtra("intent_key_kid_id", "k2002"));
        rows(own, FlowAlbumFragment.class, 1);
        assertEquals("k2002", awaitRequest("/api/v4/albums").param("kid_id"));
    }

    @Test
    public void postWithoutPosterIdShowsAndARowReusedFromADeletedPostShowsItsClaims() {
        // The first post has no publish_teacher_id and state 2; the second has an id, content and
        // state 0.
        server.answer("GET", "/api/v4/albums", ok("{\"album_list\":[{\"album_id\":\"a5008\",\"publish_teacher_name\":\"园长\","
                + "\"class_id\":\"c3001\",\"class_name\":\"大一班\",\"timestamp\":1704067200000,\"kid_id\":\"k2001\",\"state\":2,\"photo_list\":[]},"
                + "{\"album_id\":\"a5009\",\"publish_teacher_name\":\"王老师\",\"publish_teacher_id\":\"u1501\",\"class_id\":\"c3001\","
                + "\"class_name\":\"大一班\",\"timestamp\":1703980800000,\"content\":\"春游\",\"kid_id\":\"k2001\",\"state\":0,\"photo_list\":[]}]}"));
        CommunicateActivity a = open(0);
        ListView list = rows(a, FlowAlbumFragment.class, 2);
        View deleted = row(list, 0);
        assertEquals("园长", text(deleted, R.id.item_photo_album_name));
        // Passing the first row's view as convertView mimics scrolling; the claims section must be
        // visible again even though the view came from the other kind of post.
        View reused = list.getAdapter().getView(1, deleted, list);
        assertEquals("春游", text(reused, R.id.item_photo_album_content));
        assertEquals(View.VISIBLE, reused.findViewById(R.id.layout_album_claims).getVisibility());
    }

    @Test
    public void favouritingAnAlbumPhotoReachesTheServerAndShows() {
        server.answer("POST", "/api/v4/albums/a5001/photos/p50010/favorite", ok("{}"));
        CommunicateActivity a = open(0);
        ListView list = rows(a, FlowAlbumFragment.class, 1);
        SimpleImageGrid grid = (SimpleImageGrid) row(list, 0).findViewById(R.id.item_photo_album_image_grid);
        // Tapping an image in the first post's grid opens the photo viewer, whose favourite path
        // is answered above.
        find(grid, ImageView.class).performClick();
        Activity viewer = next(a);
        assertTrue(viewer instanceof FlowPhotoActivity);
        viewer.findViewById(R.id.photo_favorite).performClick();
        assertEquals("k2001", awaitRequest("/api/v4/albums/a5001/photos/p50010/favorite").param("kid_id"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "收藏成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The icon must switch to the favourited drawable, checked by the resource id it was
        // created from.
        assertEquals(R.drawable.icon_photo_favorite, shadowOf(((ImageView) viewer.findViewById(R.id.photo_favorite)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void homeworkCardsShowAndALikeReachesTheServer() {
        // The card gets a last submission s1 with a photo, and the like below must target it.
        server.answer("GET", "/api/v4/homeworks", ok("{\"homework_list\":[{\"id\":\"h6002\",\"class_id\":\"c3001\",\"kid_id\":\"k2001\","
                + "\"kid_name\":\"小明\",\"content\":\"画一幅春天的画\",\"publish_teacher_name\":\"王老师\",\"timestamp\":1703973600000,"
                + "\"total_submit_num\":1,\"kid_last_submit\":{\"homework_submit_id\":\"s1\",\"kid_id\":\"k2001\",\"timestamp\":1703980000000,"
                + "\"photo_url\":\"http://127.0.0.1:1/s1.jpg\"}}]}"));
        // The like answer names the parent who liked.
        server.answer("POST", "/api/v4/homeworks/zan", ok("{\"zan_id\":\"z1\",\"parent_id\":\"u1001\",\"parent_name\":\"明明妈妈\"}"));
        CommunicateActivity a = open(1);
        ListView list = rows(a, FlowHomeworkListFragment.class, 1);
        View card = row(list, 0);
        assertEquals("画一幅春天的画", text(card, R.id.text_content));
        assertEquals("来自王老师老师", text(card, R.id.text_created_from));
        card.findViewById(R.id.view_do_like).performClick();
        ApiServerStandIn.Request zan = awaitRequest("/api/v4/homeworks/zan");
        assertEquals("s1", zan.param("submit_homework_id"));
        assertEquals("k2001", zan.param("kid_id"));
    }

    @Test
    public void aPhotoTakenOnAHomeworkCardIsUploadedWithTheKidAndShown() throws Exception {
        // The same data block serves the failed submit and the later successful one.
        String data = "{\"homework_submit_id\":\"s9\",\"photo_id\":\"ph9\",\"photo_url\":\"http://127.0.0.1:1/s9.jpg\",\"timestamp\":1704070000000}";
        // Although data is present, status 31 must produce the error toast and leave the
        // last-commit image hidden.
        server.answer("POST", "/api/v4/homeworks/h6001/submit", "{\"result\":{\"status\":31,\"msg\":\"作业已结束\"},\"data\":" + data + "}");
        CommunicateActivity a = open(1);
        final ListView list = rows(a, FlowHomeworkListFragment.class, 1);
        takePhoto(a, list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "提交作业失败，返回错误, 请稍候重试。".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(row(list, 0).findViewById(R.id.img_last_commit).getVisibility() != View.VISIBLE);
        // Answered again with ok, so the second photo posts and the row then shows the commit
        // image.
        server.answer("POST", "/api/v4/homeworks/h6001/submit", ok(data));
        takePhoto(a, list);
        ApiServerStandIn.Request submit = awaitRequest("/api/v4/homeworks/h6001/submit");
        // The kid id travels as a form part beside the file part named file.
        assertEquals("k2001", submit.getPartValues().get("kid_id"));
        assertTrue(submit.getFileNames().containsKey("file"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(list, 0).findViewById(R.id.img_last_commit).getVisibility() == View.VISIBLE;
            }
        });
    }

    /**
     * Taps the empty commit area, which starts a camera capture for a result. An 8x8 JPEG is
     * written to the EXTRA_OUTPUT path that intent names, and RESULT_OK comes back with an empty
     * intent, so the photo exists only in that file.
     */
    private void takePhoto(CommunicateActivity a, ListView list) throws Exception {
        row(list, 0).findViewById(R.id.img_no_commit_bg).performClick();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
    }

    /** Opens the detail of a homework card that compares two submissions, the first one the parent's own. */
    private Activity homeworkDetail() {
        server.answer("GET", "/api/v4/homeworks", ok("{\"homework_list\":[{\"id\":\"h6002\",\"class_id\":\"c3001\",\"kid_id\":\"k2001\","
                + "\"kid_name\":\"小明\",\"content\":\"画一幅春天的画\",\"timestamp\":1703973600000,\"total_submit_num\":2,\"kid_last_submit\":{\"homework_submit_id\":\"s1\",\"kid_id\":\"k2001\"},"
                + "\"compare_submit_list\":[{\"homework_submit_id\":\"s1\",\"photo_url\":\"http://127.0.0.1:1/s1.jpg\",\"timestamp\":1703980000000},"
                + "{\"homework_submit_id\":\"s2\",\"photo_url\":\"http://127.0.0.1:1/s2.jpg\",\"timestamp\":1703970000000}]}]}"));
        // The first page, then no more: the list asks for the next page as soon as its footer shows.
        server.answerInTurn("GET", "/api/v4/homeworks/h6002/detail", ok("{\"total_submit_num\":2,\"submit_homework_list\":["
                + submit("s1", "k2001", "小明", "u1001", 1703980000000L) + "," + submit("s2", "k2002", "小红", "u1002", 1703970000000L) + "]}"),
                ok("{\"submit_homework_list\":[]}"));
        CommunicateActivity a = open(1);
        // Tapping the compared-pictures zone of the first card opens the detail, which loads the
        // first detail page and then the empty second one.
        row(rows(a, FlowHomeworkListFragment.class, 1), 0).findViewById(R.id.zone_compared_pictures).performClick();
        final Activity detail = next(a);
        assertTrue(detail instanceof FlowHomeworkDetailActivity);
        // The list is ready once it has at least four rows; the two submissions then sit at rows 2
        // and 3, the parent's own first.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) detail.findViewById(R.id.dragViewId);
                return list.getAdapter().getCount() >= 4 && shadowOf(Looper.getMainLooper()).isIdle();
            }
        });
        return detail;
    }

    /**
     * Builds one submission entry of the detail answer for homework h6002; the id also names its
     * photo file.
     */
    private static String submit(String id, String kid, String name, String parent, long time) {
        return "{\"homework_submit_id\":\"" + id + "\",\"homework_id\":\"h6002\",\"kid_id\":\"" + kid + "\",\"kid_name\":\"" + name
                + "\",\"parent_id\":\"" + parent + "\",\"photo_url\":\"http://127.0.0.1:1/" + id + ".jpg\",\"timestamp\":" + time + "}";
    }

    @Test
    public void homeworkDetailListsSubmissionsAndWithdrawsOnesOwn() {
        server.answer("POST", "/api/v4/homeworks/h6002/withdraw", ok("{}"));
        Activity detail = homeworkDetail();
        final ListView list = (ListView) detail.findViewById(R.id.dragViewId);
        View mine = row(list, 2);
        assertEquals("小明", text(mine, R.id.text_kid_name));
        assertEquals("小红", text(row(list, 3), R.id.text_kid_name));
        // Row 3 hides its delete control, while row 2's control is tapped next.
        assertEquals(View.INVISIBLE, row(list, 3).findViewById(R.id.text_delete).getVisibility());
        mine.findViewById(R.id.text_delete).performClick();
        // Confirming the alert sends the withdraw request for s1.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("s1", awaitRequest("/api/v4/homeworks/h6002/withdraw").param("homework_submit_id"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // After the withdrawal, the second submission moves up to row 2.
                return "小红".equals(text(row(list, 2), R.id.text_kid_name));
            }
        });
        // The card held in the detail's intent is changed too: only the compared submission s2
        // remains.
        FMHomeworkCard_Compared[] compared = card(detail).getCompare_submit_list();
        assertEquals(1, compared.length);
        assertEquals("s2", compared[0].getHomework_submit_id());
    }

    private static FMHomeworkCard card(Activity detail) {
        return detail.getIntent().getParcelableExtra("ink_parcel_homework_card");
    }

    @Test
    public void homeworkPhotoViewerPagesThroughTheSubmissions() {
        Activity detail = homeworkDetail();
        ListView list = (ListView) detail.findViewById(R.id.dragViewId);
        // Row 3 is the second submission, so the viewer opens on page 2 of 2 and a like there
        // targets s2.
        row(list, 3).findViewById(R.id.img_commit).performClick();
        Activity viewer = next(detail);
        assertTrue(viewer instanceof HomeworkViewerActivity);
        TextView page = (TextView) viewer.findViewById(R.id.pageNumText);
        assertEquals("2/2", page.getText().toString());
        server.answer("POST", "/api/v4/homeworks/zan", ok("{\"zan_id\":\"z2\",\"parent_id\":\"u1001\",\"parent_name\":\"明明妈妈\"}"));
        viewer.findViewById(R.id.favorNumText).performClick();
        assertEquals("s2", awaitRequest("/api/v4/homeworks/zan").param("submit_homework_id"));
        final TextView liked = (TextView) viewer.findViewById(R.id.favorNumText);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return liked.getText().toString().equals(liked.getContext().getString(R.string.icfont_favored));
            }
        });
        ((ViewPager) viewer.findViewById(R.id.view_pager)).setCurrentItem(0);
        // Paging back needs the looper to run before the counter reads page 1 of 2.
        idle(100);
        assertEquals("1/2", page.getText().toString());
        viewer.finish();
        // After the viewer's result is applied, the card's last submission s1 must still carry no
        // like list, because the like went to s2.
        shadowOf(detail).receiveResult(viewer.getIntent(), Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
        assertNull(card(detail).getKid_last_submit().getZan_user_list());
    }

    @Test
    public void babyGoRowsShowAndAccelerateReachesTheServer() {
        // One baby-go row with has_accelerate 0 and message b8009, and that id forms the praise
        // path answered next.
        server.answer("GET", "/api/v4/behavior/parent/list/query", ok("{\"behavior_list_msg\":[{\"leaf_status\":1,\"flow_or_leaf\":2,"
                + "\"student_id\":\"k2001\",\"student_name\":\"小明\",\"message_id\":\"b8009\",\"period_id\":\"c3001\","
                + "\"content\":\"请家长加速\",\"timestamp\":1704052800000,\"list_item_type\":1,\"has_accelerate\":0}]}"));
        server.answer("POST", "/api/v4/behavior/praise/b8009/create", ok("{}"));
        CommunicateActivity a = open(2);
        ListView list = rows(a, FlowBabyGoFragment.class, 1);
        View go = row(list, 0);
        assertEquals("小明", text(go, R.id.text_kid_name));
        go.findViewById(R.id.icon_font_right).performClick();
        awaitRequest("/api/v4/behavior/praise/b8009/create");
        final ListView shown = list;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Once the praise post returns, the right icon's text must end with the
                // accelerated label.
                return text(row(shown, 0), R.id.icon_font_right).endsWith("已加速");
            }
        });
    }

    @Test
    public void checkinListShowsDaysWithStatuses() {
        // No check-in answer is set here; the first day row must show the kid, the class and a
        // visible, non-empty detail text.
        CommunicateActivity a = open(3);
        ListView list = rows(a, FlowCheckinFragment.class, 2);
        View day = row(list, 0);
        assertEquals("小明", text(day, R.id.child_name_textview));
        assertEquals("大一班", text(day, R.id.class_name_textview));
        assertEquals(View.VISIBLE, day.findViewById(R.id.checkin_detail_edittext).getVisibility());
        assertTrue(text(day, R.id.checkin_detail_edittext).length() > 0);
    }

    @Test
    public void growthPlanPageOpensWithKidAndClassInItsUrl() {
        CommunicateActivity a = open(-1);
        // Opens the growth plan for class type 1 and kid k2001. The loaded url must start with the
        // server's growth-plan path and class_type, and must include the kid id.
        KidPlanTool.autoOpenSeeKidPlan(a, "1", "k2001", KidPlanTool.REQUEST_CODE_AUTO_OPEN_SEE_KID_PLAN);
        Activity page = next(a);
        assertTrue(page instanceof KidPlanWebActivity1);
        // The url is read through the shadow of the WebView found in the page's decor view.
        String url = shadowOf(find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.getBaseUrl() + "/h5/parent/growth_plan?class_type=1&"));
        assertTrue(url, url.contains("kid_id=k2001"));
    }
}
