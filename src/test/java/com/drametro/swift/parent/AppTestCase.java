package com.drametro.swift.parent;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.drametro.core.biz.passport.content.SPAccountManager;
import android.drametro.core.content.AppCallback;

import com.drametro.swift.parent.app.AppCtx;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.time.Duration;

import stub.server.ApiServerStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the API server stand-in on loopback with the start data, the app's own host setting
 * pointed at it, and the small steps a test takes through the app (sign in, wait for answers, follow screens).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    public static final String PHONE = "13800000001";
    public static final String TOKEN = "tok-parent-u1001";
    public static final String USER_ID = "u1001";

    protected ApiServerStandIn server;
    protected AppCtx app;

    @Before
    public void startServer() throws Exception {
        server = new ApiServerStandIn();
        server.loadAnswers(new File("stubs/stub/server/start-data.json"));
        app = (AppCtx) RuntimeEnvironment.getApplication();
        prefs().edit()
                .putString("key_test_main_url_new", server.getBaseUrl())
                .putString("key_test_ws_url", server.getBaseUrl())
                .commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected SharedPreferences prefs() {
        return app.getSharedPreferences("PARENT", Context.MODE_PRIVATE);
    }

    /** Signs in as the start data's parent, as a finished login leaves the account store and
     * its database, and syncs the app's profile and kids. */
    protected void signIn() {
        SPAccountManager.commitAccountValue(PHONE, TOKEN, USER_ID);
        app.refreshBaseDao();
        final boolean[] done = {false};
        app.mAccountInfo.beginSync(new AppCallback<Void>() {
            @Override
            public void callback(Void v) {
                done[0] = true;
            }

            @Override
            public void onError(Exception e) {
                throw new AssertionError(e);
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
    }

    /** Runs frames until the condition holds (answers arrive on other threads); fails after 30 s. */
    protected void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                assertTrue("timed out waiting", System.currentTimeMillis() < end);
                Thread.sleep(10);
                idle(32);
            }
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Mounts an sd card with room on it, as the app's downloads ask for. */
    protected static void mountSdCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    /** How many downloads the app has handed to the download manager. */
    protected int downloadRequests() {
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount();
    }

    /**
     * Lets the given time pass on the main looper task by task, the clock moving 16 ms a frame: a scroller
     * reposts itself until its time is up, so idling "until empty" under a still clock would never end.
     */
    protected void idle(long millis) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + millis;
        while (SystemClock.uptimeMillis() < end) {
            for (int i = 0; i < 50 && !main.isIdle(); i++) {
                main.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        }
    }

    /** Waits until the stand-in has seen a request to the path, and returns the last one. */
    protected ApiServerStandIn.Request awaitRequest(final String path) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.requestsFor(path).isEmpty();
            }
        });
        java.util.List<ApiServerStandIn.Request> found = server.requestsFor(path);
        return found.get(found.size() - 1);
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app, cls));
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        return build(cls, intent);
    }

    /**
     * setup() without its last idle: visible() runs the main looper until nothing is due, which a pull-down header's
     * scroller, reposting itself under the still clock once an answer has come in, never lets happen. The same steps,
     * then the due tasks up to a bound.
     */
    static <T extends Activity> T build(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume();
        T activity = controller.get();
        activity.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        ReflectionHelpers.setField(Activity.class, activity, "mDecor", activity.getWindow().getDecorView());
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "makeVisible");
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 1000 && !main.isIdle(); i++) {
            main.runOneTask();
        }
        controller.topActivityResumed(true);
        return activity;
    }

    /** Starts the activity that the given one started last, as the system would; null when it started none. */
    @SuppressWarnings("unchecked")
    protected Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The first view of the type under v, depth first, or null. */
    protected static <T extends View> T find(View v, Class<T> type) {
        return find(v, type, view -> true);
    }

    /** The first view of the type under v that matches, depth first, or null. */
    protected static <T extends View> T find(View v, Class<T> type, Predicate<T> match) {
        if (type.isInstance(v) && match.test(type.cast(v))) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The envelope that the app's callbacks read, with the given data JSON. */
    protected static String ok(String data) {
        return "{\"result\":{\"status\":0,\"msg\":\"ok\"},\"data\":" + data + "}";
    }
}
