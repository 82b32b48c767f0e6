/*
 * Fragment that builds a web page screen: a WebView with a title bar, back, close and refresh
 * buttons, a progress bar, and an error view with a retry button. Its layout, start URL and link
 * handling come from its own BaseWebViewController methods, which subclasses implement. The view
 * is inflated once, then wired, JavaScript is enabled, this fragment and JsContext modules are
 * exposed to the page, clients are set and the URL is loaded. JsContext is created in onCreate and
 * receives every later lifecycle call and activity result, while page scripts change back
 * behaviour, close the page or start downloads through the @JavascriptInterface methods.
 */
package com.drametro.swift.parent.app.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.drametro.core.common.utils.ConnectionUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.drametro.core.common.widgets.ctextview.TypefaceTextView;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.communicate.activities.KidPlanWebActivity1;
import com.drametro.swift.parent.biz.interaction.activities.PlayVideoActivity;
import com.drametro.swift.parent.biz.management.tool.ApkDownLoad;
import com.drametro.swift.parent.content.LogHelper;
import com.drametro.swift.parent.content.TeamService;
import com.drametro.swift.parent.content.js_native.JsContext;
import com.drametro.swift.parent.wxapi.WXPayEntryActivity;

import java.util.Stack;

/**
 * webview页面
 */
public abstract class BaseWebViewFragment extends Fragment implements View.OnClickListener,BaseWebViewController {

    /**
     * Assigned in findViews, so it is null until the first onCreateView; addJavascriptInterface
     * and addJsInterface skip the call in that case.
     */
    protected WebView mWebView;
    /**
     * Created in onCreate; the lifecycle overrides below call it without a null check, so they
     * rely on onCreate having run first.
     */
    private JsContext mJsContext;
    private TypefaceTextView mBack;
    protected TypefaceTextView mBtnClose;
    private TextView mTitle;
    private TextView mRefresh;
    private RelativeLayout mRlTitle;
    private ProgressBar mProgressBar;
    private View mEmptyView;
    /**
     * Page titles in visit order: onReceivedTitle pushes a title unless it equals the top, and
     * performDoingBack pops one to restore the previous title after goBack.
     */
    private Stack<String> mTitleStack = new Stack<String>();
    private static final String TAG = "HWebViewActivity";
    public static final int PAY_REQUEST_CODE = 1000;
    private boolean isKindergarten = false;
    protected static final String BACK_OPT_CLOSE = "close";
    protected static final String BACK_OPT_BACK = "back";
    //默认为close
    protected String mBackOpt = BACK_OPT_CLOSE;

    private LinearLayout mBottomLinear;

    /**
     * Kept across view recreation so later onCreateView calls reuse the loaded page instead of
     * reloading it.
     */
    private View mRootLayout;

