/*
 * Manages the device's XG push registration and keeps the server's record of the push token in
 * step with it. init stores the context and the logout callback and must run before onCreate.
 * onCreate registers with XG when no token is held and attaches one broadcast receiver. When XG
 * reports a token, it is sent to the server on the main thread, and the single pending task queued
 * through excuteWhenRegisterSuccess runs. logOut asks the server to cancel the token; only on
 * success does it unregister push, drop the receiver and clear the token, so a later onCreate
 * registers again.
 */
package com.drametro.swift.parent.app;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.content.AppCallback;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.drametro.swift.parent.biz.XG.PushReceiver;
import com.drametro.swift.parent.common.utils.PackageUtils;
import com.drametro.swift.parent.common.widgets.loading.BaseLoadingView;
import com.drametro.swift.parent.common.widgets.loading.PageLoadingDialog;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.tendcloud.tenddata.TCAgent;

public class XGDelegate {

    /**
     * Null until XG reports success, and set back to null by onFail and onLogOff. build and logOut
     * both branch on whether it is null.
     */
    private String mPushToken;
    private XgCallback mCallback;
    private Context mCtx;
    /**
     * Only one pending task is kept. It runs once, on the first successful registration with a
     * non-empty token, and is then set back to null.
     */
    private Runnable mPreparedRunnable;
    /**
     * Set true when a non-empty token arrives; init sets it back to false.
     */
    private boolean mIsPrepared;
    private PushReceiver mPushReceiver = null;
    private static final String TAG = "XGDelegate";


    public interface XgCallback {
        public void onLogOut(Activity act);

        public void onLogOutError(Activity act);
        
    }

    /**
     * The holder class is initialized on the first access to XGDelegateProxy, so the instance is
     * created then and shared by all callers.
     */
    public static XGDelegate getInstance() {
        return XGDelegateProxy.sInstance;
    }


    public static class XGDelegateProxy {

        public static XGDelegate sInstance = new XGDelegate();
    }

    private XGDelegate() {
    }

    /**
     * Resets readiness and drops any pending task but keeps a token already held. Calling init
     * again therefore does not by itself make build register anew.
     */
    public void init(Context ctx, XgCallback callback) {
        mIsPrepared = false;
        mPreparedRunnable = null;
        mCtx = ctx;
        mCallback = callback;
    }

    public void onCreate() {
        build();
        registerPushReciver();
    }

