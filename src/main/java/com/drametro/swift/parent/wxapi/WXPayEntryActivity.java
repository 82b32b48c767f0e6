/*
 * Shows a payment web page in a WebView and carries out the WeChat or Alipay payments that page
 * requests through JavaScript bridge methods. onCreate reads the launch extras, then loads either
 * the DUDU_MATH_PAY page or the payment-info page from makeUrl; doback lets the page decide what
 * the back key does. WeChat results return as a new intent that onNewIntent passes to onResp,
 * while the Alipay call runs on a worker thread and posts its result through MainHandler to
 * onAliPayResult. For DUDU_MATH_PAY both paths report a code via forwardToDuduMath and finish;
 * otherwise they reload the main page and show a toast.
 */
package com.drametro.swift.parent.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.HouseKeeper;
import com.drametro.swift.parent.app.IAnswerBox;
import com.drametro.swift.parent.app.activities.HBaseActivity;
import com.drametro.swift.parent.app.web.BaseWebViewActivity;
import com.drametro.swift.parent.biz.dudu_math.util.DuduServerUrl;
import com.drametro.swift.parent.biz.dudu_math.util.OpenURLHelper;
import com.drametro.swift.parent.biz.interaction.activities.PlayVideoActivity;
import com.drametro.swift.parent.biz.management.tool.ApkDownLoad;
import com.drametro.swift.parent.biz.management.tool.UpdateUtils;
import com.drametro.swift.parent.content.ut.UT;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付的入口
 * 1. 根据from_where区分在线支付还是点读机支付
 * 2.识别goto**的方法
 */
public class WXPayEntryActivity extends HBaseActivity implements IWXAPIEventHandler {

    private static final String TAG = "PayActivity#";

    /**
     * The what code of the message the Alipay thread posts to mHandler; MainHandler ignores
     * messages with any other what.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * The only two values doback accepts for mBackOpt: with back, performDoingBack steps back
     * through the WebView history; with close, it queries the pay state and then closes the
     * screen.
     */
    private static final String BACK_OPT_BACK = "back";
    private static final String BACK_OPT_CLOSE = "close";

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private View mEmptyView;
    private TextView mTitle;
    private IWXAPI mMsgApi;
    /**
     * Shown while performDoingBack waits for the pay state answer, and dismissed in both the reply
     * and silence callbacks.
     */
    private AlertDialog mAd;

    /**
     * Starts as close, so the back key closes the screen until the page calls doback with back.
     */
    private String mBackOpt = BACK_OPT_CLOSE;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage, and through
     * it onAliPayResult, runs on the main thread even though the Alipay result is produced on a
     * worker thread.
     */
    private MainHandler mHandler = new MainHandler(this);
    /**
     * Holds the ref extra, which is passed to makeUrl only for the first load; reloadMainPage
     * passes an empty referer instead.
     */
    private String mReferer;
    /**
     * True while a close query is pending, so repeated back presses start no second query and no
     * second dialog.
     */
    private boolean mIsConfirm;

    /**
     * 支付完成后接收消息用
     */
    public static final int REQUEST_CODE_PAY = 0x400;

    /**
     * 点读机发过来要支付的intent中的dudu_math标记
     */
    public static final String DUDU_MATH_PAY = "dudu_math_pay";
    public static final String INTENT_KEY_FROM_WHERE = "from_where";
    public static final String INTENT_KEY_URL = "url";
    public static final String INTENT_KEY_IS_FROM_DUDU = "is_from_dudu";

