/*
 * Drives the passport flows (login, auto-login, registration, verification-code requests,
 * secure-number setup and phone-number change) through services taken from BaseAppCtx. Each public
 * method returns silently on null arguments. It then shows a PageLoadingDialog, calls a remote
 * service with an AppCallback, and maps the returned status code to verifier-view state and
 * toasts. Successful login and registration both end in requestAccountInfo, which syncs the
 * account held in AppCtx and then opens either an SDK connection fragment or the home screen.
 * CallbackFactory builds the shared login and change-phone callbacks, and AccountArranger turns a
 * server user model into the process-wide user delegate.
 */
package com.drametro.swift.parent.biz.passport.content;

import android.app.Activity;
import android.content.Intent;
import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.app.BaseAppDataDelegate;
import android.drametro.core.biz.passport.content.PassportToasting;
import android.drametro.core.biz.passport.content.SPAccountManager;
import android.drametro.core.biz.passport.content.UserDelegate;
import android.drametro.core.biz.passport.views.LoginVerifierView;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.configuration.notification.internal.E_NotifyCategoryDefine;
import android.drametro.core.content.AppCallback;
import android.drametro.core.db.DaoSession;
import android.drametro.core.db.User;
import android.drametro.core.notification.internal.NotifyInternal;
import android.drametro.core.service.internal.remote.models.CommonResult;
import android.drametro.core.service.internal.remote.models.account.AccountGetCodeModel;
import android.drametro.core.service.internal.remote.models.account.LoginModel;
import android.drametro.core.service.internal.remote.models.account.TransactionID;
import android.drametro.core.service.internal.remote.models.account.UserInfoModel;
import android.drametro.core.service.internal.remote.models.account.change_phone_no.ChPhoneNoStepModel;
import android.drametro.core.service.internal.remote.models.account.secure_no.SecureNoSetModel;
import android.support.v4.app.FragmentManager;

import com.android.volley.NetworkResponse;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.dudu_math.view.SDKConnectionActivity;
import com.drametro.swift.parent.biz.dudu_math.view.SDKConnectionActivityAuthLoginFragment;
import com.drametro.swift.parent.biz.home.activities.HomeNewActivity;
import com.drametro.swift.parent.common.widgets.loading.BaseLoadingView;
import com.drametro.swift.parent.common.widgets.loading.PageLoadingDialog;

/**
 * Holds only static methods and static nested helpers; no instance state is kept, so all shared
 * state lives in BaseAppCtx, AppCtx and SPAccountManager.
 */
public class PassportHandler {

    /**
     * Log tag prefix used by this class and by the nested CallbackFactory.
     */
    private static final String TAG = "PassportHandler#";

    /**
     * The login callback is built in the argument list, so its loading dialog is already showing
     * before the request is sent; client type and device id come from BaseAppCtx.
     */
    public static void performLogin(Activity act, String mobileNo, String verifyCode) {
        if(CheckUtils.isNull(act, mobileNo, verifyCode)) return;
        BaseAppCtx.getBaseInstance().getLoginService().login(act, mobileNo, verifyCode, BaseAppCtx.getBaseInstance().getClientType(), BaseAppCtx.getBaseInstance().getDeviceId(act), CallbackFactory.getLoginCallback(act));
    }

    /**
     * Skips credential exchange and goes straight to account sync; alessonId ends up as the
     * "lesson_id" extra on the home-screen intent when act is not an SDKConnectionActivity.
     */
    public static void performAutoLogin(Activity act, String alessonId) {
        if(CheckUtils.isNull(act)) return;
        requestAccountInfo(act, null,true, alessonId, null);
    }

