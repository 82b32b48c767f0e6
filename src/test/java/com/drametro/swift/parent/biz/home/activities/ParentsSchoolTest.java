/*
 * Tests ParentsSchoolActivity. open signs in and stubs /h5/school with a small HTML page. It then
 * launches the school through launchParentSchool from a bare activity and checks that the web view
 * loaded the given URL. One test calls the Android_Action JavaScript interface directly and checks
 * the PlayVideoActivity intent. The other shows that downloadApk sends a request from the server's
 * own page but not from a foreign page.
 */
package com.drametro.swift.parent.biz.home.activities;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.drametro.swift.parent.AppTestCase;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.interaction.activities.PlayVideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The parents' school page loads, its Android_Action.playCCVideo opens the video player, and only its own pages download an app. */
public class ParentsSchoolTest extends AppTestCase {

    @Test
    public void loadsPageAndJsPlaysVideo() {
        ParentsSchoolActivity school = open(server.getBaseUrl() + "/h5/school");
        WebView web = (WebView) school.findViewById(R.id.integral_new_web);
        ((CCPluginWebActivity) shadowOf(web).getJavascriptInterface("Android_Action")).playCCVideo("v1", "亲子游戏", "p.png");
        // playCCVideo starts the player itself, so the started intent is read straight from the
        // school activity.
        Intent play = shadowOf(school).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        // The id and title passed to playCCVideo come back as the intent_video_id_key and
        // intent_video_title_key extras.
        assertEquals("v1", play.getStringExtra("intent_video_id_key"));
        assertEquals("亲子游戏", play.getStringExtra("intent_video_title_key"));
    }

    @Test
    public void onlyTheSchoolsOwnPagesDownloadAnApp() {
        mountSdCard();
        // Both calls ask for the same apk on the test server; only the page URL differs, giving 0
        // and then 1 requests.
        open("http://other.example/school").downloadApk("9", server.getBaseUrl() + "/app.apk");
        assertEquals(0, downloadRequests());
        open(server.getBaseUrl() + "/h5/school").downloadApk("9", server.getBaseUrl() + "/app.apk");
        assertEquals(1, downloadRequests());
    }

    /** Signs in and opens the school on the given page. */
    private ParentsSchoolActivity open(String url) {
        signIn();
        server.answer("GET", "/h5/school", 200, "text/html", "<html><body>school</body></html>");
        // launchParentSchool needs an activity to start from, so a plain Activity is built and set
        // up to serve as the launcher.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ParentsSchoolActivity.launchParentSchool(from, url);
        ParentsSchoolActivity school = (ParentsSchoolActivity) next(from);
        assertEquals(url, shadowOf((WebView) school.findViewById(R.id.integral_new_web)).getLastLoadedUrl());
        return school;
    }
}