    /**
     * Only the exact value DUDU_MATH_PAY selects the alternate page and result routing; null or
     * any other value takes the payment-info path.
     */
    private String mFromWhere;// 有可能是dudu_math过来的
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature has to be requested before setContentView, which is why this line
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_pay);

        // Must run before the URL choice at the end of onCreate, which reads mFromWhere.
        getIntentValue();
        buildTitle();

        mReferer = getIntent().getStringExtra("ref");

        mWebView = (WebView) findViewById(R.id.webView);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        mEmptyView = findViewById(R.id.emptyView);
        // Set after buildTitle, so this listener replaces the one buildTitle gave the same back
        // button; when sIsFromDuduMath is set it sends result "1" to the other app instead of
        // running the normal back logic.
        findViewById(R.id.text_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UT.event(WXPayEntryActivity.this, "home_me_charge_back");
                // 从嘟嘟数学过来的跳回嘟嘟数学
                if (sIsFromDuduMath) {
                    forwardToDuduMath("1");
                } else {
                    performDoingBack();
                }
            }
        });

        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        /* WebView设置 */
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Both names expose the same object, so page scripts can reach the @JavascriptInterface
        // methods below under either name.
        mWebView.addJavascriptInterface(this, "Android");
        mWebView.addJavascriptInterface(this, "Android_Action");

        /* 加载控制 */
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hides the bar once loading reaches 100; onPageStarted or
                // shouldOverrideUrlLoading shows it again from 0 when the next load begins.
                if (newProgress >= 100) mProgressBar.setVisibility(View.INVISIBLE);
                mProgressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mTitle.setText(title);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {

            // Set by either error callback and cleared at each page start. Because onPageFinished
            // also runs after a failed load, this flag is what keeps the empty view showing in
            // that case.
            private boolean mIsError;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Resets the bar only when the previous load had finished; a redirect in the
                // middle of a load keeps the current progress.
                if (mProgressBar.getProgress() >= 100) {
                    mProgressBar.setProgress(0);
                    mProgressBar.setVisibility(View.VISIBLE);
                }

                view.loadUrl(url);
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // mEmptyView is clickable and calls refresh, so tapping it retries the failed
                // page.
                mEmptyView.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
                mIsError = true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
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
        // Example: when launched by launchDuduPayActivity, mFromWhere equals DUDU_MATH_PAY and the
        // URL comes from DuduServerUrl with the current AppCtx token. When launched by
        // launchActivity there are no extras, so makeUrl(mReferer) is used.
        if (!StringUtils.isEmpty(mFromWhere) && mFromWhere.equals(DUDU_MATH_PAY)) {
            mWebView.loadUrl(DuduServerUrl.getDuduPayUrlPath("18", AppCtx.getInstance().getAuthToken()));
        } else {
            mWebView.loadUrl(makeUrl(mReferer));
        }


    }

    private void getIntentValue() {
        mFromWhere = getIntent().getStringExtra(INTENT_KEY_FROM_WHERE);
        mUrl = getIntent().getStringExtra(INTENT_KEY_URL);
        // Defaults to false when the extra is absent, so the back button then runs
        // performDoingBack.
        sIsFromDuduMath = getIntent().getBooleanExtra(INTENT_KEY_IS_FROM_DUDU, false);
    }

    /**
     * 从点读机发起支付进入到此activity
     *
     * @param act
     * @param userToken
     */

    private boolean sIsFromDuduMath;
    /**
     * Static, so it carries over from launchDuduPayActivity into the new instance for
     * forwardToDuduMath to read. It stays null if that method never ran, and the JSON then
     * contains the text null.
     */
    private static String sUserId;

    /**
     * Stores userId, starts this activity with the three extras and finishes the caller. With
     * isClearActivity set, the flags start it as the only activity of a fresh task.
     */
    public static void launchDuduPayActivity(Activity act, String userToken, String userId,boolean isClearActivity, boolean isFromDuduMath) {
        sUserId = userId;
        Intent intent = new Intent(act, WXPayEntryActivity.class);
        if(isClearActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        intent.putExtra(INTENT_KEY_IS_FROM_DUDU, isFromDuduMath);
        intent.putExtra(INTENT_KEY_FROM_WHERE, DUDU_MATH_PAY);
        intent.putExtra(INTENT_KEY_URL, DuduServerUrl.getDuduPayUrlPath("18", userToken));
        act.startActivity(intent);
        act.finish();
    }



    /**
     * select Ccvideo server ccvideo platform
     */
    @android.webkit.JavascriptInterface
    public void playCCVideo(String vid, String title, String img) {
        // Lets the page open the video player; the three values are forwarded unchanged to
        // startPlayVideo.
        startPlayVideo(vid, title, img);
    }

    @android.webkit.JavascriptInterface
    public void downloadApk(String ver_number, String url) {
        // Both values must be non-empty; otherwise nothing is downloaded and a failure toast is
        // shown.
        if (!StringUtils.isEmpty(ver_number) && !StringUtils.isEmpty(url)) {
            ApkDownLoad apkDownLoad = new ApkDownLoad(AppCtx.getInstance(), url, "宝贝佳", "版本升级", ver_number);
            apkDownLoad.execute();
        } else {
            ToastUtils.show(AppCtx.getInstance(), "升级失败!");
        }
    }

    /**
     * Passes the three values under the intent_video_* keys and plays a slide-up enter transition.
     */
    private void startPlayVideo(String id, String title, String pic) {
        /** launch ccvideo activity */
        Intent intent = new Intent(this, PlayVideoActivity.class);
		/* set values */
        intent.putExtra("intent_video_id_key", id);
        intent.putExtra("intent_video_title_key", title);
        intent.putExtra("intent_video_pic_key", pic);
        startActivity(intent);
        overridePendingTransition(R.anim.translate_activity_up, R.anim.translate_activity_none);
    }

    /**
     * Wires the title-bar buttons; it must run after setContentView because it looks up views, and
     * it sets mTitle, which onReceivedTitle later writes to.
     */
    private void buildTitle() {
        /* 返回 */
        findViewById(R.id.text_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UT.event(WXPayEntryActivity.this, "home_me_charge_back");
                performDoingBack();
            }
        });
        /* 帮助 */
        findViewById(R.id.text_btn_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help page URL is AppUrlMaker.DEBUG_HOST plus a fixed path and the current
                // auth token.
                String url = AppUrlMaker.DEBUG_HOST() + "/api/v4/help?auth_token=" + AppCtx.getInstance().getAuthToken();
                BaseWebViewActivity.HBaseLaunch(WXPayEntryActivity.this, url);
            }
        });
        mTitle = (TextView) findViewById(R.id.title);
        /* 刷新 */
        findViewById(R.id.text_btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    /**
     * Reloads whatever page is current, unlike reloadMainPage, which goes back to the start page.
     */
    private void refresh() {
        mWebView.reload();
    }

    /**
     * Called after every payment result. The non-dudu branch passes an empty referer, so the URL
     * carries referer= with no value.
     */
    private void reloadMainPage() {
        if (!StringUtils.isEmpty(mFromWhere) && mFromWhere.equals(DUDU_MATH_PAY)) {
            mWebView.loadUrl(DuduServerUrl.getDuduPayUrlPath("18", AppCtx.getInstance().getAuthToken()));
        } else {
            mWebView.loadUrl(makeUrl(""));
        }

    }

    /**
     * Example: referer x gives getMainHosts() +
     * "/api/v4/payment/info?&referer=x&auth_token=<token>&noheader=1&app_ver=<version>&app_type=parent&os=Android";
     * a null referer is appended as the text null.
     */
    private String makeUrl(String referer) {
		/* 公共参数 */
        String url = AppUrlMaker.getMainHosts() + "/api/v4/payment/info?&referer=" + referer + "&auth_token=" + AppCtx.getInstance().getAuthToken() + "&noheader=1&app_ver=" + UpdateUtils.getVersionName(this) + "&app_type=parent&os=Android";
        return url;
    }

    /******
     * a template to describe H5 communicate with android
     *
     * @param args
     */
    @android.webkit.JavascriptInterface
    public void backtoapp(String args) {
    }

    /**
     * 复杂的网页执行支付宝支付
     *
     * @param payInfo {@String} sdk服务器返回的签名支付信息
     */
    @android.webkit.JavascriptInterface
    public void gotoaliapppay(final String payInfo) {
        // An empty or null payInfo is ignored, and the page gets no result.
        if (!TextUtils.isEmpty(payInfo)) {

            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(WXPayEntryActivity.this);
                    // pay blocks until the Alipay flow ends, which is why it runs on payThread;
                    // the result string reaches the main thread as msg.obj.
                    String result = alipay.pay(payInfo, true);

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * 调起微信支付
     *
     * @param appid
     * @param partnerId
     * @param prepayId
     * @param packageName
     * @param nonceStr
     * @param timeStamp
     * @param sign
     */
    @android.webkit.JavascriptInterface
    public void gotoweixinpay(String appid, String partnerId, String prepayId, String packageName, String nonceStr, String timeStamp, String sign) {
        Log.d(TAG, "gotoweixinpay: " + mFromWhere);
        System.out.println("---调用了 llllll---- " + sign + "|pn : " + packageName + "|apId: " + appid + "|paID:" + partnerId + "|ns: " + nonceStr);
        PayReq req = new PayReq();
        // Created anew on every call, replacing any earlier instance; onNewIntent reuses it to
        // decode the result.
        mMsgApi = WXAPIFactory.createWXAPI(this, null);
        // The request is sent only when WeChat is installed and supports the API; otherwise a
        // dialog offers to open the WeChat download page in a browser.
        if (mMsgApi.isWXAppInstalled() && mMsgApi.isWXAppSupportAPI()) {
            // The app id supplied by the page is registered immediately before the request is
            // sent.
            mMsgApi.registerApp(appid);
            req.appId = appid;
            req.partnerId = partnerId;
            req.prepayId = prepayId;
            req.packageValue = packageName;
            req.nonceStr = nonceStr;
            req.timeStamp = timeStamp;
            req.sign = sign;
            System.out.println("---调用了 llllll---- req.:" + req.sign);
            mMsgApi.sendReq(req);
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("您尚未安装微信，是否现在下载安装？")
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://weixin.qq.com/m"));
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            dialog.show();
        }
    }

    /**
     * 跳转到此Activity
     *
     * @param mActivity
     */
    public static void launchActivity(Activity mActivity) {
        // A null activity is ignored. No extras are set, so the screen takes the payment-info path
        // with a null referer.
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, WXPayEntryActivity.class);
            mActivity.startActivity(intent);
        }
    }

    /**
     * 跳转到此Activity 带返回结果
     *
     * @param mActivity     activity
     * @param requestCode
     */
    public static void launchActivityForResult(Activity mActivity, int requestCode) {
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, WXPayEntryActivity.class);
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 跳转到此Activity 带返回结果
     *
     * @param mFragment
     * @param requestCode
     */
    public static void launchActivityForResult(Fragment mFragment, int requestCode) {
        // The fragment must be attached; the result is delivered to the fragment, not to its
        // activity.
        if (mFragment != null && mFragment.getActivity() != null) {
            Intent intent = new Intent(mFragment.getActivity(), WXPayEntryActivity.class);
            mFragment.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the system back key through the same mBackOpt logic as the title-bar button.
        performDoingBack();
    }

    @android.webkit.JavascriptInterface
    public void doback(String opt) {
        System.out.println("---opt : " + opt);
        // Any other value, including null, leaves mBackOpt unchanged.
        if (opt != null && (opt.equals(BACK_OPT_BACK) || opt.equals(BACK_OPT_CLOSE))) {
            mBackOpt = opt;
        }
    }

    private void performDoingBack() {
        // Trace: with back and history, the WebView goes back one page. With back and no history,
        // neither branch matches and nothing happens. With close and no pending query, the dialog
        // is shown and the pay state is queried.
        if (BACK_OPT_BACK.equals(mBackOpt) && mWebView.canGoBack()) {
            mWebView.goBack();
        } else if (BACK_OPT_CLOSE.equals(mBackOpt) && !mIsConfirm) {
            mIsConfirm = true;
            mAd = new AlertDialog.Builder(WXPayEntryActivity.this).create();
            mAd.show();

            // Whichever callback arrives, the flag is cleared, the dialog is dismissed and the
            // activity finishes; the pay state itself is not inspected.
            AppCtx.getInstance().summonMaria().askAboutPayStateSelected(new IAnswerBox<HouseKeeper.PayState>() {

                @Override
                public void reply(HouseKeeper.PayState payState) {
                    mIsConfirm = false;
                    mAd.dismiss();

                    finish();
                }

                @Override
                public void silence(Exception e) {
                    mIsConfirm = false;
                    mAd.dismiss();

                    finish();
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // WeChat returns the pay result by starting this entry activity again. setIntent keeps
        // getIntent current, and handleIntent dispatches the result to onReq or onResp.
        super.onNewIntent(intent);
        setIntent(intent);
        // Null when gotoweixinpay has not run in this instance, so an API object is created just
        // to decode the intent.
        if (mMsgApi == null) {
            mMsgApi = WXAPIFactory.createWXAPI(this, null);
        }
        mMsgApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * 微信支付结果回调
     *
     * @param resp
     */
    @Override
    public void onResp(BaseResp resp) {
        // For DUDU_MATH_PAY, errCode maps to forwardToDuduMath codes: 0 gives "0", -1 and -2 give
        // "2" (-2 with no toast), and anything else gives "1". forwardToDuduMath also finishes the
        // activity. On the other path the main page reloads first and only a toast reports the
        // outcome.
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

        if (!StringUtils.isEmpty(mFromWhere) && mFromWhere.equals(DUDU_MATH_PAY)) {
            // 5: 微信支付的响应类型
            if (resp.getType() == 5) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("微信支付");
                String msg = null;
                if (resp.errCode == 0) {
                    msg = "交费成功";
                    forwardToDuduMath("0");
                } else if (resp.errCode == -1) {
                    msg = "支付出现异常，请稍后重试";
                    forwardToDuduMath("2");
                } else if (resp.errCode == -2) {
                    msg = null;
                    forwardToDuduMath("2");
                } else {
                    msg = "支付出现异常，请稍后重试";
                    forwardToDuduMath("1");
                }
                // msg stays null for -2, so that case shows no toast.
                if (msg != null) {
                    builder.setMessage(msg);
                    ToastUtils.show(this, msg);
                }
            }
        } else {
            reloadMainPage();

            if (resp.getType() == 5) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("微信支付");
                String msg = null;
                if (resp.errCode == 0) {
                    msg = "交费成功";
                } else if (resp.errCode == -1) {
                    msg = "支付出现异常，请稍后重试";
                } else if (resp.errCode == -2) {
                    msg = null;
                } else {
                    msg = "支付出现异常，请稍后重试";
                }
                if (msg != null) {
                    builder.setMessage(msg);
                    ToastUtils.show(this, msg);
                }
            }
        }
    }

    private void onAliPayResult(Message msg) {
        // Reloads before the outcome is read, in both branches; in the DUDU_MATH_PAY branch, the
        // forwardToDuduMath call that follows then finishes the activity.
        reloadMainPage();

        AliPayResult mPayResult = new AliPayResult((String) msg.obj);
        // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
        mPayResult.getResult();
        // Trace for DUDU_MATH_PAY: 9000 and 8000 send "0", 6001 sends "1", and any other status,
        // null included, sends "2". The other branch only picks the toast text.
        String resultStatus = mPayResult.getResultStatus();

        String msgShow = null;
        if (!StringUtils.isEmpty(mFromWhere) && mFromWhere.equals(DUDU_MATH_PAY)) {
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                msgShow = "交费成功";
                forwardToDuduMath("0");

            } else if (TextUtils.equals(resultStatus, "8000")) {
                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                msgShow = "支付成功";
                forwardToDuduMath("0");
            } else if (TextUtils.equals(resultStatus, "6001")) {
                // 当操作取消时
                msgShow = null;
                forwardToDuduMath("1");
            } else {
                // 当前支付出现问题
                msgShow = "支付出现异常，请稍后重试";
                forwardToDuduMath("2");
            }
        } else {
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                msgShow = "交费成功";

            } else if (TextUtils.equals(resultStatus, "8000")) {
                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                msgShow = "支付成功";
            } else if (TextUtils.equals(resultStatus, "6001")) {
                // 当操作取消时
                msgShow = null;
            } else {
                // 当前支付出现问题
                msgShow = "支付出现异常，请稍后重试";
            }
        }

        // Only the toast displays msgShow; 6001 leaves it null, so nothing is shown.
        if (null != msgShow) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("支付宝支付");
            builder.setMessage(msgShow);
            ToastUtils.show(this, msgShow);
        }
    }

    /**
     * Holds the activity weakly so a pending pay result does not keep a finished activity alive;
     * once the reference is cleared, queued messages are dropped instead of handled.
     */
    private static class MainHandler extends Handler {
        private WeakReference<WXPayEntryActivity> mActs = null;

        public MainHandler(WXPayEntryActivity act) {
            mActs = new WeakReference<WXPayEntryActivity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActs != null && mActs.get() != null) {
                WXPayEntryActivity act = mActs.get();
                switch (msg.what) {
                    case SDK_PAY_FLAG:
                        act.onAliPayResult(msg);
                        break;
                    default:
                        break;
                }
            } else {
                removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Puts the result code and a Base64 JSON array containing sUserId into the params, sends them
     * as a pay response through OpenURLHelper, then finishes the activity, so callers must not use
     * the activity afterwards.
     */
    private void forwardToDuduMath(String result) {
        Map<String, String> params = new HashMap<>(1);
        params.put("result", result);
        String payments = "[{" + "\"user_id\": \"" + sUserId +
                "\"," +
                "\"goods_id\": \"test_goods_id_ce11e6bfeb237b43b51781\"," +
                "\"order_id\": \"test_order_id_feb237b43b5178\"" +
                "}]";
        // Base64.DEFAULT wraps long output with line breaks and ends it with one; getBytes uses
        // the platform default charset.
        String base64Str = Base64.encodeToString(payments.getBytes(), Base64.DEFAULT);
        params.put("data", base64Str);
        OpenURLHelper.OpenURL(this,
                "com.enuma.todomath.drametro",
                "todomath",
                OpenURLHelper.OpenURLType.Response,
                "pay",
                params);
        finish();
    }
}
