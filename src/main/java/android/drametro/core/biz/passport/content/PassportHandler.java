/*
 * Drives the phone-number account flows of the app: requesting verification codes, login,
 * registration, setting a first secure number and a multi-step phone number change. Each request
 * goes through a service obtained from BaseAppCtx, with an AppCallback that turns the server
 * status into verifier-view state and a toast. Successful login, registration and the last
 * phone-change step all lead into requestAccountInfo. That method fetches the full account, stores
 * it locally through AccountArranger, and broadcasts which screen to open next before finishing
 * the open activities. CallbackFactory builds the shared callbacks; each builder shows a loading
 * dialog the moment it is called, so it should be called only when the request is about to be
 * sent.
 */
package android.drametro.core.biz.passport.content;

import android.app.Activity;
import android.app.ProgressDialog;
import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.app.BaseAppDataDelegate;
import android.drametro.core.biz.passport.views.LoginVerifierView;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.configuration.app.NotifyObjectStore;
import android.drametro.core.configuration.notification.internal.E_NotifyCategoryDefine;
import android.drametro.core.content.AppCallback;
import android.drametro.core.content.AppPD;
import android.drametro.core.content.DBStringArrayGenerSeprator;
import android.drametro.core.content.HAppCallback;
import android.drametro.core.db.DBManager;
import android.drametro.core.db.DaoSession;
import android.drametro.core.db.Kid;
import android.drametro.core.db.Period;
import android.drametro.core.db.User;
import android.drametro.core.notification.internal.NotifyInternal;
import android.drametro.core.service.internal.remote.models.CommonResult;
import android.drametro.core.service.internal.remote.models.account.AccountGetCodeModel;
import android.drametro.core.service.internal.remote.models.account.AccountInfoModel;
import android.drametro.core.service.internal.remote.models.account.AccountModel;
import android.drametro.core.service.internal.remote.models.account.KidsModel;
import android.drametro.core.service.internal.remote.models.account.LoginModel;
import android.drametro.core.service.internal.remote.models.account.PeriodModel;
import android.drametro.core.service.internal.remote.models.account.SocialInfo;
import android.drametro.core.service.internal.remote.models.account.TransactionID;
import android.drametro.core.service.internal.remote.models.account.UserInfoModel;
import android.drametro.core.service.internal.remote.models.account.change_phone_no.ChPhoneNoStepModel;
import android.drametro.core.service.internal.remote.models.account.secure_no.SecureNoSetModel;

import com.android.volley.TimeoutError;

// TODO needs to split ,too long
public class PassportHandler {
    /**
     * Prefix for the LogUtils.e calls in this class.
     */
    private static final String TAG = "PassportHandler#";


    /**
     * Sends the login request with the client type and device id. No dialog is opened here,
     * because CallbackFactory.getLoginCallback shows one while building the callback, and that
     * callback carries a successful login on into requestAccountInfo. A null argument makes the
     * call a silent no-op.
     */
    public static void performLogin(final Activity act, String phone_no, String verify_code) {
        if (CheckUtils.isNull(act, phone_no, verify_code))
            return;
        BaseAppCtx.getBaseInstance().getLoginService().login(act, phone_no, verify_code, BaseAppCtx.getBaseInstance().getClientType(), BaseAppCtx.getBaseInstance().getDeviceId(act), CallbackFactory.getLoginCallback(act));
    }



    /**
     * Re-fetches account info for a user who is already known. It passes noneedProgress=true, so
     * no loading dialog is shown, and it registers no completion callback.
     */
    public static void performAutoLogin(Activity act, UserDelegate userInfo) {
        if (CheckUtils.isNull(act, userInfo))
            return;
        // request account info again, without a progress dialog
        requestAccountInfo(act, userInfo, null,true, null);
    }

