/*
 * Opens HBWebViewActivity on a served HTML page with the TYPE_FOUR_HAVE_ALL mode and checks that
 * the web view loaded that URL. It then calls doback with close on the object registered as the
 * page's Android interface and checks that the title's back button closes the activity.
 */
package com.drametro.swift.parent.biz.webtools;

import android.content.Intent;

import com.drametro.swift.parent.AppTestCase;
import com.drametro.swift.parent.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older web page host loads its page, and the page's doback makes the back button close it. */
public class HBWebViewTest extends AppTestCase {

    @Test
    public void loadsPageAndJsDobackCloses() {
        signIn();
        String url = server.getBaseUrl() + "/h5/help";
        // The page is served as text/html with status 200 from the test server.
        server.answer("GET", "/h5/help", 200, "text/html", "<html><body>help</body></html>");
        HBWebViewActivity act = start(HBWebViewActivity.class, new Intent(app, HBWebViewActivity.class)
                .putExtra("url", url).putExtra(HBWebViewActivity.INTENT_VALUE_KEY, HBWebViewActivity.TYPE_FOUR_HAVE_ALL));
        assertEquals(url, shadowOf(act.mWebView).getLastLoadedUrl());
        // Before doback, the activity is still open.
        assertFalse(act.isFinishing());

        ((HBWebViewActivity) shadowOf(act.mWebView).getJavascriptInterface("Android")).doback("close");
        // After doback with close, the back button finishes the activity.
        act.findViewById(R.id.integral_title_back).performClick();
        assertTrue(act.isFinishing());
    }
}
