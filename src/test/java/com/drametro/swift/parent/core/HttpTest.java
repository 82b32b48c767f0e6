package com.drametro.swift.parent.core;

import android.app.Activity;
import android.drametro.core.TEST.TestSettingActivity;
import android.drametro.core.biz.passport.content.SPAccountManager;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.drametro.core.configuration.notification.internal.E_NotifyCategoryDefine;
import android.drametro.core.content.AppCallback;
import android.drametro.core.content.HAppCallback;
import android.drametro.core.net.http.HttpClientProxy;
import android.drametro.core.net.http.UploadManager;
import android.drametro.core.notification.internal.NotifyInternal;
import android.drametro.core.service.internal.remote.models.account.LoginModel;
import android.content.Intent;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.drametro.swift.parent.AppTestCase;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.home.activities.HomeNewActivity;
import com.drametro.swift.parent.biz.interaction.content.Interaction;
import com.drametro.swift.parent.biz.passport.activities.LoginActivity;
import com.drametro.swift.parent.biz.welcome.activitys.WelcomeActivity;
import com.drametro.swift.parent.configuration.net.URLS;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.Callable;

import stub.server.ApiServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The core library's HTTP, upload, in-app notification and host-setting paths, as the app uses them. */
public class HttpTest extends AppTestCase {
    /**
     * Used twice: as the path scripted to answer 403, and as the suffix expected from
     * AppUrlMaker's city-list URL once the host is overridden.
     */
    private static final String CITY_PATH = "/api/v4/area/province_list";

