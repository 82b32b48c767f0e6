/*
 * Shared web screen: the launching intent carries the URL and a type code, the type decides which
 * title-bar buttons show, and the page's title and load progress drive the title text and progress
 * bar. Load errors swap the web view for an empty view with a retry button, and the URL being
 * loaded is tracked so retry, refresh and subclasses act on it. Page scripts reach this activity
 * as "Android" to choose whether back steps through page history or closes the screen, and both
 * the system back and the title-bar back follow that choice. Entering the page and finishing the
 * screen each send an analytics event.
 */
package com.drametro.swift.parent.biz.webtools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.drametro.core.common.utils.ConnectionUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.common.widgets.ctextview.TypefaceTextView;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.activities.HBaseActivity;
import com.drametro.swift.parent.content.ut.UT;

import java.util.HashMap;

/**
 * 父母端公共的webactivity
 */
public class HBWebViewActivity extends HBaseActivity implements View.OnClickListener {
    /**
     * Intent extra holding one of the TYPE_ codes below; doLaunch sets it, doLaunchForResult does
     * not.
     */
    public static final String INTENT_VALUE_KEY = "intent_value_key";
    protected static final String INTENT_KEY_URL = "url";
    public static final int TYPE_FOUR_HAVE_ALL = 4;//返回按钮和 刷新按钮都有
    public static final int TYPE_ONE_NO_REFRESH = 1;//没有 刷新按钮
    public static final int TYPE_TWO_NO_BACK = 2;//没有 返回按钮
    public static final int TYPE_THREE_NO_REFRESH_AND_BACK = 3;//既没有 刷新按钮 也没有返回按钮

    /**
     * The only two values setOpt accepts for mBackOpt.
     */
    protected static final String BACK_OPT_CLOSE = "close";
    protected static final String BACK_OPT_BACK = "back";

    private TypefaceTextView mBack;
    private TypefaceTextView mRefresh;
    /**
     * Stays -1 when the intent carries no type, which matches no case in modifyTitleBarByType and
     * leaves the buttons as the layout defines them.
     */
    private int mType = -1;
    private String mCurrentUrl;
    private ProgressBar mProgressBar;
    private View mEmptyView;
    private LinearLayout mBottomLinear; // 视图下方的标题栏

    public LinearLayout getBottomLinear() {
        return mBottomLinear;
    }

    public TypefaceTextView getBackBtn() { return mBack; }