    /**
     * Requests a login verification code and reports the outcome on the verifier view. The dialog
     * is dismissed first in both callback and onError, so it never outlives the request.
     */
    public static void performLoginGettingCode(final Activity act, final LoginVerifierView userVerifierView, String phone_no) {
        if (CheckUtils.isNull(act, userVerifierView, phone_no))
            return;
        final ProgressDialog progressDialog=AppPD.showLoadingProgressDialog(act);
        BaseAppCtx.getBaseInstance().getLoginService().getLoginCode(act, phone_no, BaseAppCtx.getBaseInstance().getClientType(), new AppCallback<AccountGetCodeModel>() {
            @Override
            public void callback(AccountGetCodeModel char_obj) {
                AppPD.dismissProgressDialog(progressDialog);
                // A null response is handled like a transport failure: the no-argument
                // setVerifyingFaied is called and no toast is shown.
                if (char_obj == null)
                    userVerifierView.setVerifyingFaied();
                else if (char_obj.getStatus() == 0) {
                    userVerifierView.setVerifyingSuccess();
                } else {
                    // Any non-zero status calls setVerifyingFaied(false) and then shows exactly
                    // one toast: 3 gives showNotRegisteredError, 6 the mobile format error, 1 the
                    // verify failure, and anything else (say 5) the network error.
                    userVerifierView.setVerifyingFaied(false);
                    if(char_obj.getStatus()==3)
                        PassportToasting.showNotRegisteredError(act);
                    else if(char_obj.getStatus()==6)
                        PassportToasting.showMobileFormatError(act);
                    else if(char_obj.getStatus()==1){
                        PassportToasting.showVerifyFailed(act);
                    }
                    else{
                        PassportToasting.showNetError(act);
                    }
                }
            }

            @Override
            public void onError(final Exception char_obj) {
                AppPD.dismissProgressDialog(progressDialog);
                // Transport errors only mark the view as failed; nothing is toasted or logged.
                userVerifierView.setVerifyingFaied();
            }
        });
    }

    /**
     * Registers a phone number with its verify code. When the response carries user data, that
     * data becomes a UserDelegate. The delegate and the still-open dialog are then handed to
     * requestAccountInfo, so one dialog spans both requests and is dismissed only when account
     * info arrives.
     */
    public static void performRegister(final Activity  act,String phoneNo,String verifyCode){
        if(CheckUtils.isNull(act,phoneNo,verifyCode))
            return;
        final ProgressDialog progressDialog=AppPD.showLoadingProgressDialog(act);
        BaseAppCtx.getBaseInstance().getRegisterService().register(act,phoneNo,verifyCode,BaseAppCtx.getBaseInstance().getClientType(),BaseAppCtx.getBaseInstance().getDeviceId(act), new AppCallback<LoginModel>() {
            @Override
            public void callback(LoginModel loginModel) {
                // Missing data means registration did not go through. The result status chooses
                // the toast: 3 already registered, 6 format error, 1 verify failed. A null model,
                // a null result or any other status falls to the network-error toast.
                if(loginModel==null||loginModel.getData()==null){
                    CommonResult commonResult=loginModel==null?null:loginModel.getResult();
                    if(commonResult!=null&&commonResult.getStatus()==3){
                        PassportToasting.showRegisterAlready(act);
                    }else if(commonResult!=null&&commonResult.getStatus()==6){
                        PassportToasting.showMobileFormatError(act);
                    }else if(commonResult!=null&&commonResult.getStatus()==1){
                        PassportToasting.showVerifyFailed(act);
                    }else {
                        PassportToasting.showNetError(act);
                    }
                    // Each early return must dismiss the dialog here, because only the success
                    // path passes it on.
                    AppPD.dismissProgressDialog(progressDialog);
                    return;
                }
                UserInfoModel userInfoModel = loginModel.getData();
                UserDelegate userDelegate = AccountArranger.convertUserDelegate(userInfoModel);
                // convertUserDelegate returns null when the data has no user id, so this stops a
                // success response that carries no usable account.
                if (userDelegate == null) {
                    LogUtils.e(TAG, "perform register error delegate is null");
                    PassportToasting.showNetError(act);
                    AppPD.dismissProgressDialog(progressDialog);
                    return;
                }
                // request account info
                requestAccountInfo(act, progressDialog,userDelegate);
            }

            @Override
            public void onError(Exception e) {
                AppPD.dismissProgressDialog(progressDialog);
                LogUtils.e(TAG, "perform register error ",e);
                PassportToasting.showNetError(act);
            }
        });
    }

