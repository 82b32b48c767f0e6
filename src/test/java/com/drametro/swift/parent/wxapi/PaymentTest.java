/*
 * Both tests sign in, open WXPayEntryActivity and call the methods the page's script would call
 * (gotoweixinpay, gotoaliapppay, doback) directly. They then inspect the WebView through its
 * Robolectric shadow. The first test runs WeChat pay, Alipay and back in that order on one screen,
 * each step starting from the state the last one left.
 */
package com.drametro.swift.parent.wxapi;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.drametro.swift.parent.AppTestCase;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.HouseKeeper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The payment page loads with the token; WeChat pay without WeChat and Alipay on this host both end unpaid. */
public class PaymentTest extends AppTestCase {

    @Test
    public void weixinAndAlipayEndUnpaid() {
        signIn();
        // A current kid is chosen so that the pay state read at the end has a selection to report
        // on.
        HouseKeeper.getInstance().notifyCurrentKid(app.mAccountInfo.getKids().get(0));
        final WXPayEntryActivity act = start(WXPayEntryActivity.class);
        final android.webkit.WebView web = (android.webkit.WebView) act.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The first page loaded is the payment info page, with the auth token in its query.
        assertTrue(url, url.startsWith(server.getBaseUrl() + "/api/v4/payment/info?") && url.contains("auth_token=" + TOKEN));

        // No WeChat app exists on the test host, so the call shows the install prompt; the
        // negative button declines it.
        act.gotoweixinpay("wxapp", "p1", "prepay1", "Sign=WXPay", "n1", "1", "sign1");
        AlertDialog noWeChat = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("您尚未安装微信，是否现在下载安装？", shadowOf(noWeChat).getMessage().toString());
        noWeChat.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        act.gotoaliapppay("partner=\"p1\"&out_trade_no=\"o1\"&total_fee=\"99\"&sign=\"s\"");
        // The wait ends when the page is loaded again with an empty referer parameter, the sign
        // that the Alipay attempt has returned to the page.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(web).getLastLoadedUrl().contains("referer=&");
            }
        });
        // the page is loaded again from the server, which tells it unpaid; no success toast
        assertFalse("交费成功".equals(ShadowToast.getTextOfLatestToast()));

        // Going back asks the server for the payment state before the screen finishes; the state
        // read after stays unpaid.
        act.onBackPressed();
        awaitRequest("/api/v4/payment/state");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return act.isFinishing();
            }
        });
        assertFalse(HouseKeeper.getInstance().askAboutPayStateSelected().isPayed());
    }

    @Test
    public void headerBackGoesBackWhenThePageAsksForIt() {
        signIn();
        WXPayEntryActivity act = start(WXPayEntryActivity.class);
        android.webkit.WebView web = (android.webkit.WebView) act.findViewById(R.id.webView);
        // doback("back") switches the header back button from closing the screen to going back
        // inside the page.
        act.doback("back");
        // the page went on to a second page
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        // Two history entries give the WebView a page to go back to, so the click below results in
        // one goBack and no finish.
        shadowOf(web).pushEntryToHistory(server.getBaseUrl() + "/api/v4/payment/detail");
        act.findViewById(R.id.text_btn_back).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(act.isFinishing());
    }
}
