/*
 * Tests the huivoparent user_authorize deep link and the route from a course to the app download
 * page. openLink sends the link through the package manager, so the manifest has to route it to
 * SDKConnectionActivity. Without signIn the activity shows the login view. After signIn and a
 * stubbed validate_user reply, the login button sets a result whose data parameter holds the user
 * id. A second test checks that downloadApk sends a request only when the page URL is the server's
 * own download path.
 */
package com.drametro.swift.parent.biz.dudu_math.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.webkit.WebView;

import com.drametro.swift.parent.AppTestCase;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.dudu_math.util.DuduServerUrl;
import com.drametro.swift.parent.biz.home.activities.CourseDetailActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The huivoparent: link shows the login without a token, validates and answers with one; practice without the app opens the download page, which downloads an app only when it is the page's own server's. */
public class DuduMathTest extends AppTestCase {

    /**
     * t1 is the app_token that validate_user must receive, as checked after the signed-in open.
     */
    private static final Uri LINK = Uri.parse("huivoparent://request/user_authorize?app_id=a1&app_token=t1&user_id=d1");

    private Activity openLink() {
        Intent intent = new Intent(Intent.ACTION_VIEW, LINK);
        // Resolving through the package manager, not naming the class, tests the manifest's intent
        // filter; the next line fails if another activity claims the link.
        intent.setComponent(app.getPackageManager().resolveActivity(intent, 0).getComponentInfo().getComponentName());
        assertEquals(SDKConnectionActivity.class.getName(), intent.getComponent().getClassName());
        return start(SDKConnectionActivity.class, intent);
    }

    @Test
    public void authLinkAndPracticeDownload() {
        // signIn has not run yet, so the activity shows the login verifier instead of authorizing.
        assertNotNull(openLink().findViewById(R.id.login_verifier_view));

        signIn();
        // The stub is registered before the link opens, because opening it is what sends
        // validate_user.
        server.answer("POST", "/sdk-web/sdkapi/validate_user", ok("{\"user_id\":\"" + USER_ID + "\",\"user_name\":\"p\"}"));
        final Activity auth = openLink();
        assertEquals("t1", awaitRequest("/sdk-web/sdkapi/validate_user").param("app_token"));
        // The click is inside the condition, so it is repeated on each check until a result with
        // non-empty data is set after the validate_user reply.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                auth.findViewById(R.id.login_btn).performClick();
                Intent result = shadowOf(auth).getResultIntent();
                return !Uri.parse(result.getDataString()).getQueryParameter("data").isEmpty();
            }
        });
        String data = Uri.parse(shadowOf(auth).getResultIntent().getDataString()).getQueryParameter("data");
        // The data parameter is Base64; the decoded text must contain the signed-in USER_ID.
        assertTrue(new String(Base64.decode(data, Base64.DEFAULT)).contains(USER_ID));

        CourseDetailActivity course = start(CourseDetailActivity.class);
        course.findViewById(R.id.practice_btn).performClick();
        DuduMathDownloadActivity download = (DuduMathDownloadActivity) next(course);
        WebView web = (WebView) download.findViewById(R.id.integral_new_web);
        // Expected URL is the server base, then /dudu/app/download?auth_token=, then TOKEN.
        assertEquals(server.getBaseUrl() + "/dudu/app/download?auth_token=" + TOKEN, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void onlyTheDownloadPagesOwnServerDownloadsAnApp() {
        mountSdCard();
        signIn();
        // The apk URL is on the test server in both calls; only the page URL differs, so the 0 and
        // then 1 request counts come from the page check alone.
        download("http://other.example/dudu/app/download").downloadApk("9", server.getBaseUrl() + "/dudu.apk");
        assertEquals(0, downloadRequests());
        download(DuduServerUrl.getDuduDownloadPath(TOKEN)).downloadApk("9", server.getBaseUrl() + "/dudu.apk");
        assertEquals(1, downloadRequests());
    }

    private DuduMathDownloadActivity download(String url) {
        return start(DuduMathDownloadActivity.class, new Intent(app, DuduMathDownloadActivity.class).putExtra("url", url));
    }

    @Test
    public void authorizingAnswersOk() {
        signIn();
        server.answer("POST", "/sdk-web/sdkapi/validate_user", ok("{\"user_id\":\"" + USER_ID + "\",\"user_name\":\"p\"}"));
        // Here the click comes only after the validate_user request has been seen.
        Activity auth = openLink();
        awaitRequest("/sdk-web/sdkapi/validate_user");
        auth.findViewById(R.id.login_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
    }
}