    /**
     * Same shape as performLoginGettingCode but for registration codes. Unlike the login variant,
     * a response with no result object also counts as a failure before any status is read.
     */
    public static void performRegisterGettingCode(final Activity act, final LoginVerifierView userVerifierView, String phone_no) {
        if (CheckUtils.isNull(act, userVerifierView, phone_no))
            return;
        final ProgressDialog progressDialog=AppPD.showLoadingProgressDialog(act);
        BaseAppCtx.getBaseInstance().getRegisterService().getRegisterCode(act, phone_no, BaseAppCtx.getBaseInstance().getClientType(),new AppCallback<AccountGetCodeModel>() {
            @Override
            public void callback(AccountGetCodeModel char_obj) {
                AppPD.dismissProgressDialog(progressDialog);
                if (char_obj == null||char_obj.getResult()==null)
                    userVerifierView.setVerifyingFaied();
                else if (char_obj.getStatus() == 0) {
                    userVerifierView.setVerifyingSuccess();
                } else {
                    userVerifierView.setVerifyingFaied(false);
                    // Status 3 here calls showRegisterAlready, where the login code flow calls
                    // showNotRegisteredError for the same number, so the two status maps are not
                    // interchangeable.
                    if(char_obj.getStatus()==3){
                        PassportToasting.showRegisterAlready(act);
                    }else if(char_obj.getStatus()==6){
                        PassportToasting.showMobileFormatError(act);
                    }else if(char_obj.getResult().getStatus()==1){
                        PassportToasting.showVerifyFailed(act);
                    }
                    else{
                    PassportToasting.showNetError(act);
                    }
                }
            }
            @Override
            public void onError(final Exception e) {
                // Errors log and mark the view failed, but show no toast.
                AppPD.dismissProgressDialog(progressDialog);
                LogUtils.e(TAG, "perform register getting code error",e);
                userVerifierView.setVerifyingFaied();
            }
        });
    }

    /**
     * Requests a code for a first secure number, authenticating with the auth token, session id
     * and user id from BaseAppCtx. getUserInfo() is dereferenced without a check, so BaseAppCtx
     * must already hold user info before this is called.
     */
    public static void performSetSecureGettingCode(Activity act, final LoginVerifierView userVerifierView, String secNo)
    {
        if (CheckUtils.isNull(act, userVerifierView, secNo))
            return;
        final ProgressDialog progressDialog=AppPD.showLoadingProgressDialog(act);
        BaseAppCtx.getBaseInstance().getSecureNoService().getFirstSecureVerifyCode(act, secNo, BaseAppCtx.getBaseInstance().getAuthToken(),
                BaseAppCtx.getBaseInstance().getSessionId(), BaseAppCtx.getBaseInstance().getUserInfo().getUser_id(), new AppCallback<AccountGetCodeModel>()
        {
            @Override
            public void callback(AccountGetCodeModel char_obj) {
                AppPD.dismissProgressDialog(progressDialog);//关闭动画
                if (char_obj == null||char_obj.getResult()==null)
                    userVerifierView.setVerifyingFaied();
                else if (char_obj.getResult().getStatus() == 0) {
                    userVerifierView.setVerifyingSuccess();
                } else {
                    userVerifierView.setVerifyingFaied(false);
                    // Statuses 3 and 8 both show the number-already-used message, 7 the
                    // equals-current-account message, 6 the format error, 1 the verify failure,
                    // and any other status the network error.
                    if(char_obj.getResult().getStatus() == 3 || char_obj.getResult().getStatus() == 8)
                        PassportToasting.showPhoneNoUsedAlready(act);
                    else if(char_obj.getResult().getStatus() == 7)
                        PassportToasting.showSecureNumEqCurrentAccount(act);
                    else if(char_obj.getResult().getStatus() == 6)
                        PassportToasting.showMobileFormatError(act);
                    else if(char_obj.getResult().getStatus() == 1)
                        PassportToasting.showVerifyFailed(act);
                    else
                        PassportToasting.showNetError(act);
                }
            }

            @Override
            public void onError(final Exception e) {
                // Unlike the login and registration code requests, a transport error here also
                // shows the network-error toast.
                AppPD.dismissProgressDialog(progressDialog);
                LogUtils.e(TAG, " set secure error", e);
                userVerifierView.setVerifyingFaied();
                PassportToasting.showNetError(act);
            }
        });
    }