    protected WebView mWebView;
    protected TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_hweb_view);
        // 区分父类的界面的header 和 footer中的控件是否显示
        mType = getIntent().getIntExtra(INTENT_VALUE_KEY, -1);
        initView();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initView() {

        mTitle = (TextView) findViewById(R.id.integral_title);
        mBack = (TypefaceTextView) findViewById(R.id.integral_title_back);
        mWebView = (WebView) findViewById(R.id.integral_new_web);
        mProgressBar = (ProgressBar) findViewById(R.id.show_upload_progress);
        mBottomLinear = (LinearLayout) findViewById(R.id.hweb_bottom_linear);
        mEmptyView = findViewById(R.id.emptyView);

        Button btnRetry = (Button) findViewById(R.id.btnRetry);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });

        mRefresh = (TypefaceTextView) findViewById(R.id.integral_title_refresh);
        mRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reload();
            }
        });
        mBack.setOnClickListener(this);
        modifyTitleBarByType(mType);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Exposes this activity's @JavascriptInterface methods, doback and doClose here, to page
        // scripts under the name "Android".
        mWebView.addJavascriptInterface(this, "Android");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again if hidden and updates
                // it.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (mProgressBar.getVisibility() == View.GONE) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mTitle.setText(title);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            // Set by onReceivedError and cleared by onPageStarted, so onPageFinished can tell
            // whether the load that just ended failed.
            private boolean mIsError;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A finished bar sits at 100, so it is reset and shown before the next load
                // begins.
                if (mProgressBar.getProgress() >= 100) {
                    mProgressBar.setProgress(0);
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                view.loadUrl(url);
                // Recorded here and in onPageStarted so reload and getCurrentUrl follow navigation
                // inside the page.
                mCurrentUrl = url;
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The empty view with its retry button replaces the page until a later load
                // finishes without error.
                mEmptyView.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
                mIsError = true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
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
                super.onPageFinished(view, url);
                if (!mIsError) {
                    mEmptyView.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                }
            }
        });
        // The first URL comes from the launching intent; if it is absent, mCurrentUrl starts as
        // null and reload does nothing until a page starts.
        mCurrentUrl = makeUrl();
        mWebView.loadUrl(mCurrentUrl);
        /**统计进入页面的时间*/
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // Entry event with user, platform, time in milliseconds and the start URL; finish sends
        // the matching leave event.
        hashMap.put("user_id", AppCtx.getInstance().mAccountInfo.getUserId());
        hashMap.put("platform_type", "Android");
        hashMap.put("enter_time", String.valueOf(System.currentTimeMillis()));
        hashMap.put("web_url", mCurrentUrl);
        UT.event(this, "hv_web_view_enter_time", hashMap);

    }

    /**
     * 1 hides refresh, 2 hides back, 3 hides both and 4 shows both; any other value changes
     * nothing.
     */
    private void modifyTitleBarByType(int type) {
        switch (type) {
            case TYPE_TWO_NO_BACK:
                mBack.setVisibility(View.GONE);
                break;
            case TYPE_ONE_NO_REFRESH:
                mRefresh.setVisibility(View.GONE);
                break;
            case TYPE_THREE_NO_REFRESH_AND_BACK:
                mBack.setVisibility(View.GONE);
                mRefresh.setVisibility(View.GONE);
                break;
            case TYPE_FOUR_HAVE_ALL:
                mBack.setVisibility(View.VISIBLE);
                mRefresh.setVisibility(View.VISIBLE);
                break;
        }
    }

    private String makeUrl() {
        return getIntent().getStringExtra(INTENT_KEY_URL);
    }

    private void reload() {
        // Reloads the tracked current URL, not the start URL; without a connection it only shows a
        // toast.
        if (mCurrentUrl != null) {
            if (ConnectionUtils.isConnected(this))
                mWebView.loadUrl(mCurrentUrl);
            else
                ToastUtils.show(this, "网络尚未打开，请检查网络设置");
        }
    }

    protected static void doLaunch(Activity act, Class<? extends Activity> cls, String url, int type) {
        Intent intent = new Intent(act, cls);
        intent.putExtra(INTENT_KEY_URL, url);
        intent.putExtra(INTENT_VALUE_KEY, type);
        act.startActivity(intent);
    }

    /**
     * No type extra is put, so a screen started this way keeps the layout's default title bar.
     */
    protected static void doLaunchForResult(Activity act, Class<? extends Activity> cls, String url, int rq) {
        Intent intent = new Intent(act, cls);
        intent.putExtra(INTENT_KEY_URL, url);
        act.startActivityForResult(intent, rq);
    }

    public static void HBaseLaunch(Activity mAc, String url) {
        HBWebViewActivity.doLaunch(mAc, HBWebViewActivity.class, url, TYPE_FOUR_HAVE_ALL);
    }

    // 4种web type 的统一init
    public static void HBaseLaunch(Activity mAc, String url, int type) {
        HBWebViewActivity.doLaunch(mAc, HBWebViewActivity.class, url, type);
    }

    // 以startActivityForResult的方式启动
    public static void HBaseLaunch(Activity mAc, String url, int rq,boolean cacheable) {
        HBWebViewActivity.doLaunchForResult(mAc, HBWebViewActivity.class, url, rq);
    }

    /**
     * 网页调用, 设置返回规则
     */
    @JavascriptInterface
    public void doback(String opt) {
        setOpt(opt);
    }

    /**
     * 由网页js调用的关闭接口, 具体处理在子类的doH5Close中实现
     */
    @JavascriptInterface
    public void doClose(String ref) {
        // Forwards to doH5Close, which does nothing here; a subclass can override it to react.
        doH5Close(ref);
    }

    protected void doH5Close(String ref) {
    }

    protected void setOpt(String opt) {
        // Any value other than "back" or "close", including null, is ignored and the previous rule
        // stays.
        if (opt != null && (opt.equals(BACK_OPT_BACK) || opt.equals(BACK_OPT_CLOSE))) {
            mBackOpt = opt;
        }
    }

    /**
     * Replaces the default back handling so the page-chosen rule applies to the system back button
     * too.
     */
    @Override
    public void onBackPressed() {
        performDoingBack();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.integral_title_back:
                performDoingBack();
                break;
            default:
                break;
        }
    }

    protected void performDoingBack() {
        // Steps back in page history only under the "back" rule and while history exists;
        // otherwise the screen closes.
        if (BACK_OPT_BACK.equals(mBackOpt) && mWebView.canGoBack()) {
            mWebView.goBack();
        } else finish();
    }

    /**
     * Defaults to "close", so until a page calls doback, back leaves the screen.
     */
    protected String mBackOpt = BACK_OPT_CLOSE;

    protected String getCurrentUrl() {
        return mCurrentUrl;
    }

    /**
     * Each close through performDoingBack passes here, so the leave event is sent with the last
     * tracked URL before the screen finishes.
     */
    @Override
    public void finish() {
        /**统计退出页面的时间*/
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("user_id", AppCtx.getInstance().mAccountInfo.getUserId());
        hashMap.put("platform_type", "Android");
        hashMap.put("leave_time", String.valueOf(System.currentTimeMillis()));
        hashMap.put("web_url", mCurrentUrl);
        UT.event(this, "hv_web_view_leave_time", hashMap);

        super.finish();
    }
}
