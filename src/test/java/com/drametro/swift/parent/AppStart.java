/*
 * Drives the app from its launcher intent through up to eight screens. Each round settles the main
 * looper and prints and saves the screen, along with each further tab of the home screen. It then
 * performs the user step that act() knows for that screen and launches the activity the screen
 * started; the walk ends when none was started. Before each run the server is started and the
 * app's host preference keys are pointed at it, and after the run the server is stopped.
 */
package com.drametro.swift.parent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drametro.swift.parent.biz.home.activities.HomeNewActivity;
import com.drametro.swift.parent.biz.passport.activities.LoginActivity;
import com.drametro.swift.parent.biz.welcome.activitys.NewGuideActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.server.ApiServerStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher does, against the API server stand-in with the start data, and walks the
 * screens it reaches: for each one it prints the visible texts and saves a PNG under target/screens/.
 * Not part of the default test run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private ApiServerStandIn mServer;

    @Before
    public void startServer() throws Exception {
        mServer = new ApiServerStandIn();
        mServer.loadAnswers(new File("stubs/stub/server/start-data.json"));
        // commit() writes synchronously, so the hosts are in place before any activity reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("PARENT", Context.MODE_PRIVATE).edit()
                .putString("key_test_main_url_new", mServer.getBaseUrl())
                .putString("key_test_ws_url", mServer.getBaseUrl())
                .commit();
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    @Test
    public void start() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        Activity activity = launch(intent);
        int screen = 0;
        // The bound of eight ends the walk even if the screens keep starting one another.
        while (activity != null && screen < 8) {
            settle();
            show(activity, String.valueOf(++screen));
            if (activity instanceof HomeNewActivity) {
                ViewPager tabs = AppTestCase.find(activity.getWindow().getDecorView(), ViewPager.class);
                // Tab 0 is already shown as the screen itself, so the loop starts at 1; the files
                // are named like "3-tab1".
                for (int tab = 1; tabs != null && tab < tabs.getAdapter().getCount(); tab++) {
                    tabs.setCurrentItem(tab);
                    settle();
                    show(activity, screen + "-tab" + tab);
                }
            }
            act(activity);
            settle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent without a component also ends the walk.
            activity = next == null || next.getComponent() == null ? null : launch(next);
        }
    }

    /** What a user does on the screens of the way in: leaves the guide from its last page, logs in with the start data's phone. */
    private void act(Activity activity) throws Exception {
        if (activity instanceof NewGuideActivity) {
            ViewPager pager = (ViewPager) activity.findViewById(R.id.guide_vp);
            // Jumps to the last page and settles, so that page's view is laid out before its open
            // button is clicked; the button is looked up in the pager's last child.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            settle();
            pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.guide_open_btn).performClick();
        } else if (activity instanceof LoginActivity) {
            ((EditText) activity.findViewById(R.id.edit_regist_phone_number)).setText("13800000001");
            // The code is requested before it is typed in, and the done button is clicked last.
            activity.findViewById(R.id.button_verify_phone_number).performClick();
            ((EditText) activity.findViewById(R.id.edit_regist_verify_number)).setText("1234");
            activity.findViewById(R.id.button_passport_login_done).performClick();
        }
    }

    @SuppressWarnings("unchecked")
    private Activity launch(Intent intent) throws Exception {
        // The class name comes from the started intent, and AppTestCase.build then creates,
        // resumes and shows the activity.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return AppTestCase.build(cls, intent);
    }

    /** Two seconds of frames: the main looper runs task by task while its clock moves 16 ms a frame. */
    private void settle() throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // 125 frames of 16 ms move the clock by 2000 ms. The 10 ms real sleep lets answers from
        // other threads arrive, and at most 50 tasks run per frame, so a task that reposts itself
        // cannot stall the loop.
        for (int frame = 0; frame < 125; frame++) {
            Thread.sleep(10);
            for (int i = 0; i < 50 && !main.isIdle(); i++) {
                main.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        }
    }

    private void show(Activity activity, String screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== screen " + screen + ": " + activity.getClass().getSimpleName());
        for (String t : texts) {
            System.out.println("   " + t);
        }
        // A window not yet laid out reports 0, so it is drawn at 480 by 800 instead.
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private void collect(View view, List<String> texts) {
        // An INVISIBLE or GONE view ends the walk down that branch, so texts inside hidden
        // containers are not listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