    public static void performLoginGettingCode(final Activity act, final LoginVerifierView verifierView, String mobileNo) {
        if(CheckUtils.isNull(act, verifierView, mobileNo)) return;
        // Shown before the request; every callback path below dismisses it first, so no branch
        // leaves it on screen.
        final PageLoadingDialog pageLoadingDialog = new PageLoadingDialog(act, BaseLoadingView.STYLE_WHITE);
        pageLoadingDialog.show();
        BaseAppCtx.getBaseInstance().getLoginService().getLoginCode(act, mobileNo, BaseAppCtx.getBaseInstance().getClientType(), new AppCallback<AccountGetCodeModel>() {
            @Override
            public void callback(AccountGetCodeModel accountGetCodeModel) {
                pageLoadingDialog.dismiss();
                // A missing model is treated as failure without a toast; the status here is read
                // from the model itself rather than from getResult().
                if(accountGetCodeModel == null) { verifierView.setVerifyingFaied(); return;}
                // Status 0 means the code was sent, and the early return keeps the failure marking
                // below from running.
                if(accountGetCodeModel.getStatus() == 0) { verifierView.setVerifyingSuccess(); return;}
                // Any nonzero status marks the view failed with false, then picks a toast: for
                // example status 6 gives the incorrect-mobile toast, 3 the not-registered toast, 1
                // the verify-failed toast, and any other value the network-error toast.
                verifierView.setVerifyingFaied(false);
                if(accountGetCodeModel.getStatus() == 3) {
                    PassportToasting.showNotRegisteredError(act);
                } else if(accountGetCodeModel.getStatus() == 6) {
                    ToastUtils.show(act, R.string.string_passport_toast_mobile_incorrect);
                } else if(accountGetCodeModel.getStatus() == 1) {
                    ToastUtils.show(act, R.string.string_passport_toast_verify_failed);
                } else {
                    PassportToasting.showNetError(act);
                }
            }

            @Override
            public void onError(Exception exception) {
                pageLoadingDialog.dismiss();
                verifierView.setVerifyingFaied();
            }
        });
    }

    public static void performRegister(final Activity act, String mobileNo, String verifyCode) {
        if(CheckUtils.isNull(act,  mobileNo, verifyCode)) return;
        // On success this dialog is not dismissed here but handed to requestAccountInfo, so one
        // dialog covers both registration and the account sync that follows.
        final PageLoadingDialog pageLoadingDialog = new PageLoadingDialog(act, BaseLoadingView.STYLE_WHITE, "正在注册...");
        pageLoadingDialog.show();
        BaseAppCtx.getBaseInstance().getRegisterService().register(act, mobileNo, verifyCode, BaseAppCtx.getBaseInstance().getClientType(), BaseAppCtx.getBaseInstance().getDeviceId(act), new AppCallback<LoginModel>() {
            @Override
            public void callback(LoginModel loginModel) {
                // A null model or a model without user data counts as failure; the status is then
                // read from the nested result, which may itself be null and falls to the
                // network-error toast.
                if((loginModel == null || loginModel.getData() == null)) {
                    CommonResult result = loginModel == null ? null : loginModel.getResult();
                    // In registration, status 3 means the number is already registered, the
                    // reverse of the login callback, where 3 means not registered.
                    if(result != null && result.getStatus() == 3) {
                        PassportToasting.showRegisterAlready(act);
                    } else if(result != null && result.getStatus() == 6) {
                        ToastUtils.show(act, R.string.string_passport_toast_mobile_incorrect);
                    } else if(result != null && result.getStatus() == 1) {
                        ToastUtils.show(act, R.string.string_passport_toast_verify_failed);
                    } else {
                        PassportToasting.showNetError(act);
                    }
                    pageLoadingDialog.dismiss();
                    return;
                }

                UserInfoModel data = loginModel.getData();

                // Besides converting, this call installs the delegate globally through
                // BaseAppDataDelegate; a null return means the server sent no user id.
                UserDelegate convertUserDelegate = AccountArranger.convertUserDelegate(data);
                if(convertUserDelegate == null) { LogUtils.e(TAG, "perform register error delegate is null"); PassportToasting.showNetError(act); pageLoadingDialog.dismiss(); return;}
                // Uses the two-argument overload, so no lesson id or caller callback reaches the
                // sync.
                requestAccountInfo(act, pageLoadingDialog);
            }

            @Override
            public void onError(Exception exception) {
                pageLoadingDialog.dismiss();
                LogUtils.e(TAG, "perform register error ", exception);
                PassportToasting.showNetError(act);
            }
        });
    }