    /**
     * Submits the new secure number with its code. On status 0 it writes the number first to the
     * stored User row, when one exists for the current user id, and then to the in-memory user
     * info. After that it sends two notifications and finishes the activity.
     */
    public static void performSetSecureNo(final Activity act, final String new_sec_no, String verifyCode)
    {
        if(CheckUtils.isNull(act,new_sec_no,verifyCode))
            return;

        final ProgressDialog progressDialog=AppPD.showLoadingProgressDialog(act);
        BaseAppCtx.getBaseInstance().getSecureNoService().setFirstSecure(act,new_sec_no,verifyCode,BaseAppCtx.getBaseInstance().getAuthToken(),
                BaseAppCtx.getBaseInstance().getSessionId(),BaseAppCtx.getBaseInstance().getUserInfo().getUser_id(), new AppCallback<SecureNoSetModel>()
                {
                    @Override
                    public void callback(SecureNoSetModel rgsModel)
                    {
                        AppPD.dismissProgressDialog(progressDialog);
                        // A missing model or result shows the network-error toast; the dialog was
                        // already dismissed above.
                        if (rgsModel==null||rgsModel.getResult()==null)
                        {
                            PassportToasting.showNetError(act);
                            return;
                        }
                        CommonResult commonResult = rgsModel.getResult();
                        int status = commonResult.getStatus();
                        if (status == 0)
                        {
                            String user_id = BaseAppCtx.getBaseInstance().getUserInfo().getUser_id();
                            // An empty user id returns before the database is touched, so neither
                            // the stored number nor the in-memory number changes.
                            if (StringUtils.isEmpty(user_id))
                            {
                                LogUtils.e(TAG, "ERROR : null user_id from UserInfo;");
                                PassportToasting.showNetError(act);
                                return;
                            }
                            DaoSession daoSession = BaseAppCtx.getBaseInstance().getBaseDaoSession();
                            User user = BaseAppCtx.getBaseInstance().getAccountDBService().loadUserByUserId(daoSession, user_id);
                            // A missing stored row is not treated as an error; the in-memory value
                            // below is still updated.
                            if (user != null)
                            {
                                user.setSecure_phone_no(new_sec_no);
                                daoSession.update(user);
                            }
                            BaseAppCtx.getBaseInstance().getUserInfo().setSecurePhoneNo(new_sec_no);

                            // finish this activity
                            NotifyInternal.getInstance().sendNotification(E_NotifyCategoryDefine.NOTIFY_SETTING_ACTIVITY);
                            NotifyInternal.getInstance().sendNotification(E_NotifyCategoryDefine.NOTIFY_RIGHT_MENU_SETTING_RED_CIRCLE);
                            act.finish();
                        } else if(rgsModel.getResult().getStatus() == 3)
                            PassportToasting.showPhoneNoUsedAlready(act);
                        else if (rgsModel.getResult().getStatus() == 7)
                            PassportToasting.showSecureNumEqCurrentAccount(act);
                        else if (rgsModel.getResult().getStatus() == 6)
                            PassportToasting.showMobileFormatError(act);
                        else if (rgsModel.getResult().getStatus() == 1)
                            PassportToasting.showVerifyFailed(act);
                        else
                            PassportToasting.showNetError(act);

                    }

                    @Override
                    public void onError(Exception e)
                    {
                        AppPD.dismissProgressDialog(progressDialog);
                        LogUtils.e(TAG, " set secure error", e);
                        PassportToasting.showNetError(act);
                    }
                });
    }

    /**
     * First phone-change request, using the number passed in. The factory callback updates the
     * verifier view and, on status 0, passes the returned TransactionID to callback.
     */
    public static void performChangePhoneNoGetSafeCodeStep1(final Activity act, final LoginVerifierView userVerifierView, String phone_no, AppCallback<TransactionID> callback){
        if(CheckUtils.isNull(act, userVerifierView, phone_no))
            return;

        BaseAppCtx.getBaseInstance().getChangeMobileService().getSafeCode(act, phone_no, BaseAppCtx.getBaseInstance().getClientType(), CallbackFactory.getChangePhoneNoSimpleCallback(act, userVerifierView, callback));
    }

