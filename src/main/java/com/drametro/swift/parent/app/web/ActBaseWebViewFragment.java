/*
 * Concrete web view fragment whose page configuration comes from outside: each
 * BaseWebViewController method is forwarded to an injected controller. The base class's close and
 * app-update hooks run their inherited behaviour first and then notify optional listeners. The
 * controller must be set before the view is created, because the base fragment asks for the URL,
 * title and bar visibility while building its view. Without a controller it falls back to an empty
 * URL and title, and hides the back button, title bar and progress bar.
 */
package com.drametro.swift.parent.app.web;

import android.webkit.WebView;

public class ActBaseWebViewFragment extends BaseWebViewFragment implements BaseWebViewController{
    private BaseWebViewController mController;
    private WebViewCloseListener mCloseListener;
    private WebViewUpdateAppListener mUpdateListener;

    public void setWebViewController(BaseWebViewController webViewController) {
        this.mController = webViewController;

    }

    public void setWebViewCloseListener(WebViewCloseListener listener) {
        this.mCloseListener = listener;
    }

    public void setWebViewUpdateAppListener(WebViewUpdateAppListener listener) {
        this.mUpdateListener = listener;
    }

    /**
     * Base close runs first, so a "close" option may already have finished the activity before the
     * listener is told.
     */
    @Override
    protected void close(String webCloseOpt) {
        super.close(webCloseOpt);
        if (mCloseListener != null) {
            mCloseListener.close(webCloseOpt);
        }
    }

    @Override
    protected void updateApp() {
        super.updateApp();
        if (mUpdateListener != null) {
            mUpdateListener.updateApp();
        }
    }

    @Override
    public void addJavascriptInterfaces(WebView webView) {
        if (null != mController) {
            mController.addJavascriptInterfaces(webView);
        }
    }

    @Override
    public String setUrl() {
        if (null != mController) {
            return mController.setUrl();
        }
        return "";
    }

    @Override
    public String setDefaultTitle() {
        if (null != mController) {
            return mController.setDefaultTitle();
        }
        return "";
    }

    @Override
    public boolean showBackButton() {
        if (null != mController) {
            return mController.showBackButton();
        }
        return false;
    }

    @Override
    public boolean showTitleBar() {
        if (null != mController) {
            return mController.showTitleBar();
        }
        return false;
    }

    @Override
    public boolean showProgressBar() {
        if (null != mController) {
            return mController.showProgressBar();
        }
        return false;
    }

    @Override
    public boolean overrideUrlLoading(String url) {
        if (null != mController) {
            return mController.overrideUrlLoading(url);
        }
        return false;
    }

    @Override
    public void receivedTitle(String title) {
        if (null != mController) {
            mController.receivedTitle(title);
        }
    }

    @Override
    public void performDoingBack() {
        super.performDoingBack();
    }


    /**
     * Implemented by BaseWebViewActivity, which registers itself for both callbacks.
     */
    interface WebViewCloseListener {
        void close(String closeWebOpt);
    }

    interface WebViewUpdateAppListener {
        void updateApp();
    }
}
