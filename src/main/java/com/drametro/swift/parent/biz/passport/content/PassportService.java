/*
 * Requests a login or registration verification code for a mobile number through the login or
 * register service from BaseAppCtx, and reports the outcome to one VerifyCodeInter listener. Each
 * request shows a blocking loading dialog and strips spaces from the number. It then waits for the
 * async callback, which dismisses the dialog, maps the response status to a toast and calls
 * verifySuccess or verifyFailed. setVerifyCodeInter must be called before any response arrives,
 * because both callbacks use the listener without a null check.
 */
package com.drametro.swift.parent.biz.passport.content;

import android.app.Activity;
import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.content.AppCallback;
import android.drametro.core.service.internal.remote.models.account.AccountGetCodeModel;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.common.widgets.loading.BaseLoadingView;
import com.drametro.swift.parent.common.widgets.loading.PageLoadingDialog;

public class PassportService {

    /**
     * Both request methods share this one listener, and callbacks read the field when they run, so
     * a later setVerifyCodeInter also redirects any request still in flight.
     */
    private VerifyCodeInter mVerifyCodeInter;

    public void requestLoginVerifyCode(final Activity act, String mobile) {
        // The login variant checks only the number; the register variant below also checks the
        // activity.
        if (CheckUtils.isNull(mobile)) {
            return;
        }

        // Formatted input such as "138 0000 0000" becomes "13800000000" before it is sent.
        mobile = mobile.replace(" ", "");

        // The "Sending..." dialog is dismissed first on every callback path, so it closes whether
        // the request succeeds, fails or errors.
        final PageLoadingDialog dialog = new PageLoadingDialog(act, BaseLoadingView.STYLE_WHITE, "正在发送...");
        dialog.show();

        BaseAppCtx.getBaseInstance().getLoginService()
                .getLoginCode(act, mobile
                        , BaseAppCtx.getBaseInstance().getClientType(), new AppCallback<AccountGetCodeModel>() {
                    @Override
                    public void callback(AccountGetCodeModel content) {
                        dialog.dismiss();

                        // 请求成功
                        if (content == null) {
                            // A null model counts as failure, with no toast.
                            mVerifyCodeInter.verifyFailed();
                        } else if (content.getStatus() == 0) {
                            mVerifyCodeInter.verifySuccess();
                        } else {
                            // Every nonzero status reports failure first and then picks a toast: 3
                            // shows the not-registered message, 6 the wrong-mobile message, 1
                            // verify-failed, and any other value the network error reached through
                            // CommonToasting.
                            mVerifyCodeInter.verifyFailed();
                            if (content.getStatus() == 3) {
                                PassportToasting.showNotRegisteredError(act);
                            } else if(content.getStatus() == 6) {
                                ToastUtils.show(act, R.string.string_passport_toast_mobile_incorrect);
                            } else if (content.getStatus() == 1) {
                                ToastUtils.show(act, R.string.string_passport_toast_verify_failed);
                            } else {
                                PassportToasting.showNetError(act);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // 请求失败
                        dialog.dismiss();
                        // Transport errors report failure without a toast.
                        mVerifyCodeInter.verifyFailed();
                    }
                });
    }

    /**
     * Must be called before either request method's response arrives.
     */
    public void setVerifyCodeInter(VerifyCodeInter mVerifyCodeInter){
        this.mVerifyCodeInter = mVerifyCodeInter;
    }

    public void performRegisterGettingCode(final Activity act, String mobile){
        // Unlike the login path, this returns without a request when CheckUtils.isNull flags the
        // activity too.
        if (CheckUtils.isNull(act, mobile)) {
            return;
        }

        mobile = mobile.replace(" ", "");
        final PageLoadingDialog dialog = new PageLoadingDialog(act, BaseLoadingView.STYLE_WHITE, "正在发送...");
        dialog.show();

        BaseAppCtx.getBaseInstance().getRegisterService().getRegisterCode(act, mobile, BaseAppCtx.getBaseInstance().getClientType(), new AppCallback<AccountGetCodeModel>() {
            @Override
            public void callback(AccountGetCodeModel content) {
                dialog.dismiss();

                // Both the model and its nested result must be present; this check is what lets
                // the status-1 branch below call content.getResult() without its own null test.
                if (content != null && content.getResult() != null) {
                    if (content.getStatus() == 0) {
                        mVerifyCodeInter.verifySuccess();
                    } else {
                        mVerifyCodeInter.verifyFailed();
                        if (content.getStatus() == 3) {
                            // These toasts use the core package's PassportToasting, not this
                            // package's one, and status 3 here shows the already-registered
                            // message where login shows not-registered.
                            android.drametro.core.biz.passport.content.PassportToasting.showRegisterAlready(act);
                        } else if(content.getStatus() == 6) {
                            ToastUtils.show(act, R.string.string_passport_toast_mobile_incorrect);
                        } else if (content.getResult().getStatus() == 1) {
                            ToastUtils.show(act, R.string.string_passport_toast_verify_failed);
                        } else {
                            android.drametro.core.biz.passport.content.PassportToasting.showNetError(act);
                        }
                    }
                } else {
                    mVerifyCodeInter.verifyFailed();
                }
            }

            @Override
            public void onError(Exception e) {
                dialog.dismiss();
				// Unlike the login path, the error is logged before failure is reported.
				LogUtils.e("PassportHandler#", "perform register getting code error", e);
                mVerifyCodeInter.verifyFailed();
            }
        });
    }

    /**
     * 验证码事件回调接口统一
     */
    public interface VerifyCodeInter {

        public void verifySuccess();

        public void verifyFailed();

    }
}