    /**
     * Verifies the code from the previous request against request_id. No verifier view takes part
     * here, so null is passed, which the change-phone callback allows.
     */
    public static void performChangePhoneNoVerifySecureNoStep1(Activity act, String request_id, String verifyCode, AppCallback<TransactionID> callback)
    {
        if(CheckUtils.isNull(act, request_id, verifyCode))
            return;

        BaseAppCtx.getBaseInstance().getChangeMobileService().verifySafeNumber(act, request_id, verifyCode, CallbackFactory.getChangePhoneNoSimpleCallback(act, null, callback));
    }

    /**
     * Requests a code for the new number, tied to the same request_id.
     */
    public static void performChangePhoneNoGetNewNoCodeStep2(Activity act, final LoginVerifierView userVerifierView, String new_phone_no, String request_id, AppCallback<TransactionID> callback)
    {
        if(CheckUtils.isNull(act, userVerifierView, new_phone_no, request_id))
            return;

        BaseAppCtx.getBaseInstance().getChangeMobileService().getNewCode(act, new_phone_no, request_id, BaseAppCtx.getBaseInstance().getClientType(),
                CallbackFactory.getChangePhoneNoSimpleCallback(act, userVerifierView, callback));
    }

    /**
     * The last step answers with a LoginModel, so it reuses the login callback. On success the
     * user is rebuilt, requestAccountInfo runs, and callback then receives null. Only act,
     * request_id and verifyCode are null-checked; new_phone_no and deviceId are passed through
     * unchecked.
     */
    public static void performChangePhoneNoVerifyNewNoStep2(Activity act, String request_id, String verifyCode, String new_phone_no, String deviceId,  AppCallback<Void> callback)
    {
        if(CheckUtils.isNull(act, request_id, verifyCode))
            return;

        BaseAppCtx.getBaseInstance().getChangeMobileService().verifyNewNumber(act, request_id, verifyCode, new_phone_no, deviceId,
                BaseAppCtx.getBaseInstance().getClientType(), CallbackFactory.getLoginCallback(act, callback));
    }

    /**
     * Fetches account info with a freshly shown dialog and no completion callback.
     */
    public static void requestAccountInfo(final Activity act, final UserDelegate userDelegate){
        requestAccountInfo(act, userDelegate, null,false, null);
    }

    /**
     * Reuses a dialog that is already showing, so the caller's loading indicator stays up until
     * this fetch ends and dismisses it.
     */
    public static void requestAccountInfo(final Activity act, final ProgressDialog outerLoadingProgress,final UserDelegate userDelegate){
        requestAccountInfo(act, userDelegate, outerLoadingProgress,false, null);
    }