    private void build() {
        // Registration runs only while no token is held; after logOut clears the token, the next
        // onCreate registers again.
        if (null == mPushToken) {
            try {
                XGPushConfig.enableDebug(mCtx, true);
                XGPushManager.registerPush(mCtx, new XGIOperateCallback() {
                    @Override
                    public void onSuccess(final Object data, int flag) {
                        // Posting to the main looper makes the token write, the server upload and
                        // the pending task all run on the main thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                mPushToken = (String) data;
                                // A null or empty token is still stored, but it is not uploaded
                                // and does not mark the delegate ready; the success log below runs
                                // either way.
                                if (!StringUtils.isEmpty(mPushToken)) {
                                    sendPushTokenInfo(mCtx);
                                    mIsPrepared = true;
                                    if (null != mPreparedRunnable) {
                                        // The task runs before the field is cleared. If it calls
                                        // excuteWhenRegisterSuccess again, that call sees
                                        // mIsPrepared already true and runs its task immediately
                                        // instead of queuing it.
                                        mPreparedRunnable.run();
                                        mPreparedRunnable = null;
                                    }
                                }
                                Log.w("TPush", "+++ register push sucess. token:" + data);
                            }
                        });
                    }

                    @Override
                    public void onFail(final Object data, int errCode, String msg) {
                        // The token is left unset on failure, so a later build call registers again
                        // and logOut makes no server call.
                        mPushToken = null;
                        Log.w("TPush", "+++ register push fail. token:" + data + ", errCode:" + errCode + "," + "msg:" + msg);
                    }
                });
            } catch (Exception e) {
                // A thrown registration error is reported to TCAgent, and the SDK version check
                // below still runs.
                TCAgent.onError(mCtx, e);
            }

            // On API level 9 and lower, XGPushService is also started explicitly.
            if (Build.VERSION.SDK_INT <= 9) {
                Intent service = new Intent(mCtx, XGPushService.class);
                mCtx.startService(service);
            }
        }
    }

    /**
     * Runs the task at once when ready; otherwise it stores the task, replacing any stored before.
     * Only the most recent task runs when the token arrives.
     */
    public void excuteWhenRegisterSuccess(Runnable runnable) {
        if (mIsPrepared) {
            runnable.run();
        } else {
            mPreparedRunnable = runnable;
        }
    }

    public String getPushToken() {
        return mPushToken;
    }

    /**
     * Uploads the push token with the current auth token, client type, the platform string and the
     * app version name. A failure is reported to TCAgent and a success is only logged, and
     * mIsPrepared is set right after this call, so readiness does not wait on the upload.
     */
    private void sendPushTokenInfo(final Context act) {
        String push_token = mPushToken;
        String auth_token = BaseAppCtx.getBaseInstance().getAuthToken();

        BaseAppCtx.getBaseInstance().getLoginService().sendPushTokenInfo(act, auth_token, push_token, BaseAppCtx.getBaseInstance().getClientType(), "android",
                PackageUtils.getVersionName(act), new AppCallback<String>() {
                    @Override
                    public void onError(Exception e) {
                        TCAgent.onError(act, e);
                    }

                    @Override
                    public void callback(final String str) {
                        LogUtils.e("abc", "---------passportHandler--------登陆后发送pushtoken消息----------" + str);
                    }

                });
    }

    /**
     * 注册一个PushReceiver
     */
    public void registerPushReciver() {
        LogUtils.d(TAG, "~ exit to login~ start registering ");
        // The null check keeps at most one receiver registered; unregisterPushReceiver sets the
        // field back to null so it can be registered again.
        if (null == mPushReceiver) {
            LogUtils.d(TAG, "~ exit to login~ start registering INNER ");
            mPushReceiver = new PushReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.tencent.android.tpush.action.PUSH_MESSAGE");
            intentFilter.addAction("com.tencent.android.tpush.action.FEEDBACK");
            intentFilter.addAction("com.tencent.android.tpush.action.SDK");
            intentFilter.addAction("com.tencent.android.tpush.action.INTERNAL_PUSH_MESSAGE");
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
            intentFilter.addAction(Intent.ACTION_MEDIA_CHECKING);
            intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
            // The highest priority places this receiver first whenever one of these actions
            // arrives as an ordered broadcast.
            intentFilter.setPriority(java.lang.Integer.MAX_VALUE);
            mCtx.registerReceiver(mPushReceiver, intentFilter);
        }
    }

    /**
     * 注销PushReceiver
     */
    public void unregisterPushReceiver() {
        if (null != mPushReceiver) {
            LogUtils.d(TAG, "~ exit to login~ start UNregistering ");
            // Cancels the receiver's notifications before unregistering, using the same context
            // the receiver was registered on.
            mPushReceiver.cancelNotification(mCtx);
            mCtx.unregisterReceiver(mPushReceiver);
            mPushReceiver = null;
        }
    }

    public void logOut(final Activity act) {
        final String push_token = mPushToken;
        // Without a token there is nothing to cancel on the server, so the error callback fires at
        // once and no dialog is shown.
        if (null == mPushToken) {
            if (null != mCallback) {
                mCallback.onLogOutError(act);
            }
            return;
        }
        String auth_token = AppCtx.getInstance().getAuthToken();
        String client_type = AppCtx.getInstance().getClientType();

        // build loading
        final PageLoadingDialog dialog = null != act ? new PageLoadingDialog(act, BaseLoadingView.STYLE_WHITE, "正在退出...") : null;
        // The loading dialog needs an Activity. With a null act the request still runs without a
        // dialog, and both callbacks skip the dismiss.
        if (null != dialog)
            dialog.show();
        // Push is unregistered only after the server accepts the cancellation. On onError, the
        // token, receiver and push registration are all kept.
        BaseAppCtx.getBaseInstance().getLoginService().cancelPushTokenInfo(mCtx, auth_token, push_token, client_type, "android", new AppCallback<String>() {
            @Override
            public void onError(Exception e) {
                if (null != dialog)
                    dialog.dismiss();
                if (null != mCallback) {
                    mCallback.onLogOutError(act);
                }

            }

            @Override
            public void callback(String str) {
                // After the server accepts, XG registration is dropped and onLogOff detaches the
                // receiver and clears the token, so the next onCreate registers afresh. The dialog
                // is dismissed before onLogOut runs.
                XGPushManager.unregisterPush(mCtx);
                onLogOff();
                if (null != dialog)
                    dialog.dismiss();
                if (null != mCallback) {
                    mCallback.onLogOut(act);
                }
            }
        });
    }

    /**
     * Clearing the token also makes a repeated logOut go straight to onLogOutError without a
     * server call.
     */
    private void onLogOff() {
        unregisterPushReceiver();
        mPushToken = null;
    }


}