    /**
     * Callbacks store either the result or the exception in slot[0], so this condition turns true
     * on success and on failure alike; the cast that follows each wait is what fails, with
     * ClassCastException, when an exception arrived instead.
     */
    private Callable<Boolean> isSet(final Object[] slot) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return slot[0] != null;
            }
        };
    }

    @Test
    public void getAndPostCarryParamsAndHeadersAndHandBackStoredData() throws Exception {
        final Object[] got = new Object[1];
        // doGetJson hands back the Volley Request, kept so its headers can be checked after the
        // call; each inner array is one key-value pair that the server must see in the query.
        Request request = new HttpClientProxy<String>(URLS.getNewMessageUrl()).doGetJson(app,
                new String[][]{{"auth_token", TOKEN}, {"client_type", app.getClientType()}}, new AppCallback<String>() {
                    @Override
                    public void callback(String s) {
                        got[0] = s;
                    }

                    @Override
                    public void onError(Exception e) {
                        got[0] = e;
                    }
                });
        waitFor(isSet(got));
        // No answer for /api/v4/news is scripted in this test, so the my_payment flag comes from
        // what the server already holds.
        assertTrue(new JSONObject((String) got[0]).getJSONObject("data").getBoolean("my_payment"));
        ApiServerStandIn.Request get = awaitRequest("/api/v4/news");
        assertEquals("GET", get.getMethod());
        assertEquals(TOKEN, get.getQuery().get("auth_token"));
        assertEquals("parent", get.getQuery().get("client_type"));
        // Headers are read from the client-side Request rather than the recorded request, so they
        // show what the proxy adds to every call, not what the server chose to log.
        Map<String, String> headers = request.getHeaders();
        assertEquals("v2", headers.get("api_version"));
        assertEquals("parent", headers.get("client_type"));
        assertEquals("android", headers.get("os_type"));

        // the login POST sends its fields as a form and the callback gets the stored user as the model
        final Object[] login = new Object[1];
        // The arguments run context, phone, verification code, client type, device id; the last
        // three reappear as the form fields phone_no, code and device_id checked below.
        app.getLoginService().login(app, PHONE, "1234", app.getClientType(), "dev-1", new AppCallback<LoginModel>() {
            @Override
            public void callback(LoginModel model) {
                login[0] = model;
            }

            @Override
            public void onError(Exception e) {
                login[0] = e;
            }
        });
        waitFor(isSet(login));
        assertEquals(USER_ID, ((LoginModel) login[0]).getData().getUser_id());
        ApiServerStandIn.Request post = awaitRequest("/api/v4/users/auth/verify");
        assertEquals("POST", post.getMethod());
        assertEquals(PHONE, post.getForm().get("phone_no"));
        assertEquals("1234", post.getForm().get("code"));
        assertEquals("dev-1", post.getForm().get("device_id"));
    }

    @Test
    public void forbiddenAnswerExitsToLoginAndClearsTheAccount() {
        // An account is stored first so that its clearing by the 403 can be seen.
        SPAccountManager.commitAccountValue(PHONE, TOKEN, USER_ID);
        server.answer("GET", CITY_PATH, 403, "{}");
        final Object[] error = new Object[1];
        // HAppCallback reports failures through error rather than onError; both branches write the
        // same slot, so a success would break the VolleyError cast below.
        AppCtx.getInstance().getSettingService().getCityList(app, TOKEN, null, new HAppCallback<String>() {
            @Override
            public void error(Exception e) {
                error[0] = e;
            }

            @Override
            public void callback(String s) {
                error[0] = s;
            }
        });
        // The wait is on a started activity, not on the callback, because the exit to another
        // screen is the later step of handling the 403.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        assertEquals(403, ((VolleyError) error[0]).networkResponse.statusCode);
        // Token and user id are emptied while the last phone number is kept, so the login screen
        // can still offer it.
        assertEquals("", SPAccountManager.getToken());
        assertEquals("", SPAccountManager.getLocalUserId());
        assertEquals(PHONE, SPAccountManager.getLastPhoneNo());
        // The exit goes through HomeNewActivity, which on this intent opens LoginActivity and
        // finishes itself, as the next three lines check.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeNewActivity.class.getName(), home.getComponent().getClassName());
        Activity passing = start(HomeNewActivity.class, home);
        assertTrue(next(passing) instanceof LoginActivity);
        assertTrue(passing.isFinishing());
    }

    @Test
    public void uploadArrivesAsMultipartWithItsFields() throws Exception {
        SPAccountManager.commitAccountValue(PHONE, TOKEN, USER_ID);
        String path = "/api/v4/study/topics/activities/t1a1/participation/add";
        server.answer("POST", path, ok("{\"participation_id\":\"pp1\"}"));
        // Four bytes are enough: only the uploaded file name's .jpg ending is checked, not the
        // content.
        File photo = new File(app.getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[]{1, 2, 3, 4});
        out.close();
        final Object[] done = new Object[1];
        // The activity id t1a1 becomes part of the URL path scripted above, while kid id and text
        // travel as multipart fields next to the token.
        Interaction.participate(photo.getAbsolutePath(), "t1a1", "k2001", "我们的手工", 7,
                new AppCallback<UploadManager.FileResponse>() {
                    @Override
                    public void callback(UploadManager.FileResponse r) {
                        done[0] = r;
                    }

                    @Override
                    public void onError(Exception e) {
                        done[0] = e;
                    }
                });
        waitFor(isSet(done));
        // The message argument prints done[0], so a failed upload shows the exception instead of a
        // bare assertion error.
        assertTrue(String.valueOf(done[0]), ((UploadManager.FileResponse) done[0]).response.contains("pp1"));
        ApiServerStandIn.Request upload = awaitRequest(path);
        assertEquals(TOKEN, upload.getPartValues().get("auth_token"));
        assertEquals("k2001", upload.getPartValues().get("kid_id"));
        assertEquals("我们的手工", upload.getPartValues().get("text"));
        assertTrue(upload.getFileNames().get("file"), upload.getFileNames().get("file").endsWith(".jpg"));
    }

    @Test
    public void notificationReachesTheRegisteredScreenUntilItPauses() {
        // setup() takes the screen through create, start and resume, the state in which the
        // notification must reach it.
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = controller.get();
        NotifyInternal.getInstance().sendNotification(E_NotifyCategoryDefine.NOTIFY_FOR_AUTO_LOGIN_FAILD);
        // idle lets the delivery posted by sendNotification run before the result is checked.
        idle(100);
        assertTrue(next(welcome) instanceof HomeNewActivity);
        assertTrue(welcome.isFinishing());

        // After pause the same category must start no HomeNewActivity; the loop drains every
        // intent the screen has queued and checks each one.
        controller.pause();
        NotifyInternal.getInstance().sendNotification(E_NotifyCategoryDefine.NOTIFY_FOR_AUTO_LOGIN_FAILD);
        idle(100);
        for (Intent i; (i = shadowOf(welcome).getNextStartedActivity()) != null; ) {
            assertTrue(!HomeNewActivity.class.getName().equals(i.getComponent().getClassName()));
        }
    }

    @Test
    public void testSettingScreenPointsTheUrlMakersAtTheHostTyped() {
        // Clearing preferences drops any override left by another test, so the screen starts
        // empty.
        prefs().edit().clear().commit();
        TestSettingActivity screen = start(TestSettingActivity.class);
        String hostPort = server.getBaseUrl().substring("http://".length());
        ((EditText) screen.findViewById(R.id.edit_main)).setText(hostPort);
        screen.findViewById(R.id.doneButton).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(server.getBaseUrl() + "/api/v4/news", URLS.getNewMessageUrl());
        assertEquals(server.getBaseUrl() + CITY_PATH, AppUrlMaker.getConfigurationCityListUrl());

        // reset empties the override, and the URL makers fall back to the configured host
        screen = start(TestSettingActivity.class);
        // Reopening shows the saved override with its scheme, so the stored value is the full base
        // URL, not the typed text.
        assertEquals(server.getBaseUrl(), ((EditText) screen.findViewById(R.id.edit_main)).getText().toString());
        screen.findViewById(R.id.resetButton).performClick();
        assertTrue(!URLS.getNewMessageUrl().startsWith(server.getBaseUrl()));
    }
}