    // TODO needs to split ,too long
    public static void requestAccountInfo(final Activity act, final UserDelegate userDelegate, final ProgressDialog outerLoadingProgress, boolean noneedProgress, final AppCallback<Void> callback) {
        // Fetches the current account using the delegate's token, session id and user id. A bad
        // response (null model, result or data, or a non-zero status) and a transport error both
        // send NOTIFY_FOR_AUTO_LOGIN_FAILD and finish the activities. Success stores the account,
        // sends one navigation notification, finishes the activities, and calls callback with null
        // before dismissing the dialog.
        if (CheckUtils.isNull(act, userDelegate))
            return;
        // noneedProgress=true gives null even when a dialog is passed in. Otherwise an outer
        // dialog is reused, and a new one is shown only when the outer one is null. For example,
        // performRegister passes its own dialog with false, so that dialog is reused.
        final ProgressDialog progressDialog = noneedProgress ? null : (outerLoadingProgress == null ? AppPD.showLoadingProgressDialog(act) : outerLoadingProgress);
        BaseAppCtx.getBaseInstance().getUserInfoService().getCurrentUserInfo(act, userDelegate.getToken(), userDelegate.getSessionId(),
                userDelegate.getUser_id(), BaseAppCtx.getBaseInstance().getClientType(), new HAppCallback<AccountModel>() {
                    @Override
                    public void callback(AccountModel accountModel) {
                        if (accountModel == null || accountModel.getResult() == null || accountModel.getData() == null ||
                                accountModel.getResult().getStatus() != 0) {
                            NotifyInternal.getInstance().sendNotification(E_NotifyCategoryDefine.NOTIFY_FOR_AUTO_LOGIN_FAILD);
                            BaseAppCtx.getBaseInstance().finishActivities();
                            AppPD.dismissProgressDialog(progressDialog);
                            return;
                        }
                        AccountInfoModel accountInfo = accountModel.getData();
                        //relocate account data
                        AccountArranger.assignCurrentUser(userDelegate, accountInfo);

                        //notify which screen to start
                        NotifyObjectStore.NotifyForStartingActivity obj = new NotifyObjectStore.NotifyForStartingActivity(act);

                        // This check runs only after AccountArranger.assignCurrentUser has stored
                        // the account, and it applies only to parent clients. A parent with no
                        // kids gets the add-baby guide notification; every other case gets
                        // NOTIFY_FOR_LOGIN_SUCCESS. Both branches finish the open activities.
                        if (BaseAppCtx.getBaseInstance().isParentClient() && CheckUtils.isEmptyList(userDelegate.getKids())) {
                            //没有bang宝宝作为第一界面
                            NotifyInternal.getInstance().sendNotification(E_NotifyCategoryDefine.NOTIFY_GUIDE_PARENT_ADD_BABY, obj);
                            BaseAppCtx.getBaseInstance().finishActivities();
                        } else {
                            //主界面作为第一界面
                            NotifyInternal.getInstance().sendNotification(E_NotifyCategoryDefine.NOTIFY_FOR_LOGIN_SUCCESS, obj);
                            BaseAppCtx.getBaseInstance().finishActivities();
                        }

                        // The caller's callback runs before the dialog is dismissed, and it gets
                        // null because AppCallback<Void> has no value to carry.
                        if (callback != null) {
                            callback.callback(null);
                        }
                        AppPD.dismissProgressDialog(progressDialog);

                    }

                    @Override
                    public void error(Exception e) {
                        // HAppCallback reports failures through error rather than onError. The
                        // handling mirrors the bad-response branch, with a log line added.
                        AppPD.dismissProgressDialog(progressDialog);
                        NotifyInternal.getInstance().sendNotification(E_NotifyCategoryDefine.NOTIFY_FOR_AUTO_LOGIN_FAILD);
                        BaseAppCtx.getBaseInstance().finishActivities();
                        LogUtils.e(TAG, " request account info error ", e);
                    }
                });
    }

    /**
     * Public entry point to AccountArranger.assignCurrentUser, which is visible only within the
     * package.
     */
    public static void assignCurrentUser(UserDelegate userDelegate, AccountInfoModel info)
    {
        AccountArranger.assignCurrentUser(userDelegate, info);
    }

    /**
     * Turns server account models into the local User, Period and Kid records and the in-memory
     * UserDelegate.
     */
    static class AccountArranger {
        /**
         * Returns null when the model is null or has an empty user id. Otherwise it copies the
         * profile fields into a new User and wraps that User in a UserDelegate.
         */
        static UserDelegate convertUserDelegate(UserInfoModel user_info_obj) {
            if (user_info_obj == null || StringUtils.isEmpty(user_info_obj.getUser_id())) {
                return null;
            }

            User user = new User();
            user.setAvatar_url(user_info_obj.getAvatar_url());
            user.setGender(user_info_obj.getGender());
            user.setPhone_no(user_info_obj.getPhone_no());
            user.setSecure_phone_no(user_info_obj.getSecure_phone_no());
            user.setUser_id(user_info_obj.getUser_id());
            user.setUser_name(user_info_obj.getUser_name());
            user.setVip(user_info_obj.isVip());

            // The token and session id live on the delegate, not on the User; requestAccountInfo
            // reads them from here.
            UserDelegate userDelegate = new UserDelegate(user);
            userDelegate.setToken(user_info_obj.getAuth_token());
            userDelegate.setSessionId(user_info_obj.getSession_id());
            System.out.println("---- DEBUG ---- convertUserDelegate : last-phone_no  " + SPAccountManager.getLastPhoneNo() + " | uncurrent phone no " + userDelegate.getPhoneNo());

            // The delegate is published before any account info is fetched, so it is registered
            // even if the later fetch fails.
            BaseAppDataDelegate.setUserDelegate(userDelegate);
            return userDelegate;
        }