    /**
     * Set by loadUrl, by allowed navigations and by onPageStarted; reload reloads it and
     * downloadApk checks its origin.
     */
    private String mCurrentUrl;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogHelper.d("WebTest", "fragment onAttach");
    }

    public void onCreate(Bundle savedInstanceState) {
        LogHelper.d("WebTest", "fragment onCreate");
        super.onCreate(savedInstanceState);

        mJsContext = new JsContext(this);
        mJsContext.onPreCreate(getActivity(),savedInstanceState);
        mJsContext.onCreate(getActivity(), savedInstanceState);
    }

    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogHelper.d("WebTest", "fragment onCreateView");
        if (mRootLayout == null) {
            // Setup order matters: findViews fills the fields every later step uses, and the
            // JavaScript interfaces are added before loadUrl so the first page already sees them.
            mRootLayout = inflater.inflate(R.layout.ac_integral_new, container, false);
            findViews();
            setViews();
            baseJsSetting();
            setClients();
            loadUrl();
        } else if (mRootLayout.getParent() != null){
            // On later calls the cached view may still be attached to its old container; a view
            // can have only one parent, so it is detached before being returned for re-adding.
            if (mRootLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup)mRootLayout.getParent()).removeView(mRootLayout);
            }
        }
        return mRootLayout;
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        if (null != mWebView) {
            mWebView.addJavascriptInterface(object, name);
        }
    }


    private void findViews() {
        mRlTitle = (RelativeLayout) mRootLayout.findViewById(R.id.top_linear_integral);
        mTitle = (TextView) mRootLayout.findViewById(R.id.integral_title);
        mBack = (TypefaceTextView) mRootLayout.findViewById(R.id.integral_title_back);
        mBtnClose = (TypefaceTextView) mRootLayout.findViewById(R.id.close_web_btn);
        mRefresh = (TextView) mRootLayout.findViewById(R.id.integral_title_refresh);
        mWebView = (WebView) mRootLayout.findViewById(R.id.integral_new_web);
        mProgressBar = (ProgressBar) mRootLayout.findViewById(R.id.show_upload_progress);
        mBottomLinear = (LinearLayout) mRootLayout.findViewById(R.id.hweb_bottom_linear);
        mEmptyView = mRootLayout.findViewById(R.id.emptyView);
        // The root must be focusable in touch mode and hold focus for its key listener to receive
        // the back key.
        mRootLayout.setFocusableInTouchMode(true);
        mRootLayout.requestFocus();
        mRootLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                boolean isConsume = true;
                // Only the release of the back key triggers performDoingBack and is consumed; the
                // press and all other keys return false and pass on.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    performDoingBack();
                } else {
                    isConsume = false;
                }
                return isConsume;
            }
        });
    }

    private void setViews() {
        mRootLayout.findViewById(R.id.btn_Retry).setOnClickListener(this);
        mRefresh.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
        // The layout's own title text stays when the controller gives no default title.
        if (StringUtils.isNotEmpty(setDefaultTitle())) {
            mTitle.setText(setDefaultTitle());
        }
        // INVISIBLE keeps the back button's space in the title bar, while GONE removes the title
        // bar and progress bar from layout.
        mBack.setVisibility(showBackButton() ? View.VISIBLE : View.INVISIBLE);
        mRlTitle.setVisibility(showTitleBar() ? View.VISIBLE : View.GONE);
        mProgressBar.setVisibility(showProgressBar() ? View.VISIBLE : View.GONE);
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void baseJsSetting() {
        WebSettings settings = mWebView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The same object is exposed under two names, so page scripts reach this fragment's
        // @JavascriptInterface methods as either Android or Android_Action.
        addJsInterface("Android", this);
        addJsInterface("Android_Action", this);

        onLoadJavascriptInterface(); // 加载新的接口通道

        // Subclass interfaces are added last, after the base channels and JsContext modules.
        addJavascriptInterfaces(mWebView);
    }

    private void setClients() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // At 100 the bar hides; any other value, for example 40, shows it again if hidden
                // and sets it to 40.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (mProgressBar.getVisibility() == View.GONE)
                        mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mTitle.setText(title);
                // Consecutive duplicates are skipped: titles A, A, B leave the stack as A, B.
                if (mTitleStack.isEmpty() || !mTitleStack.peek().equals(title)) {
                    mTitleStack.push(title);
                }
                receivedTitle(title);
                LogHelper.d(TAG, "title :" + title);
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsConfirm(webView, url, message, jsResult);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

        });
        mWebView.setWebViewClient(new WebViewClient() {
            private boolean mIsError;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "shouldOverrideUrlLoading() called with: url = [" + url + "]");
                // Returning true stops the WebView from loading the URL. The fragment-level hook,
                // such as the payment URL, goes first, then tel: links go to TeamService, then the
                // controller may take the URL. Otherwise an online device lets the WebView load it
                // and records it, and an offline one shows a toast and blocks it.
                boolean overriding = true;
                if (BaseWebViewFragment.this.shouldOverrideUrlLoading(url)) {
                    return overriding;
                }
                if (!StringUtils.isEmpty(url) && url.startsWith("tel:")) {
                    TeamService.callService(getActivity(), url);
                } else if(!overrideUrlLoading(url)){
                    // A bar left at 100 by the last page is reset to 0 and shown for the new load.
                    if (mProgressBar.getProgress() >= 100) {
                        mProgressBar.setProgress(0);
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    if (!ConnectionUtils.isConnected(getActivity())) {
                        ToastUtils.show(getActivity(), "网络尚未打开，请检查网络设置");
                    } else {
                        mCurrentUrl = url;
                        overriding = false;
                    }
                }
                return overriding;
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // mIsError stops onPageFinished from showing the web view over the error view;
                // onPageStarted clears it for the next load.
                mEmptyView.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
                mIsError = true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d(TAG, "onPageStarted() called with: url = [" + url + "], favicon = [" + favicon + "]");
                super.onPageStarted(view, url, favicon);

                if (mProgressBar.getProgress() >= 100) {
                    mProgressBar.setProgress(0);
                    mProgressBar.setVisibility(View.VISIBLE);
                }

                mIsError = false;
                mCurrentUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d(TAG, "onPageFinished() called with: url = [" + url + "]");
                super.onPageFinished(view, url);
                if (!mIsError){
                    mEmptyView.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void onLoadJavascriptInterface() {
        mJsContext.init(container());

        // 添加新的 Javascript 接口通道，通过node进行js调用
        addJsInterface("native_android_modules", this);

        // 运行时添加新的模块
        _import("native_android_account", null);
        _import("native_android_app", null);
        _import("native_android_net", null);
        _import("native_android_camera", null);
        _import("native_android_alert",null);
        _import("native_android_device",null);
        _import("native_android_share",null);
    }

    @JavascriptInterface
    public void _import(String modules_name, String mount_node) {
        if (mJsContext != null) {
            mJsContext._import(modules_name, mount_node);
        } else {
            LogHelper.w(TAG, "js context is null! ");
        }
    }

    public void loadUrl() {
        mCurrentUrl = setUrl();
        boolean netWork = mCurrentUrl != null && (mCurrentUrl.startsWith("file://") || ConnectionUtils.isConnected(getActivity()));
        mWebView.setVisibility(netWork ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(netWork ? View.GONE : View.VISIBLE);
        if (netWork) mWebView.loadUrl(mCurrentUrl);
    }

    public LinearLayout getBottomLinear() {
        return mBottomLinear;
    }

    public TypefaceTextView getBackBtn() {
        return mBack;
    }

    /**
     * 拦截url地址，如果有特殊操作或者参数则覆盖此方法，有利于统一处理
     */
    protected  boolean shouldOverrideUrlLoading(String url) {
       // Any URL containing this path opens the payment screen for a result and is not loaded in
       // the web view; an override that does not call super drops this handling.
       if (url.contains("headmaster/charge/choice?")) {
             WXPayEntryActivity.launchActivityForResult(this,PAY_REQUEST_CODE);
           return true;
       }
        return false;
    }

    protected void reload() {
        // Reloads the last recorded URL, which may be a page navigated to rather than the start
        // URL; with no URL yet it does nothing, and offline it only shows a toast.
        if (null != mCurrentUrl ) {
            if (ConnectionUtils.isConnected(getActivity())) {
                mWebView.loadUrl(mCurrentUrl);
            } else {
                ToastUtils.show(getActivity(), "网络尚未打开，请检查网络设置");
            }
        }
    }

    /**
     * 设置页面返回键的方式 back or close
     */
    @JavascriptInterface
    public void doback(String opt) {
        // Values other than "back" or "close" are ignored by setOpt.
        setOpt(opt);
    }

    /**
     * 关闭webview页面
     */
    @JavascriptInterface
    public void doClose(String opt) {
        close(opt);
    }

    /**
     * 触发app升级
     */
    @JavascriptInterface
    public void doUpdateApp(){
        updateApp();
    }

    protected void updateApp(){

    }

    protected void close(String opt) {
        // opt must not be null; "close" finishes the activity, "kidPlan" is handed to a
        // KidPlanWebActivity1 host, and any other value does nothing here.
        if (opt.equals(BACK_OPT_CLOSE)) {
            getActivity().finish();
        }
        if (opt.equals("kidPlan") && getActivity() instanceof KidPlanWebActivity1) {
            ((KidPlanWebActivity1)getActivity()).doPageH5Close(opt);
        }
    }

    protected void setOpt(String mOpt) {
        if (mOpt != null && (mOpt.equals(BACK_OPT_BACK) || mOpt.equals(BACK_OPT_CLOSE))) {
            this.mBackOpt = mOpt;
        }
    }

    @JavascriptInterface
    public void playCCVideo(String videoId, String title, String pic) {
        startPlayVideo(videoId, title, pic);
    }

    private void startPlayVideo(String videoId, String title, String pic) {
        Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
        intent.putExtra("intent_video_id_key", videoId);
        intent.putExtra("intent_video_title_key", title);
        intent.putExtra("intent_video_pic_key", pic);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.translate_activity_up, R.anim.translate_activity_none);
    }

    @JavascriptInterface
    public void downloadApk(String ver_number, String url) {
        // Both strings must be non-empty and the current page must share an origin with the app's
        // main hosts, as AppUrlMaker judges; otherwise only a failure toast is shown.
        if (!StringUtils.isEmpty(ver_number) && !StringUtils.isEmpty(url)
                && AppUrlMaker.isSameOrigin(mCurrentUrl, AppUrlMaker.getMainHosts())) {
            ApkDownLoad downLoad = new ApkDownLoad(AppCtx.getInstance(), url, "宝贝佳", "版本升级", ver_number);
            downLoad.execute();
        } else {
            ToastUtils.show(AppCtx.getInstance(), "升级失败!");
        }
    }

    private void setCloseBtnVisiable() {
        mBtnClose.setVisibility(View.VISIBLE);
    }

    /**
     * 页面回退
     */
    protected  void performDoingBack() {
         // In "back" mode with history, the page goes back, the close button appears and the
         // previous title is restored; otherwise, including the default "close" mode, the activity
         // finishes.
         if (BACK_OPT_BACK.equals(mBackOpt) && mWebView.canGoBack()) {
            setCloseBtnVisiable();
            mWebView.goBack();
            try{
                // Popping only when more than one title remains keeps peek off an empty stack: A,
                // B becomes A and shows A, while a single title stays unchanged.
                if (mTitleStack.size() > 1) {
                    mTitleStack.pop();
                    String title = mTitleStack.peek();
                    LogHelper.d(TAG,"title pop is " + title);
                    mTitle.setText(title);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
         } else {
             if (getActivity() != null) {
                 getActivity().finish();
             }
         }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.integral_title_back:
                performDoingBack();
                break;
            case R.id.integral_title_refresh:
                reload();
                break;
            // The close button always finishes the activity, whatever the back mode.
            case R.id.close_web_btn:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.btn_Retry:
                reload();
                break;
            default:
                break;
        }
    }

    /**
     * 添加 Javascript 接口通道
     */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    protected void addJsInterface(String channel_name, Object o) {
        if (mWebView != null) {
            mWebView.addJavascriptInterface(o, channel_name);
        }
    }

    protected WebView container() {
        return mWebView;
    }

    protected TextView title() {
        return mTitle;
    }

    @Override
    public void onPause() {
        super.onPause();
        mJsContext.onPause(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        mJsContext.onStop(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        mJsContext.onResume(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mJsContext.onDestroy(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mJsContext.onSaveInstanceState(getActivity(), outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to JsContext first; only the payment code also reveals the close
        // button.
        mJsContext.onActivityResult(getActivity(), requestCode, resultCode, data);
        if (requestCode == PAY_REQUEST_CODE) {
            setCloseBtnVisiable();
        }
    }

    protected void setPayColorUseKindergartenTheme(boolean flag) {
        isKindergarten = flag;
    }

    public String getCurrentUrl() {
        return mCurrentUrl;
    }
}
