/*
 * Exercises the web page host through the JavaScript interfaces it registers on its web view.
 * openPage starts the host on a url and checks that the url was loaded. The tests then call the
 * interface objects directly as the page would, and awaitCallback polls the last loaded url for
 * the javascript: call of the named callback. The download test compares a foreign host with the
 * test server's own page.
 */
package com.drametro.swift.parent.app.web;

import android.content.Intent;

import com.drametro.swift.parent.AppTestCase;
import com.drametro.swift.parent.content.js_native.js_impl.JsI_Native_Android_Account;
import com.drametro.swift.parent.content.js_native.js_impl.JsI_Native_Android_App;
import com.drametro.swift.parent.content.js_native.js_impl.JsI_Native_Android_Net;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page host loads its page, the page's native_android_* calls answer through their callbacks, and only the app's own pages download an app. */
public class WebBridgeTest extends AppTestCase {

    @Test
    public void pageCallsAnswerThroughCallbacks() {
        server.answer("GET", "/h5/data", ok("{\"word\":\"hello\"}"));
        final ShadowWebView page = openPage(server.getBaseUrl() + "/h5/page");

        ((JsI_Native_Android_Account) page.getJavascriptInterface("native_android_account")).get_user_id("onUid");
        // The account callback is delivered through the main looper, so it is let run before the
        // loaded url is read.
        idle(10);
        assertEquals("javascript:onUid('" + USER_ID + "')", page.getLastLoadedUrl());
        // The client type is returned directly rather than through a callback.
        assertEquals("parent", ((JsI_Native_Android_App) page.getJavascriptInterface("native_android_app")).get_app_client_type());

        ((JsI_Native_Android_Net) page.getJavascriptInterface("native_android_net"))
                .http_get(server.getBaseUrl() + "/h5/data", "{\"kid_id\":\"k2001\"}", "onData");
        // The JSON parameter object is turned into request parameters, so kid_id arrives as a
        // query value.
        assertEquals("k2001", awaitRequest("/h5/data").param("kid_id"));
        String answer = awaitCallback(page, "onData");
        // The callback argument carries both the HTTP status and the response body.
        assertTrue(answer, answer.contains("\"http_status\":200") && answer.contains("hello"));
    }

    @Test
    public void pageGetWithoutParametersReachesTheServer() {
        server.answer("GET", "/h5/list", ok("{\"word\":\"hello\"}"));
        ShadowWebView page = openPage(server.getBaseUrl() + "/h5/page");

        ((JsI_Native_Android_Net) page.getJavascriptInterface("native_android_net"))
                .http_get(server.getBaseUrl() + "/h5/list", "{}", "onList");
        // An empty parameter object still produces a request, and client_type=parent is added to
        // it.
        assertEquals("parent", awaitRequest("/h5/list").param("client_type"));
        assertTrue(awaitCallback(page, "onList").contains("\"http_status\":200"));
    }

    @Test
    public void onlyTheAppsOwnPagesDownloadAnApp() {
        mountSdCard();
        ((BaseWebViewFragment) openPage("http://other.example/page").getJavascriptInterface("Android"))
                .downloadApk("9", server.getBaseUrl() + "/app.apk");
        // A page from a host other than the test server starts no download request.
        assertEquals(0, downloadRequests());
        ((BaseWebViewFragment) openPage(server.getBaseUrl() + "/h5/page").getJavascriptInterface("Android"))
                .downloadApk("9", server.getBaseUrl() + "/app.apk");
        // The same call from the test server's own page starts exactly one download.
        assertEquals(1, downloadRequests());
    }

    /** Signs in and opens the web host on the given page; returns the page's web view. */
    private ShadowWebView openPage(String url) {
        // The /h5/page answer is registered even when the given url is on another host.
        signIn();
        server.answer("GET", "/h5/page", 200, "text/html", "<html><body>page</body></html>");
        BaseWebViewActivity act = start(BaseWebViewActivity.class,
                new Intent(app, BaseWebViewActivity.class).putExtra(BaseWebViewActivity.KEY_URL, url));
        ShadowWebView page = shadowOf(act.mWebViewFragment.getWebView());
        // The host must load exactly the url passed under KEY_URL.
        assertEquals(url, page.getLastLoadedUrl());
        return page;
    }

    /** Waits until the page's callback is called and returns the script that called it. */
    private String awaitCallback(final ShadowWebView page, final String callback) {
        // Only the last loaded url is checked, so a later load would hide an earlier callback.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.getLastLoadedUrl().startsWith("javascript:" + callback + "(");
            }
        });
        return page.getLastLoadedUrl();
    }
}