    public static void performRegisterGettingCode(final Activity act, final LoginVerifierView verifierView, String mobileNo) {

    }

    /**
     * Reads auth token, session id and user id from the app contexts, so an account must already
     * be loaded in AppCtx.mAccountInfo before this is called.
     */
    public static void performSetSecureGettingCode(final Activity act, final LoginVerifierView verifierView, String secureMobileNo){
        if(CheckUtils.isNull(act, verifierView, secureMobileNo)) return;
        final PageLoadingDialog pageLoadingDialog = new PageLoadingDialog(act, BaseLoadingView.STYLE_WHITE);
        pageLoadingDialog.show();
        BaseAppCtx.getBaseInstance().getSecureNoService().getFirstSecureVerifyCode(act, secureMobileNo,
                BaseAppCtx.getBaseInstance().getAuthToken(), BaseAppCtx.getBaseInstance().getSessionId(),
                AppCtx.getInstance().mAccountInfo.getUserId(), new AppCallback<AccountGetCodeModel>() {
            @Override
            public void callback(AccountGetCodeModel accountGetCodeModel) {
                pageLoadingDialog.dismiss();
                // Unlike the login-code flow, the status here comes from getResult(), and a
                // missing result counts as failure.
                if(accountGetCodeModel == null || accountGetCodeModel.getResult() == null) { verifierView.setVerifyingFaied(); return; }
                if(accountGetCodeModel.getResult().getStatus() == 0) { verifierView.setVerifyingSuccess(); return; }
                verifierView.setVerifyingFaied(false);
                // Both 3 and 8 mean the number is already in use; 7 means the secure number
                // matches the current account's own number.
                if(accountGetCodeModel.getResult().getStatus() == 3 || accountGetCodeModel.getResult().getStatus() == 8) {
                    PassportToasting.showPhoneNoUsedAlready(act);
                } else if(accountGetCodeModel.getResult().getStatus() == 7) {
                    PassportToasting.showSecureNumEqCurrentAccount(act);
                } else if(accountGetCodeModel.getResult().getStatus() == 6) {
                    ToastUtils.show(act, R.string.string_passport_toast_mobile_incorrect);
                } else if(accountGetCodeModel.getResult().getStatus() == 1) {
                    ToastUtils.show(act, R.string.string_passport_toast_verify_failed);
                } else {
                    PassportToasting.showNetError(act);
                }
            }

            @Override
            public void onError(Exception exception) {
                // This flow also shows a network-error toast on transport failure, which the
                // login-code flow does not.
                pageLoadingDialog.dismiss();
                LogUtils.e(TAG, " set secure error", exception);
                verifierView.setVerifyingFaied();
                PassportToasting.showNetError(act);
            }
        });
    }

