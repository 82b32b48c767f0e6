/*
 * Opens BaseWebViewActivity on a scripted HTML page and takes the object the WebView exposes as
 * native_android_share. It calls that object's share methods with Base64-encoded JSON, then checks
 * the javascript: URL that answers the page's named callback with a result code. WeChat sharing
 * goes through WXEntryActivity started for a result, which the test builds and whose result it
 * hands back itself. QQ sharing answers on its own.
 */
package com.drametro.swift.parent.wxapi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;

import com.drametro.swift.parent.AppTestCase;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.web.BaseWebViewActivity;
import com.drametro.swift.parent.content.js_native.js_impl.JsI_Native_Android_Share;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A page's wx_share without WeChat and qq_share without QQ answer their callbacks with the failure. */
public class ShareTest extends AppTestCase {

    @Test
    public void sharesWithoutWeChatOrQqAnswerFailure() {
        BaseWebViewActivity act = openSharePage();
        final ShadowWebView page = page(act);
        JsI_Native_Android_Share share = (JsI_Native_Android_Share) page.getJavascriptInterface("native_android_share");
        // The JSON's thumbImage is itself Base64 of two bytes, and the whole JSON is
        // Base64-encoded again; NO_WRAP keeps each encoding free of line breaks.
        String json = Base64.encodeToString(("{\"scene\":0,\"message\":{\"title\":\"t\",\"desc\":\"d\","
                + "\"thumbImage\":\"" + Base64.encodeToString(new byte[]{1, 2}, Base64.NO_WRAP) + "\"}}").getBytes(), Base64.NO_WRAP);

        share.wx_share(json, "onWx");
        ShadowActivity.IntentForResult sent = shadowOf(act).getNextStartedActivityForResult();
        // WXEntryActivity is built from the intent the share started, so it sees the same share
        // data and shows the missing-WeChat prompt.
        ActivityController<WXEntryActivity> wx = Robolectric.buildActivity(WXEntryActivity.class, sent.intent).setup();
        AlertDialog noWeChat = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("您尚未安装微信，是否现在下载安装？", shadowOf(noWeChat).getMessage().toString());
        noWeChat.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The result code and intent set by WXEntryActivity are passed back to the page's activity
        // by hand; idle then lets the callback URL load.
        shadowOf(act).receiveResult(sent.intent, shadowOf(wx.get()).getResultCode(), shadowOf(wx.get()).getResultIntent());
        idle(10);
        // The WeChat path answers failure as '1', while the QQ path below answers '-1'.
        assertEquals("javascript:onWx('1')", page.getLastLoadedUrl());

        share.qq_share(json, "onQq");
        // The QQ answer arrives later, so the test waits for the callback URL instead of checking
        // at once.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "javascript:onQq('-1')".equals(page.getLastLoadedUrl());
            }
        });
    }

    @Test
    public void qqShareWithoutThumbnailSaysTheDataIsWrong() {
        ShadowWebView page = page(openSharePage());
        JsI_Native_Android_Share share = (JsI_Native_Android_Share) page.getJavascriptInterface("native_android_share");

        // Without thumbImage the share stops with a toast instead of answering the callback.
        share.qq_share(Base64.encodeToString("{\"scene\":0,\"message\":{\"title\":\"t\",\"desc\":\"d\"}}".getBytes(), Base64.NO_WRAP), "onQq");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.getString(R.string.qq_share_data_error).equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Signs in and opens the web host on a stored share page. */
    private BaseWebViewActivity openSharePage() {
        signIn();
        String url = server.getBaseUrl() + "/h5/share";
        // The page is scripted as text/html, so the WebView host treats the answer as a page.
        server.answer("GET", "/h5/share", 200, "text/html", "<html><body>share</body></html>");
        return start(BaseWebViewActivity.class,
                new Intent(app, BaseWebViewActivity.class).putExtra(BaseWebViewActivity.KEY_URL, url));
    }

    /**
     * The WebView sits in the view of the activity's first fragment under integral_new_web, not in
     * the activity's own layout.
     */
    private static ShadowWebView page(BaseWebViewActivity act) {
        return shadowOf(act.getSupportFragmentManager().getFragments().get(0).getView()
                .<android.webkit.WebView>findViewById(R.id.integral_new_web));
    }
}