        /**
         * Replaces the local account data. It refreshes the User flags, saves the delegate, and
         * then clears and rebuilds every Period and Kid row from the response. Because the tables
         * are emptied first, a response with empty or null lists leaves no periods or kids stored.
         */
        static void assignCurrentUser(UserDelegate userDelegate, AccountInfoModel data) {
            if (CheckUtils.isNull(userDelegate, data)){
                return;
            }
            DaoSession daoSession = BaseAppCtx.getBaseInstance().getBaseDaoSession();

            User user = userDelegate.getUser();
            // Only is_active and vip are refreshed from user_info; the other user fields keep the
            // values copied in convertUserDelegate.
            if(data.getUser_info()!=null){
                user.setIs_active(data.getUser_info().isIs_active());
                user.setVip(data.getUser_info().isVip());
                user.update();
            }
            userDelegate.insertOrUpadate();

            SocialInfo socialInfo = data.getSocial_info();

            PeriodModel[] periods = socialInfo.getPeriod_list();
            // Deleting every row before writing means periods missing from the response disappear
            // locally. Each non-null PeriodModel then writes itself through updateData.
            DBManager.deleteAll(daoSession,Period.class);
            if(!CheckUtils.isEmptyArray(periods)){
                for (PeriodModel period : periods) {
                    if (period == null)
                        continue;
                    period.updateData();
                }
            }

            KidsModel[] kids = socialInfo.getKid_list();
            DBManager.deleteAll(daoSession,Kid.class);
            if(!CheckUtils.isEmptyArray(kids)){
                for (KidsModel kid_obj : kids) {
                    if (kid_obj == null)
                        continue;
                    Kid kid = new Kid();
                    kid.setAvatar_url(kid_obj.getAvatar_url());
                    kid.setBirthday(kid_obj.getBirthday());
                    kid.setKid_id(kid_obj.getKid_id());
                    kid.setKid_name(kid_obj.getKid_name());
                    // The Kid is newly built, so makeSafe supplies the starting value, and the
                    // current user's id is appended to it through DBStringArrayGenerSeprator.
                    kid.setParents_ids(DBStringArrayGenerSeprator.append(StringUtils.makeSafe(kid.getParents_ids()), user.getUser_id()));
                    kid.setPeriod_ids(kid_obj.generatePeriods_Ids());
                    // kid_id is passed as the key for the insert-or-merge.
                    DBManager.insertOrMerge(daoSession, Kid.class, kid, kid.getKid_id());
                }
            }
        }
    }

    /**
     * Builds callbacks shared by several flows. Each builder shows a loading dialog as soon as it
     * is called, and the returned callback owns it: every path through callback and onError either
     * dismisses it or passes it on to requestAccountInfo.
     */
    static class CallbackFactory {
        static AppCallback<LoginModel> getLoginCallback(final Activity act) {
            return getLoginCallback(act, null);
        }