    /**
     * Sends the number and its verification code; on success the new secure number is written to
     * both the database and the in-memory user.
     */
    public static void performSetSecureNo(final Activity act, final String secureMobileNo, String secureCode){
        if(CheckUtils.isNull(act, secureMobileNo, secureCode)) return;
        final PageLoadingDialog pageLoadingDialog = new PageLoadingDialog(act, BaseLoadingView.STYLE_WHITE);
        pageLoadingDialog.show();
        BaseAppCtx.getBaseInstance().getSecureNoService().setFirstSecure(act, secureMobileNo, secureCode,
                BaseAppCtx.getBaseInstance().getAuthToken(), BaseAppCtx.getBaseInstance().getSessionId(),
                AppCtx.getInstance().mAccountInfo.getUserId(), new AppCallback<SecureNoSetModel>() {
            @Override
            public void callback(SecureNoSetModel secureNoSetModel) {
                pageLoadingDialog.dismiss();
                // The dialog is already dismissed, so a null model or result only needs the toast.
                if(secureNoSetModel == null || secureNoSetModel.getResult() == null) { PassportToasting.showNetError(act); return; }
                CommonResult etResult = secureNoSetModel.getResult();
                // Status 0 means the server accepted the secure number. The local user row and the
                // account that settings reads are then updated, settings screens are notified, and the
                // screen closes.
                if(null != etResult && etResult.getStatus() == 0) {
                    // 动态修改数据库
                    String user_id = AppCtx.getInstance().mAccountInfo.getUserId();
                    // Without a user id the database cannot be updated, so the flow stops with an
                    // error toast and the screen stays open.
                    if(StringUtils.isEmpty(user_id)) { LogUtils.e(TAG, "ERROR : null user_id from UserInfo;"); PassportToasting.showNetError(act); return; }
                    DaoSession baseDaoSession = BaseAppCtx.getBaseInstance().getBaseDaoSession();
                    // If no row exists for the id, the database write is skipped, but the
                    // in-memory user below is still updated.
                    User user = BaseAppCtx.getBaseInstance().getAccountDBService().loadUserByUserId(baseDaoSession, user_id);
                    if(null != user) { user.setSecure_phone_no(secureMobileNo); baseDaoSession.update(user); }
                    AppCtx.getInstance().mAccountInfo.getUser().setSecure_phone_no(secureMobileNo);

                    // 修改安全手机号成功
                    NotifyInternal.getInstance().sendNotification(E_NotifyCategoryDefine.NOTIFY_SETTING_ACTIVITY);
                    // 删除红点
                    NotifyInternal.getInstance().sendNotification(E_NotifyCategoryDefine.NOTIFY_RIGHT_MENU_SETTING_RED_CIRCLE);
                    // The screen closes only on success; every failure branch leaves it open so
                    // the user can retry.
                    act.finish();
                } else {
                    // The codes match the secure-code request, except that 8 is not handled here
                    // and falls to the network-error toast.
                    if(secureNoSetModel.getResult().getStatus() == 3) {
                        PassportToasting.showPhoneNoUsedAlready(act);
                    } else if(secureNoSetModel.getResult().getStatus() == 7) {
                        PassportToasting.showSecureNumEqCurrentAccount(act);
                    }else if(secureNoSetModel.getResult().getStatus() == 6) {
                        ToastUtils.show(act, R.string.string_passport_toast_mobile_incorrect);
                    } else if(secureNoSetModel.getResult().getStatus() == 1) {
                        ToastUtils.show(act, R.string.string_passport_toast_verify_failed);
                    } else {
                        PassportToasting.showNetError(act);
                    }
                }
            }

            @Override
            public void onError(Exception exception) {
                pageLoadingDialog.dismiss();
                LogUtils.e(TAG, " set secure error", exception);
                PassportToasting.showNetError(act);
            }
        });
    }

    /**
     * Change-phone step 1 asks for a code for the user's number. The shared callback shows its
     * dialog at once and passes the returned TransactionID to the caller on status 0.
     */
    public static void performChangePhoneNoGetSafeCodeStep1(final Activity act, final LoginVerifierView verifierView, String userNo, final AppCallback<TransactionID> callback) {
        if(CheckUtils.isNull(act, verifierView, userNo)) return;
        BaseAppCtx.getBaseInstance().getChangeMobileService().getSafeCode(act, userNo,
                BaseAppCtx.getBaseInstance().getClientType(),
                CallbackFactory.getChangePhoneNoSimpleCallback(act, verifierView, callback));
    }

    /**
     * Passes no verifier view, which the shared callback allows by checking it for null before
     * each use.
     */
    public static void performChangePhoneNoVerifySecureNoStep1(final Activity act, String safeNo, String safeCode, final AppCallback<TransactionID> callback) {
        if(CheckUtils.isNull(act, safeNo, safeCode)) return;
        BaseAppCtx.getBaseInstance().getChangeMobileService().verifySafeNumber(act, safeNo, safeCode,
                CallbackFactory.getChangePhoneNoSimpleCallback(act, null, callback));
    }

