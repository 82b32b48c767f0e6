/*
 * Activity that hosts one ActBaseWebViewFragment and acts as its controller and as its close and
 * app-update listener, so subclasses configure the page by overriding the controller methods here.
 * The URL travels in the launching Intent under KEY_URL and is read back by setUrl when the
 * fragment builds its view. Back presses, reloads and results of requests started by the activity
 * itself are passed to the fragment.
 */
package com.drametro.swift.parent.app.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.webkit.WebView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.activities.HBaseActivity;
import com.drametro.swift.parent.content.LogHelper;

public class BaseWebViewActivity extends HBaseActivity implements BaseWebViewController ,ActBaseWebViewFragment.WebViewCloseListener, ActBaseWebViewFragment.WebViewUpdateAppListener {

    public static final String KEY_URL = "url";

    protected ActBaseWebViewFragment mWebViewFragment;

    /**
     * Builds the explicit Intent for any activity class with the URL extra; subclasses reuse it
     * through doLaunch and doLaunchForResult by passing their own class.
     */
    public static Intent generateGeneralBaseIntent(Activity act, Class<? extends Activity> cls, String url) {
        Intent intent = new Intent(act, cls);
        intent.putExtra(KEY_URL, url);
        return intent;
    }

    protected static void doLaunch(Activity act,
                                 Class<? extends Activity> cls, String url) {
        final Intent intent = generateGeneralBaseIntent(act, cls, url);
        act.startActivity(intent);
    }

    protected static void doLaunchForResult(Activity act,
                                            Class<? extends Activity> cls,
                                            String url, int request) {
        final Intent intent = generateGeneralBaseIntent(act, cls, url);
        act.startActivityForResult(intent, request);
    }

    public static void HBaseLaunch(Activity act, String url) {
        doLaunch(act, BaseWebViewActivity.class, url);
    }

    public static void HBaseLaunch(Activity act, String url, int request) {
        doLaunchForResult(act, BaseWebViewActivity.class, url, request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogHelper.d("BaseWebViewActivity", "Activity onCreate pre");
        super.onCreate(savedInstanceState);
        LogHelper.d("BaseWebViewActivity", "Activity onCreate");
        // The no-title feature must be requested before setContentView, or the window throws once
        // content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_web);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has already re-added the fragment under its
        // class-name tag, so the re-created instance, which has no controller or listeners, is
        // only re-wired; adding another would stack two web views.
        mWebViewFragment = (ActBaseWebViewFragment) fragmentManager.findFragmentByTag(ActBaseWebViewFragment.class.getName());
        if (null != mWebViewFragment) {
            mWebViewFragment.setWebViewController(this);
            mWebViewFragment.setWebViewUpdateAppListener(this);
            mWebViewFragment.setWebViewCloseListener(this);
            LogHelper.d("BaseWebViewActivity", "Activity onCreate done");
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        try {
            mWebViewFragment = ActBaseWebViewFragment.class.newInstance();
            mWebViewFragment.setWebViewController(this);
            mWebViewFragment.setWebViewUpdateAppListener(this);
            mWebViewFragment.setWebViewCloseListener(this);
            transaction.add(R.id.fl_web, mWebViewFragment, ActBaseWebViewFragment.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // commitAllowingStateLoss lets the commit go through instead of throwing if state has
        // already been saved.
        transaction.commitAllowingStateLoss();
        LogHelper.d("BaseWebViewActivity", "Activity onCreate done");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 由页面（JsContext）以本Activity发起的请求，结果交给页面的fragment
        if (null != mWebViewFragment && (requestCode >> 16) == 0) {
            // The shift keeps only codes that fit in 16 bits, so 1000 >> 16 is 0 and
            // PAY_REQUEST_CODE is forwarded; support-library requests started from a fragment
            // carry a non-zero upper half and are routed by super.onActivityResult.
            mWebViewFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Empty hooks for subclasses; the fragment's own close has already finished the activity for
     * the "close" option.
     */
    @Override
    public void close(String closeWebOpt) {

    }

    @Override
    public void updateApp() {

    }

    @Override
    public void onBackPressed() {
        performDoingBack();
    }

    protected void performDoingBack() {
        if (null != mWebViewFragment) {
            mWebViewFragment.performDoingBack();
        }
    }

    protected void reload() {
        if (null != mWebViewFragment) {
            mWebViewFragment.reload();
        }
    }


    @Override
    public void addJavascriptInterfaces(WebView webView) {

    }

    @Override
    public String setUrl() {
        return getIntent().getStringExtra(KEY_URL);
    }

    /**
     * Defaults when a subclass overrides nothing: no default title, every bar shown, and no URL
     * interception, so links load normally in the web view.
     */
    @Override
    public String setDefaultTitle() {
        return null;
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

    @Override
    public boolean showTitleBar() {
        return true;
    }

    @Override
    public boolean showProgressBar() {
        return true;
    }

    @Override
    public boolean overrideUrlLoading(String url) {
        return false;
    }

    @Override
    public void receivedTitle(String title) {

    }
}