        /**
         * Login-style callback used by performLogin and by the last phone-change step. callback is
         * forwarded to requestAccountInfo and receives null once the account has loaded.
         */
        static AppCallback<LoginModel> getLoginCallback(final Activity act, final AppCallback<Void> callback){
            final ProgressDialog progressDialog=AppPD.showLoadingProgressDialog(act);
            return new AppCallback<LoginModel>() {
                @Override
                public void callback(LoginModel loginModel) {
                    if(loginModel==null){
                        AppPD.dismissProgressDialog(progressDialog);
                        PassportToasting.showNetError(act);
                        return;
                    }
                    // A model with no data is a rejected login: 3 shows not-registered, 6 the
                    // format error, 1 the verify failure. A missing result or any other status
                    // shows the network error.
                    if (loginModel.getData() == null) {
                        CommonResult commonResult=loginModel.getResult();
                        if(commonResult!=null&&commonResult.getStatus()==3){
                            PassportToasting.showNotRegisteredError(act);
                        }else if(commonResult!=null&&commonResult.getStatus()==6){
                            PassportToasting.showMobileFormatError(act);
                        }else if(commonResult!=null&&commonResult.getStatus()==1){
                            PassportToasting.showVerifyFailed(act);
                        }
                        else{
                            PassportToasting.showNetError(act);
                        }
                        AppPD.dismissProgressDialog(progressDialog);
                        return;
                    }
                    UserInfoModel loginAccount = loginModel.getData();
                    UserDelegate userDelegate = AccountArranger.convertUserDelegate(loginAccount);
                    if (userDelegate == null) {
                        AppPD.dismissProgressDialog(progressDialog);
                        PassportToasting.showNetError(act);
                        return ;
                    }
                    // The dialog is handed on instead of dismissed, so it stays visible until
                    // account info arrives.
                    requestAccountInfo(act,userDelegate,progressDialog, false, callback);
                }
                @Override
                public void onError(Exception e) {
                    AppPD.dismissProgressDialog(progressDialog);
                    // Volley's TimeoutError gets its own timeout toast; every other exception
                    // shows the general login error.
                    if(e instanceof TimeoutError){
                        PassportToasting.showLoginTimeOutError(act);
                    }else {
                        PassportToasting.showLoginError(act);
                    }
                }
            };
        }

        /**
         * Callback for the change-phone steps. Both the view and callback may be null, since the
         * verify-code steps pass no view. On status 0 the view is marked successful and callback
         * gets the TransactionID from getData().
         */
        static AppCallback<ChPhoneNoStepModel> getChangePhoneNoSimpleCallback(final Activity act, final LoginVerifierView userVerifierView, final AppCallback<TransactionID> callback){
            final ProgressDialog progressDialog=AppPD.showLoadingProgressDialog(act);
            return new AppCallback<ChPhoneNoStepModel>() {
                @Override
                public void callback(ChPhoneNoStepModel ch_phone_step_obj) {
                    AppPD.dismissProgressDialog(progressDialog);//关闭动画
                    if (ch_phone_step_obj == null||ch_phone_step_obj.getResult()==null) {
                        if(userVerifierView != null)
                            userVerifierView.setVerifyingFaied();
                    }
                    else if (ch_phone_step_obj.getResult().getStatus() == 0) {
                        if(userVerifierView != null)
                            userVerifierView.setVerifyingSuccess();
                        if(callback!=null){
                            callback.callback(ch_phone_step_obj.getData());
                        }
                        return ;
                    } else {
                        if(userVerifierView != null)
                            userVerifierView.setVerifyingFaied(false);
                        // This status map differs from the other flows. 3 shows the
                        // secure-number-invalid message, 7 the number-already-used message, 8 the
                        // new-number-equals-secure-number message, 6 the format error, 1 the
                        // verify failure, and any other status the network error.
                        if(ch_phone_step_obj.getResult().getStatus() == 3)
                            PassportToasting.showMobileChangeNewNumberSecureNoInvalid(act);
                        else if((ch_phone_step_obj.getResult().getStatus() == 7))
                            PassportToasting.showPhoneNoUsedAlready(act);
                        else if(ch_phone_step_obj.getResult().getStatus() == 8)
                            PassportToasting.showMobileChangeNewNumberEqSecureNo(act);
                        else if(ch_phone_step_obj.getResult().getStatus() == 6)
                            PassportToasting.showMobileFormatError(act);
                        else if(ch_phone_step_obj.getResult().getStatus() == 1)
                            PassportToasting.showVerifyFailed(act);
                        else
                            PassportToasting.showNetError(act);
                    }
                }
                @Override
                public void onError(final Exception e) {
                    // Transport errors mark the view failed when there is one, log, and always
                    // show the network-error toast.
                    AppPD.dismissProgressDialog(progressDialog);
                    LogUtils.e(TAG, " change phone error", e);
                    if(userVerifierView != null)
                        userVerifierView.setVerifyingFaied();
                    PassportToasting.showNetError(act);
                }
            };
        }
    }

}