    /**
     * Step 2 requests a code for the new number; both the user number and the secure number are
     * needed.
     */
    public static void performChangePhoneNoGetNewNoCodeStep2(final Activity act, final LoginVerifierView verifierView, String userNo, String safeNo, final AppCallback<TransactionID> callback) {
        if(CheckUtils.isNull(act, verifierView, userNo, safeNo)) return;
        BaseAppCtx.getBaseInstance().getChangeMobileService().getNewCode(act, userNo, safeNo,
                BaseAppCtx.getBaseInstance().getClientType(),
                CallbackFactory.getChangePhoneNoSimpleCallback(act, verifierView, callback));
    }

    /**
     * The final step's response is handled as a login, so success stores the new credentials and
     * runs the full account sync; the caller's callback is forwarded to that sync, and
     * transactionId2 and authToken are not null-checked.
     */
    public static void performChangePhoneNoVerifyNewNoStep2(final Activity act, String userNo, String newMobileCode, String transactionId2, String authToken, AppCallback<Void> callback) {
        if(CheckUtils.isNull(act,  userNo, newMobileCode)) return;
        BaseAppCtx.getBaseInstance().getChangeMobileService().verifyNewNumber(act, userNo, newMobileCode, transactionId2, authToken, BaseAppCtx.getBaseInstance().getClientType(), CallbackFactory.getLoginCallback(act, callback));
    }

    /**
     * Convenience overload with a new dialog, no lesson id and no caller callback.
     */
    public static void requestAccountInfo(final Activity act) {
        requestAccountInfo(act, null, false, null, null);
    }

    /**
     * Lets a flow that already shows a dialog keep it visible until the sync ends.
     */
    public static void requestAccountInfo(final Activity act, final PageLoadingDialog outerLoadingProgress) {
        requestAccountInfo(act, outerLoadingProgress, false, null, null);
    }

    /**
     * Central post-login step: syncs the account, then navigates. The dialog is the caller's when
     * given, otherwise a new one with the logging-in text.
     */
    public static void requestAccountInfo(final Activity act, final PageLoadingDialog outerLoadingProgress, boolean noneedProgress, final String alessonId, final AppCallback<Void> callback) {
        if(CheckUtils.isNull(act)) return;
        final PageLoadingDialog pageLoadingDialog = outerLoadingProgress == null ? (new PageLoadingDialog(act, BaseLoadingView.STYLE_WHITE, "正在登录...")) : outerLoadingProgress;
        // The sync result arrives through this callback; navigation happens only after it, so
        // screens opened next can read the synced account.
        AppCtx.getInstance().mAccountInfo.beginSync(new AppCallback<Void>() {
            @Override
            public void callback(Void v) {
                pageLoadingDialog.dismiss();
                // The caller's callback runs before navigation and receives null as its value.
                if(callback != null) callback.callback(null);
                // An SDK connection screen is not replaced. It gets the synced user name, id,
                // avatar and token, and the auth-login fragment is added into its
                // fragment_container.
                if(act instanceof  SDKConnectionActivity) {
                    FragmentManager fragmentManager = ((SDKConnectionActivity) act).getSupportFragmentManager();
                    //赋值
                    ((SDKConnectionActivity) act).setmBabyPlusUserName(AppCtx.getInstance().mAccountInfo.getUserName());
                    ((SDKConnectionActivity) act).setmBabyPlusUserId(AppCtx.getInstance().mAccountInfo.getUserId());
                    ((SDKConnectionActivity) act).setmBabyPlusUserAvatarUrl(AppCtx.getInstance().mAccountInfo.getAvatarUrl());
                    ((SDKConnectionActivity) act).setmBabyPlusAuthToken(AppCtx.getInstance().getAuthToken());
                    /**
                     * 第三方交互
                     */
                    fragmentManager.beginTransaction().add(R.id.fragment_container,new SDKConnectionActivityAuthLoginFragment()).commit();
                } else {
                    // Otherwise the home screen opens with the lesson id extra (null for plain
                    // login), and AppCtx closes the activities it tracks.
                    Intent intent = new Intent();
                    intent.putExtra("lesson_id", alessonId);
                    intent.setClass(act, HomeNewActivity.class);
                    act.startActivity(intent);
                    AppCtx.getInstance().finishActivities();
                }
            }

            @Override
            public void onError(Exception e) {
                pageLoadingDialog.dismiss();
                if(callback != null) callback.onError(e);
                // An HTTP 403 is taken as an invalid auth token: a toast is shown and the user
                // stays on the current screen with no navigation.
                if(e != null && e instanceof VolleyError){
                    NetworkResponse response = ((VolleyError) e).networkResponse;
                    if(response != null && response.statusCode == 403){
                        ToastUtils.show(act, act.getString(R.string.string_passport_toast_auth_token_invalid));
                        return;
                    }
                }
                // Every other error still moves on to the home screen and closes the current one,
                // then shows a poor-network toast.
                Intent intent = new Intent(act, HomeNewActivity.class);
                act.startActivity(intent);
                act.finish();
                ToastUtils.show(act,"您的网络状态不好哦");
            }
        });
    }


