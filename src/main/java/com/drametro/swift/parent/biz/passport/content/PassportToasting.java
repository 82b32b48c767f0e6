/*
 * Static toast helpers for the passport screens, each showing one fixed string resource through
 * ToastUtils with the given context. Because the class extends CommonToasting, callers can also
 * reach inherited helpers through it, as PassportService does with showNetError, which is not
 * declared here.
 */
package com.drametro.swift.parent.biz.passport.content;

import android.content.Context;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.content.CommonToasting;

import com.drametro.swift.parent.R;

public class PassportToasting extends CommonToasting {

    public static void showVerifyCodeError(Context ctx) {
        ToastUtils.show(ctx, R.string.string_passport_toast_verify_code_incorrect);
    }

    public static void showLoginError(Context ctx){
        ToastUtils.show(ctx, R.string.string_passport_login_failed);
    }

    public static void showLoginTimeOutError(Context ctx) {
        ToastUtils.show(ctx, R.string.string_passport_login_time_out);
    }

    public static void showOldSafeMobileError(Context ctx) {
        ToastUtils.show(ctx, R.string.string_passport_toast_old_safe_mobile_incorrect);
    }

    public static void showAnyModificationSuccess(Context ctx) {
        ToastUtils.show(ctx, R.string.string_passport_toast_any_modification_toast_success);
    }

    /**
     * Uses the same resource that PassportService shows directly for status 6, so both paths
     * display identical text.
     */
    public static void showMobileFormatError(Context ctx) {
        ToastUtils.show(ctx, R.string.string_passport_toast_mobile_incorrect);
    }

    /**
     * PassportService.requestLoginVerifyCode shows this when a login code request returns status
     * 3.
     */
    public static void showNotRegisteredError(Context ctx) {
        ToastUtils.show(ctx, R.string.string_passport_login_toast_not_registered_mobile);
    }

    public static void showRegisterSuccess(Context ctx) {
        ToastUtils.show(ctx, R.string.string_passport_regist_toast_success);
    }

    /**
     * The register code flow in PassportService calls the core package's showRegisterAlready, not
     * this one.
     */
    public static void showRegisterAlready(Context ctx) {
        ToastUtils.show(ctx, R.string.string_passport_regist_toast_already_registed);
    }

    public static void showPhoneNoUsedAlready(Context ctx) {
        ToastUtils.show(ctx, R.string.string_passport_oast_mobile_used_already);
    }

    public static void showSecureNumEqCurrentAccount(Context ctx) {
        ToastUtils.show(ctx, R.string.string_passport_secure_number_used_for_account);
    }

    public static void showMobileChangeNewNumberRegisteredAlready(Context ctx) {
        ToastUtils.show(ctx, R.string.string_passport_login_change_phone_number_toast_new_mobile_registered);
    }

    public static void showMobileChangeNewNumberSuccess(Context ctx) {
        ToastUtils.show(ctx, R.string.string_passport_login_change_phone_number_toast_new_mobile_success);
    }

    public static void showMobileChangeNewNumberSecureNoInvalid(Context ctx) {
        ToastUtils.show(ctx, R.string.string_passport_login_change_phone_number_toast_safe_no_invalid);
    }

    public static void showMobileChangeNewNumberEqSecureNo(Context ctx) {
        ToastUtils.show(ctx, R.string.string_passport_login_change_phone_number_toast_new_no_eq_secure_no);
    }

    public static void changeNewSecureNoSuccess(Context ctx){
        ToastUtils.show(ctx, R.string.string_passport_toast_change_new_secure_no_success);
    }

    public static void showAuthTokenInvalide(Context mContext) {
        ToastUtils.show(mContext, R.string.string_passport_toast_auth_token_invalid);
    }

    /**
     * Uses the same text that PassportService shows for status 1 by calling ToastUtils directly.
     */
    public static void showVerifyFailed(Context mContext) {
        ToastUtils.show(mContext, R.string.string_passport_toast_verify_failed);
    }
}
