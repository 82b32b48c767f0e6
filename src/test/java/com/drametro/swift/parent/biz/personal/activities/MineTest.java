/*
 * Covers the user's own profile screen. openMine answers the profile_my route and waits until the
 * nickname is shown; each test builds on that. The first test checks the shown fields, posts a new
 * name from the editor and feeds the result back. It then uploads a JPEG and checks that the
 * returned file id is posted to the profile. The other tests open the signature editor with an
 * over-long text, and open the no-photo page after the profile answer is rewritten with an empty
 * avatar.
 */
package com.drametro.swift.parent.biz.personal.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.MeJobCase;
import com.drametro.swift.parent.biz.management.activitys.ModifyNurseryNameActivity;
import com.drametro.swift.parent.biz.userimport.activities.NoUserPhotoActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My profile shows, the name edit is posted, an avatar goes up as multipart; without an avatar the no-photo page shows. */
public class MineTest extends MeJobCase {

    /**
     * The profile_my route, answered in openMine before the screen starts.
     */
    private static final String PROFILE = "/api/v4/users/u1001/profile_my";

    private String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private MineActivity openMine() {
        // The answer has an empty avatar_url and full province, city and district names.
        server.answer("GET", PROFILE, ok("{\"user_id\":\"u1001\",\"user_name\":\"明明妈妈\",\"gender\":\"女\","
                + "\"signature\":\"天天向上\",\"avatar_url\":\"\",\"province_id\":\"110000\",\"province_name\":\"北京\","
                + "\"city_id\":\"110100\",\"city_name\":\"北京市\",\"district_id\":\"110105\",\"district_name\":\"朝阳区\"}"));
        final MineActivity mine = start(MineActivity.class);
        // idle100 runs on each poll before the nickname is compared, so the check only passes once
        // queued work has let the profile answer fill the screen.
        waitFor(() -> idle100() && "明明妈妈".equals(text(mine, R.id.mine_show_nickname_tv)));
        return mine;
    }

    @Test
    public void showsTheProfilePostsANewNameAndUploadsAnAvatar() throws Exception {
        logIn();
        server.answer("POST", "/api/v4/users/u1001/edit_profile", ok("{}"));
        server.answer("POST", "/api/v4/file/upload", ok("{\"id\":\"f1\",\"photo_url\":\"" + server.getBaseUrl() + "/img/new.png\"}"));
        MineActivity mine = openMine();
        assertEquals("女", text(mine, R.id.mine_show_sex));
        assertEquals("天天向上", text(mine, R.id.mine_show_sign_tv));
        // The area line joins province_name, city_name and district_name with single spaces.
        assertEquals("北京 北京市 朝阳区", text(mine, R.id.mine_show_area));

        mine.findViewById(R.id.mine_modify_user_nickname_linear).performClick();
        // The intent is peeked before next takes it, so it can be passed to receiveResult.
        Intent opened = shadowOf(mine).peekNextStartedActivity();
        Activity name = next(mine);
        ((EditText) name.findViewById(R.id.eidt_nurseryname)).setText("小明妈妈");
        name.findViewById(R.id.text_btn_more).performClick();
        assertEquals("小明妈妈", awaitRequest("/api/v4/users/u1001/edit_profile").param("user_name"));
        // The name editor finishes on its own after the post, and only then are its result code
        // and intent read.
        waitFor(name::isFinishing);
        shadowOf(mine).receiveResult(opened, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        // The nickname line must change to the new name once the editor's result is delivered.
        waitFor(() -> idle100() && "小明妈妈".equals(text(mine, R.id.mine_show_nickname_tv)));

        // A real 20 by 20 JPEG is written at quality 90 in the app's files directory, because
        // uploadImage is given a file path.
        File photo = new File(app.getFilesDir(), "avatar.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Clearing the log drops the earlier name edit, so the next edit_profile request found
        // must come from the upload.
        server.clearRequests();
        mine.uploadImage(mine, photo.getPath());
        // The file goes up as a multipart part named file, with the auth token as a parameter.
        assertTrue(awaitRequest("/api/v4/file/upload").getFileNames().containsKey("file"));
        assertEquals(TOKEN, awaitRequest("/api/v4/file/upload").param("auth_token"));
        // The id f1 from the upload answer is posted back as storehouse_id.
        assertEquals("f1", awaitRequest("/api/v4/users/u1001/edit_profile").param("storehouse_id"));
    }

    @Test
    public void signatureLongerThanTheInputCapStillOpensItsEditor() {
        logIn();
        MineActivity mine = openMine();
        // Request code 6 with a signature longer than the editor's input cap still opens the
        // editor under the signature title.
        ModifyNurseryNameActivity.launchActivity(mine, 6, "今天也要开开心心地和宝贝一起成长，每天进步一点点，天天向上，好好学习，做一个快乐的妈妈吧！");
        Activity sign = next(mine);
        assertEquals("个性签名", text(sign, R.id.title));
    }

    @Test
    public void withoutAnAvatarTheNoPhotoPageShows() throws Exception {
        // The default answers are read from a path relative to the working directory, so the test
        // must run from the project root.
        JSONObject start = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/stub/server/start-data.json")), "UTF-8"));
        for (int i = 0; i < start.getJSONArray("answers").length(); i++) {
            JSONObject a = start.getJSONArray("answers").getJSONObject(i);
            // Only the profile route's answer is changed: its user_info gets an empty avatar_url
            // and is registered again before logIn.
            if (a.getString("path").equals("/api/v4/users/u1001/profile")) {
                JSONObject body = a.getJSONObject("body");
                body.getJSONObject("data").getJSONObject("user_info").put("avatar_url", "");
                server.answer("GET", a.getString("path"), body.toString());
            }
        }
        logIn();
        MineActivity mine = openMine();
        // With no avatar, tapping the photo opens NoUserPhotoActivity, whose gesture image must be
        // visible.
        mine.findViewById(R.id.mine_photo_iv).performClick();
        Activity none = next(mine);
        assertTrue(none instanceof NoUserPhotoActivity);
        assertTrue(none.findViewById(R.id.user_no_photo_netgestureimg).isShown());
    }
}