    /**
     * Builds callbacks that several flows share. Each factory method creates and shows its loading
     * dialog at call time, so it must be called when the request starts.
     */
    static class CallbackFactory {

        static AppCallback<LoginModel> getLoginCallback(final Activity act) {
            return getLoginCallback(act, null);
        }

        /**
         * The dialog created here is handed to requestAccountInfo on success, so it stays up from
         * the login request through the account sync.
         */
        static AppCallback<LoginModel> getLoginCallback(final Activity act, final AppCallback<Void> callback) {
            final PageLoadingDialog pageLoadingDialog = new PageLoadingDialog(act, BaseLoadingView.STYLE_WHITE, "正在登录...");
            pageLoadingDialog.show();

            return new AppCallback<LoginModel>() {
                @Override
                public void callback(LoginModel loginModel) {
                    // A null model is reported as a network error.
                    if(loginModel == null) { pageLoadingDialog.dismiss(); PassportToasting.showNetError(act); return; }
                    // No user data means the server rejected the request; 3 means not registered,
                    // 6 an incorrect mobile number, 1 a failed verification.
                    if(loginModel.getData() == null) {
                        CommonResult result = loginModel.getResult();
                        if(result != null && result.getStatus() == 3) {
                            PassportToasting.showNotRegisteredError(act);
                        } else if(result != null && result.getStatus() == 6) {
                            ToastUtils.show(act, R.string.string_passport_toast_mobile_incorrect);
                        } else if(result != null && result.getStatus() == 1) {
                            ToastUtils.show(act, R.string.string_passport_toast_verify_failed);
                        } else {
                            PassportToasting.showNetError(act);
                        }
                        pageLoadingDialog.dismiss();
                        return;
                    }
                    UserInfoModel data = loginModel.getData();
                    // The phone number, token and user id are persisted and the base DAO refreshed
                    // before the sync, so the sync runs against the newly logged-in account.
                    if(!StringUtils.isEmpty(data.getUser_id())){
                        SPAccountManager.commitAccountValue(data.getPhone_no(),data.getAuth_token(),data.getUser_id());
                        AppCtx.getInstance().refreshBaseDao();
                    }else {
                        pageLoadingDialog.dismiss();
                        PassportToasting.showNetError(act);
                        return;
                    }
                    requestAccountInfo(act, pageLoadingDialog, false, null, callback);
                }

                @Override
                public void onError(Exception exception) {
                    pageLoadingDialog.dismiss();
                    // A timeout gets its own toast; any other exception gets the generic
                    // login-error toast.
                    if(exception instanceof TimeoutError) {
                        PassportToasting.showLoginTimeOutError(act);
                    } else {
                        PassportToasting.showLoginError(act);
                    }
                }
            };
        }

