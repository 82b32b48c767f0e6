package com.drametro.swift.parent.biz.management.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.MeJobCase;
import com.drametro.swift.parent.app.web.BaseWebViewActivity;
import com.drametro.swift.parent.biz.management.tool.ApkDownLoad;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings page, clearing the image cache, the update check, download and install, the pages its rows open. */
public class SettingTest extends MeJobCase {

    /**
     * Reads the current text of the view with this id; the cast throws if the id is not a
     * TextView.
     */
    private String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /**
     * Blocks in waitFor until the view shows exactly the expected text. It is used for values the
     * screen does not show right after start, such as the cache size.
     */
    private void waitText(final Activity act, final int id, final String expected) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Idles before each read so queued main-thread work can update the text between
                // checks.
                idle(100);
                return expected.equals(text(act, id));
            }
        });
    }

    @Test
    public void showsVersionCacheAndSecureRowsThenClearsTheCache() throws Exception {
        // Registers MediaStandIn under the MediaStore authority, so the screen's media queries
        // reach it and do not find an empty provider.
        Robolectric.buildContentProvider(MediaStandIn.class).create(MediaStore.AUTHORITY);
        logIn();
        File images = new File(app.getDefaultImagePath());
        images.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(images, "a.jpg"));
        // Writes 3 * 1024 + 10 = 3082 bytes. The screen is expected to show "3K", so the extra 10
        // bytes do not round the figure up to 4K.
        out.write(new byte[3 * 1024 + 10]);
        out.close();

        SettingActivity setting = start(SettingActivity.class);
        assertEquals("当前版本 1.0", text(setting, R.id.show_current_version));
        assertEquals("设置安全号码", text(setting, R.id.modify_safe_num_tv));
        waitText(setting, R.id.setting_show_cache, "3K");

        // The clear row opens a confirm dialog, and its right button confirms the clear.
        setting.findViewById(R.id.clear_cache_linear).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rightBtn).performClick();
        // After clearing, the label is matched as "0k" with a lowercase k, unlike the "3K" above;
        // the match is exact, so case matters.
        waitText(setting, R.id.setting_show_cache, "0k");
        // Checks that the file itself was deleted, not just that the label changed.
        assertFalse(new File(images, "a.jpg").exists());
    }

    @Test
    public void rowsOpenAgreementHelpAboutAndDevPages() {
        logIn();
        SettingActivity setting = start(SettingActivity.class);
        setting.findViewById(R.id.service_http_linear).performClick();
        assertTrue(next(setting) instanceof BaseWebViewActivity);
        setting.findViewById(R.id.help_linear).performClick();
        // The help page URL must carry the signed-in token as auth_token.
        assertTrue(shadowOf(setting).getNextStartedActivity().getStringExtra(BaseWebViewActivity.KEY_URL)
                .contains("/api/v4/help?auth_token=" + TOKEN));
        setting.findViewById(R.id.about_linear).performClick();
        Activity about = next(setting);
        // The about screen shows the version as "V1.0", while the settings row showed "当前版本 1.0".
        assertEquals("V1.0", text(about, R.id.show_current_version));
        setting.findViewById(R.id.item_dev).performClick();
        Activity dev = next(setting);
        assertTrue(dev instanceof DevConfigActivity);
        dev.findViewById(R.id.countlySharePreLayout).performClick();
        // On the dev config screen, the countly row opens a dialog that must be showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sameVersionSaysItIsTheLatest() {
        logIn();
        // A version_code of 1 matches the running version (1.0), so the check ends in the "already
        // the latest version" toast and shows no dialog.
        server.answer("GET", "/api/v4/setting/update_resource", ok("{\"version_code\":1}"));
        SettingActivity setting = start(SettingActivity.class);
        setting.findViewById(R.id.checkupdate_linear).performClick();
        awaitRequest("/api/v4/setting/update_resource");
        waitFor(() -> "已经是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void newerVersionShowsTheDialogAndStartsTheFullDownload() {
        mountSdCard();
        logIn();
        server.answer("GET", "/api/v4/setting/update_resource", ok("{\"version_code\":2,\"file_type\":\"0\","
                + "\"version_url\":\"" + server.getBaseUrl() + "/app.apk\",\"resource_url\":\"" + server.getBaseUrl() + "/res.zip\"}"));
        SettingActivity setting = start(SettingActivity.class);
        setting.findViewById(R.id.checkupdate_linear).performClick();
        // The update request sends the running version_code, 1, as a parameter.
        assertEquals("1", awaitRequest("/api/v4/setting/update_resource").param("version_code"));
        // Polls until the latest dialog is an AlertDialog, so a different dialog shown earlier
        // does not pass the check.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog;
            }
        });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // Pressing the positive button must lead to exactly one download request.
        assertEquals(1, downloadRequests());
    }

    @Test
    public void downloadedAppGoesToTheInstallerAsContentItCanRead() throws Exception {
        mountSdCard();
        // the download manager's folder on the sd card
        File apk = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/app2.apk");
        apk.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(apk);
        out.write('a');
        out.close();
        // install returns true for this existing file path, and the installer intent is read next.
        assertTrue(ApkDownLoad.install(app, apk.getPath()));
        Intent install = shadowOf(app).getNextStartedActivity();
        // from Android 7 a file:// uri handed to another app throws
        assertEquals("content", install.getData().getScheme());
        // Reading through the content resolver returns the byte 'a' that was written, so the URI
        // maps back to the same file and the installer can read it.
        assertEquals('a', app.getContentResolver().openInputStream(install.getData()).read());
    }
}
