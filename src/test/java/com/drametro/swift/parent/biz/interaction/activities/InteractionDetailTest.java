/*
 * Exercises InteractionDetailActivity for activity ta11, using the detail that storeDetail puts on
 * the test server and the StudyTestCase helpers that read list rows. The tests cover several
 * cases. The detail's row types and texts are checked. Taking part is refused until the pay state
 * is paid, and then sends a multipart post. Likes, like cancelling and delete call the server and
 * rebuild the rows. The photo viewer, the video screen and the audio row are also checked. Tests
 * that need the paid gate call askPayState before opening the detail, because the gate is decided
 * by the state asked last.
 */
package com.drametro.swift.parent.biz.interaction.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.interaction.StudyTestCase;
import com.drametro.swift.parent.biz.interaction.content.InteractionIntents;
import com.drametro.swift.parent.biz.interaction.models.InteractionDetailType;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import stub.server.ApiServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An activity's detail, taking part behind the pay gate, likes and delete, the photo viewer, video and audio. */
public class InteractionDetailTest extends StudyTestCase {

    @Test
    public void detailShowsTextPictureVideoAudioAndParticipations() {
        signIn();
        storeDetail();
        ListView list = list(openDetail(), R.id.fragment_interaction_detail);
        assertEquals("k2001", awaitRequest("/api/v4/study/topics/activities/ta11").param("kid_id"));
        // Expects one row per content block in storeDetail's order, then the participation count
        // row, then one CONTENT row per participation. Position 6 is therefore p1 and position 7
        // is p2, which the later tests rely on. Header rows are skipped by adding
        // getHeaderViewsCount.
        InteractionDetailType[] types = {InteractionDetailType.TITLE, InteractionDetailType.TEXT, InteractionDetailType.PIC,
                InteractionDetailType.VIDEO, InteractionDetailType.AUDIO, InteractionDetailType.COUNT,
                InteractionDetailType.CONTENT, InteractionDetailType.CONTENT};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i].ordinal(), list.getAdapter().getItemViewType(i + list.getHeaderViewsCount()));
        }
        String shown = rows(list);
        // "01:05" is the audio block's duration of 65000 ms, which is 65 s. "小明妈妈、王老师" is p1's two
        // commend_users joined with "、".
        for (String text : new String[]{"找一找春天的花", "带孩子去公园找三种花", "春天的花", "春天的歌", "01:05", "2",
                "小明", "我们找到了桃花", "小明妈妈、王老师", "小红", "迎春花开了"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
    }

    @Test
    public void unpaidKidGetsPayDialogPaidKidSendsPhotoAndTextAsMultipart() throws Exception {
        signIn();
        storeDetail();
        // No payment answer is stored yet, so the pay state asked here must leave the kid unpaid.
        // The photo button then shows the dialog that asks for payment.
        askPayState();
        Activity act = openDetail();
        act.findViewById(R.id.ll_interaction_detail_photo).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("完成支付"));
        dialog.dismiss();

        // Only after the server answers the payment state with state 5 and the state is asked
        // again does the photo button open its chooser.
        server.answer("GET", "/api/v4/payment/state", ok("{\"state\":5,\"kid_id\":\"k2001\"}"));
        askPayState();
        act.findViewById(R.id.ll_interaction_detail_photo).performClick();
        // Item 1 of the chooser is expected to start an ACTION_PICK gallery request for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Writes a real 40x30 JPEG, so the Uri returned as the gallery result points at a file
        // that can be decoded and uploaded.
        File photo = File.createTempFile("photo", ".jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(act).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle(100);
        Activity take = next(act);
        assertTrue(take instanceof InteractionParticipationActivity);
        assertEquals("参与活动", ((TextView) take.findViewById(R.id.title)).getText().toString());
        ((EditText) take.findViewById(R.id.ed_interaction_participation)).setText("我们找到了桃花");
        // Answers with result status 31 instead of an ok() body. The activity must treat this as a
        // failure: it shows the retry toast and leaves RESULT_CANCELED.
        server.answer("POST", "/api/v4/study/topics/activities/ta11/participation/add",
                "{\"result\":{\"status\":31,\"msg\":\"活动已结束\"},\"data\":{\"medal\":\"{}\"}}");
        take.findViewById(R.id.text_btn_more).performClick();
        ApiServerStandIn.Request sent = awaitRequest("/api/v4/study/topics/activities/ta11/participation/add");
        // The picked photo must go as the multipart file part "file". The text, kid_id and
        // auth_token go as form params.
        assertTrue(sent.toString(), sent.getFileNames().get("file").endsWith(".jpg"));
        assertEquals("我们找到了桃花", sent.param("text"));
        assertEquals("k2001", sent.param("kid_id"));
        assertEquals(TOKEN, sent.param("auth_token"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "参与失败，返回错误, 请稍候重试。".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(Activity.RESULT_CANCELED, shadowOf(take).getResultCode());
    }

    @Test
    public void likeUnlikeAndDeleteReachTheServerAndChangeTheRows() {
        signIn();
        storeDetail();
        String path = "/api/v4/study/topics/activities/participation/";
        server.answer("POST", path + "p2/commend", ok("{\"user\":{\"id\":\"u1001\",\"kid_id\":\"k2001\",\"name\":\"小明妈妈\"}}"));
        server.answer("POST", path + "p1/commend/cancel", ok("{\"user\":{\"id\":\"u1001\",\"kid_id\":\"k2001\",\"name\":\"小明妈妈\"}}"));
        server.answer("POST", path + "del", ok("{}"));
        final ListView list = list(openDetail(), R.id.fragment_interaction_detail);

        // Position 7 is p2, which the parent has not liked. After liking it, the names must become
        // exactly the parent's name, and the heart must be selected.
        row(list, 7).findViewById(R.id.tv_interaction_detail_content_like).performClick();
        assertEquals("k2001", awaitRequest(path + "p2/commend").param("kid_id"));
        waitForLikes(list, 7, "小明妈妈");
        assertTrue(row(list, 7).findViewById(R.id.iv_interaction_detail_content_like).isSelected());

        // Position 6 is p1, which the parent already liked. Cancelling leaves only the teacher
        // among the likers.
        row(list, 6).findViewById(R.id.iv_interaction_detail_content_like).performClick();
        awaitRequest(path + "p1/commend/cancel");
        waitForLikes(list, 6, "王老师");
        assertFalse(row(list, 6).findViewById(R.id.iv_interaction_detail_content_like).isSelected());

        // Delete is hidden on p2, which another user posted. It is shown on p1, the parent's own
        // participation, and confirming the dialog posts pid p1.
        assertEquals(View.GONE, row(list, 7).findViewById(R.id.tv_interaction_detail_content_delete).getVisibility());
        row(list, 6).findViewById(R.id.tv_interaction_detail_content_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("p1", awaitRequest(path + "del").param("pid"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rows(list).contains("我们找到了桃花");
            }
        });
        assertTrue(rows(list).contains("迎春花开了"));
    }

    /**
     * Starts the participation screen directly with an image path, an activity id and a kid id. An
     * ok("{}") answer carries no medal, so the success dialog must show info_get_medal and the
     * activity must set RESULT_OK.
     */
    @Test
    public void participationAnsweredWithoutMedalShowsTheSuccessDialog() throws Exception {
        signIn();
        File photo = File.createTempFile("photo", ".jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        server.answer("POST", "/api/v4/study/topics/activities/ta11/participation/add", ok("{}"));
        Activity take = start(InteractionParticipationActivity.class, new Intent(app, InteractionParticipationActivity.class)
                .putExtra(InteractionIntents.INTENT_PARTICIPATION_IMAGE_PATH_KEY, photo.getPath())
                .putExtra(InteractionIntents.INTENT_ACTIVITY_ID_KEY, "ta11").putExtra(InteractionIntents.INTENT_KID_ID_KEY, "k2001"));
        take.findViewById(R.id.text_btn_more).performClick();
        awaitRequest("/api/v4/study/topics/activities/ta11/participation/add");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnClose) != null;
            }
        });
        assertEquals(take.getString(R.string.info_get_medal),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvInfo)).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(take).getResultCode());
    }

    /**
     * Polls until the like-names text at the position equals names. row() binds a fresh view on
     * each call, so every poll reads the adapter's current data.
     */
    private void waitForLikes(final ListView list, final int position, final String names) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return names.equals(((TextView) row(list, position)
                        .findViewById(R.id.tv_interaction_detail_content_like_names)).getText().toString());
            }
        });
    }

    @Test
    public void participationPhotoViewerPages() {
        signIn();
        storeDetail();
        Activity act = openDetail();
        // Clicking p2's picture must open the viewer on page 1 with 小红's name. Paging to 0 must
        // switch the name to 小明, so the pages follow participation order.
        row(list(act, R.id.fragment_interaction_detail), 7).findViewById(R.id.sd_interaction_detail_content_pic).performClick();
        Activity viewer = next(act);
        assertTrue(viewer instanceof InteractionImageViewerActivity);
        TextView name = (TextView) viewer.findViewById(R.id.child_name);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.view_pager);
        assertEquals("小红", name.getText().toString());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        idle(500);
        assertEquals("小明", name.getText().toString());
    }

    @Test
    public void videoRowStartsTheVideoView() {
        signIn();
        storeDetail();
        String video = server.getBaseUrl() + "/video/v1.mp4";
        // Registers a 90000 ms duration for the video URL so the media player can prepare it. The
        // expected "01:30" is that duration, 90 s.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(90000, 0));
        Activity act = openDetail();
        row(list(act, R.id.fragment_interaction_detail), 3).findViewById(R.id.sd_interaction_detail_video).performClick();
        Activity play = next(act);
        assertTrue(play instanceof PlayVideoActivity);
        assertEquals("春天的花", ((TextView) play.findViewById(R.id.title)).getText().toString());
        SurfaceView surface = (SurfaceView) play.findViewById(R.id.playerSurfaceView);
        // The surface is not created on its own in the test, so each registered callback is fired
        // by hand to let playback start.
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(surface.getHolder());
        }
        View wifiPrompt = play.findViewById(R.id.btnVideoToastWifi);
        // The Wi-Fi prompt is confirmed only if the screen shows it, so the test passes whether or
        // not the network check asks.
        if (wifiPrompt.isShown()) {
            wifiPrompt.performClick();
        }
        idle(500);
        assertEquals("01:30", ((TextView) play.findViewById(R.id.videoDuration)).getText().toString());
        assertEquals(play.getString(R.string.string_coursedetail_pause_prompt),
                ((TextView) play.findViewById(R.id.tvPlay)).getText().toString());
        assertFalse(play.findViewById(R.id.llLoadingVideo).isShown());
    }

    @Test
    public void audioRowPlaysAndShowsItsTime() {
        signIn();
        storeDetail();
        String audio = server.getBaseUrl() + "/audio/a1.mp3";
        // Gives the audio URL a 65000 ms duration. The row's total must read "01:05", and the test
        // waits until the elapsed time has moved off "00:00".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(65000, 0));
        ListView list = list(openDetail(), R.id.fragment_interaction_detail);
        final View row = row(list, 4);
        row.findViewById(R.id.btnPlay).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"00:00".equals(((TextView) row.findViewById(R.id.playDuration)).getText().toString());
            }
        });
        assertEquals("01:05", ((TextView) row.findViewById(R.id.videoDuration)).getText().toString());
    }
}