        /**
         * Shared by the change-phone steps; verifierView may be null, and callback receives the
         * TransactionID data only on status 0.
         */
        static AppCallback<ChPhoneNoStepModel> getChangePhoneNoSimpleCallback(final Activity act, final LoginVerifierView verifierView, final AppCallback<TransactionID> callback) {
            final PageLoadingDialog pageLoadingDialog = new PageLoadingDialog(act, BaseLoadingView.STYLE_WHITE);
            pageLoadingDialog.show();
            return new AppCallback<ChPhoneNoStepModel>() {
                @Override
                public void callback(ChPhoneNoStepModel chPhoneNoStepModel) {
                    pageLoadingDialog.dismiss();
                    // A missing model or result marks the view failed, if present, but shows no
                    // toast.
                    if(chPhoneNoStepModel == null || chPhoneNoStepModel.getResult() == null) { if(verifierView != null) verifierView.setVerifyingFaied(); return; }
                    CommonResult etResult = chPhoneNoStepModel.getResult();
                    // On success the view is marked verified and the data is forwarded to the
                    // caller.
                    if(null != etResult &&  chPhoneNoStepModel.getResult().getStatus() == 0) {
                        if(verifierView != null) verifierView.setVerifyingSuccess();
                        if(callback != null) callback.callback(chPhoneNoStepModel.getData()); return;
                    } else {
                        if(verifierView != null) verifierView.setVerifyingFaied(false);
                        // In this flow 3 means the secure number is invalid, 7 that the number is
                        // already used, and 8 that the new number equals the secure number.
                        if(chPhoneNoStepModel.getResult().getStatus() == 3) {
                            PassportToasting.showMobileChangeNewNumberSecureNoInvalid(act);
                        } else if(chPhoneNoStepModel.getResult().getStatus() == 7) {
                            PassportToasting.showPhoneNoUsedAlready(act);
                        } else if(chPhoneNoStepModel.getResult().getStatus() == 8) {
                            PassportToasting.showMobileChangeNewNumberEqSecureNo(act);
                        } else if(chPhoneNoStepModel.getResult().getStatus() == 6) {
                            ToastUtils.show(act, R.string.string_passport_toast_mobile_incorrect);
                        } else if(chPhoneNoStepModel.getResult().getStatus() == 1) {
                            ToastUtils.show(act, R.string.string_passport_toast_verify_failed);
                        } else {
                            PassportToasting.showNetError(act);
                        }
                    }
                }

                @Override
                public void onError(Exception exception) {
                    // Transport failures also reset the view when one is given, and always show
                    // the network-error toast.
                    pageLoadingDialog.dismiss();
                    LogUtils.e(TAG, " change phone error", exception);
                    if(verifierView != null) {
                        verifierView.setVerifyingFaied();
                    }
                    PassportToasting.showNetError(act);
                }
            };
        }

    }

    /**
     * Converts a server user model into a UserDelegate and makes it the current one.
     */
    static class AccountArranger {
        static UserDelegate convertUserDelegate(UserInfoModel sourceModel) {
            // Without a user id nothing is built or installed, and callers treat the null result
            // as failure.
            if(sourceModel == null ||  StringUtils.isEmpty(sourceModel.getUser_id())) return null;
            // Copies the profile fields one by one into a new User.
            User user = new User();
            user.setAvatar_url(sourceModel.getAvatar_url());
            user.setGender(sourceModel.getGender());
            user.setPhone_no(sourceModel.getPhone_no());
            user.setSecure_phone_no(sourceModel.getSecure_phone_no());
            user.setUser_id(sourceModel.getUser_id());
            user.setUser_name(sourceModel.getUser_name());
            user.setVip(sourceModel.isVip());

            // Token and session id are kept on the delegate rather than on the User.
            UserDelegate userDelegate = new UserDelegate(user);
            userDelegate.setToken(sourceModel.getAuth_token());
            userDelegate.setSessionId(sourceModel.getSession_id());
            System.out.println("---- DEBUG ---- convertUserDelegate : last-phone_no  " + SPAccountManager.getLastPhoneNo() + " | uncurrent phone no " + userDelegate.getPhoneNo());
            // The delegate is installed globally and also returned, so callers can check for null
            // while later code reads it through BaseAppDataDelegate.
            BaseAppDataDelegate.setUserDelegate(userDelegate);
            return userDelegate;
        }
    }
}
