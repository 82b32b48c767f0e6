/*
 * Callbacks a web page host supplies: extra JavaScript interfaces, start URL, default title, which
 * bars to show, URL interception and title updates.
 */
package com.drametro.swift.parent.app.web;

import android.webkit.WebView;

public interface BaseWebViewController {

    void addJavascriptInterfaces(WebView webView);

    String setUrl();

    String setDefaultTitle();

    boolean showBackButton();

    boolean showTitleBar();

    boolean showProgressBar();

    boolean overrideUrlLoading(String url);

    void receivedTitle(String title);

}
