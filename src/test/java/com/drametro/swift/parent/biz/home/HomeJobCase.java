package com.drametro.swift.parent.biz.home;

import android.drametro.core.biz.passport.content.SPAccountManager;
import android.drametro.core.content.AppCallback;
import android.os.Looper;
import android.os.SystemClock;

import com.drametro.swift.parent.AppTestCase;
import com.drametro.swift.parent.biz.account.content.AccountDelegate;
import com.drametro.swift.parent.biz.home.activities.HomeNewActivity;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home screen jobs. The pull-down header's scroller reposts itself at once until its time is up, so
 * idling "until empty" never ends under a still clock: these steps run the main looper a frame at a time.
 */
public abstract class HomeJobCase extends AppTestCase {

    /** Runs the main looper task by task, moving the clock 16 ms a frame, for the given time. */
    protected void frames(long millis) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + millis;
        while (SystemClock.uptimeMillis() < end) {
            for (int i = 0; i < 50 && !main.isIdle(); i++) {
                main.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        }
    }

    /** Runs frames until the condition holds (answers arrive on other threads); fails after 30 s (the machine may be busy). */
    protected void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out waiting " + server.getRequests(), System.currentTimeMillis() < end);
            Thread.sleep(10);
            frames(32);
        }
    }

    /** Signs in and opens the home screen, as a finished login does. */
    protected HomeNewActivity openHome() throws Exception {
        sync();
        HomeNewActivity home = start(HomeNewActivity.class);
        frames(1000);
        return home;
    }

    /** Signs in as the start data's parent, as a finished login leaves the account store, and syncs the profile and kids. */
    protected void sync() throws Exception {
        SPAccountManager.commitAccountValue(PHONE, TOKEN, USER_ID);
        final boolean[] done = {false};
        AccountDelegate.newInstance(app).beginSync(new AppCallback<Void>() {
            @Override
            public void callback(Void v) {
                done[0] = true;
            }

            @Override
            public void onError(Exception e) {
                throw new AssertionError(e);
            }
        });
        until(() -> done[0]);
    }
}
