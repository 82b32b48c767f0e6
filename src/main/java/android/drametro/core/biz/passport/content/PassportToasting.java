/*
 * Shows short user messages for the account and phone-number flows. Each static method takes a
 * Context and hands one fixed string resource to ToastUtils.show, so the wording lives in the
 * resources and callers only pick the situation. The methods keep no state and can be called in
 * any order. The class adds them on top of whatever CommonToasting already offers.
 */
package android.drametro.core.biz.passport.content;

import android.content.Context;
import android.drametro.core.R;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.content.CommonToasting;

/**
 * All members shown are static, so callers use the class name directly and never need an instance.
 */
public class PassportToasting extends CommonToasting{

	/** 验证码错误*/
	public static void showVerifyCodeError(Context ctx){
		ToastUtils.show(ctx, R.string.string_passport_toast_verify_code_incorrect);
	}
	
	/** 登录失败*/
	public static void showLoginError(Context ctx){
		ToastUtils.show(ctx, R.string.string_passport_login_failed);
	}
	
	/**登录超时*/
	public static void showLoginTimeOutError(Context ctx){
		ToastUtils.show(ctx, R.string.string_passport_login_time_out);	
	}
	
	/**安全手机号码不正确*/
	public static void showOldSafeMobileError(Context ctx){
		ToastUtils.show(ctx, R.string.string_passport_toast_old_safe_mobile_incorrect);
	}
	
	/** 修改成功*/
	public static void showAnyModificationSuccess(Context ctx){
		// A single resource covers every kind of edit, unlike the change-phone-number success
		// further down, which has its own text.
		ToastUtils.show(ctx, R.string.string_passport_toast_any_modification_toast_success);
	}	
	
	/** 手机号码格式不正确*/
	public static void showMobileFormatError(Context ctx){
		ToastUtils.show(ctx,  R.string.string_passport_toast_mobile_incorrect);
	}
	
	
	/** 号码未注册*/
	public static void showNotRegisteredError(Context ctx){
		ToastUtils.show(ctx, R.string.string_passport_login_toast_not_registered_mobile);
	}

	/** 注册成功*/
	public static void showRegisterSuccess(Context ctx){
		ToastUtils.show(ctx, R.string.string_passport_regist_toast_success);
	}
	
	/** 已注册*/
	public static void showRegisterAlready(Context ctx){
		ToastUtils.show(ctx, R.string.string_passport_regist_toast_already_registed);
	}

	/** 该号码已被使用*/
	public static void showPhoneNoUsedAlready(Context ctx){
		ToastUtils.show(ctx, R.string.string_passport_oast_mobile_used_already);
	}

	
	/** 安全号码不能和当前帐号相同*/
	public static void showSecureNumEqCurrentAccount(Context ctx){
		ToastUtils.show(ctx, R.string.string_passport_secure_number_used_for_account);
	}

	/** 更换手机号码, 新号码已经注册*/
	public static void showMobileChangeNewNumberRegisteredAlready(Context ctx){
		// The change-number messages use their own group of resources, separate from the
		// registration ones above even where the meaning overlaps, so the two flows can be worded
		// apart.
		ToastUtils.show(ctx, R.string.string_passport_login_change_phone_number_toast_new_mobile_registered);
	}
	
	/**更换手机号码, 新手机号码更换成功*/
	public static void showMobileChangeNewNumberSuccess(Context ctx){
		ToastUtils.show(ctx, R.string.string_passport_login_change_phone_number_toast_new_mobile_success);
	}	
	
	/** 更换手机号码:安全手机号码不正确*/
	public static void showMobileChangeNewNumberSecureNoInvalid(Context ctx){
		ToastUtils.show(ctx, R.string.string_passport_login_change_phone_number_toast_safe_no_invalid);
	}
	
	/** 更换手机号码:新设手机号和安全号码相同*/
	public static void showMobileChangeNewNumberEqSecureNo(Context ctx){
		ToastUtils.show(ctx, R.string.string_passport_login_change_phone_number_toast_new_no_eq_secure_no);
	}
	
	/** 修改安全手机号码成功*/
	public static void changeNewSecureNoSuccess(Context ctx){
		ToastUtils.show(ctx, R.string.string_passport_toast_change_new_secure_no_success);
	}
	
	
	/**AuthToken 非法*/
	public static void showAuthTokenInvalide(Context ctx){
		ToastUtils.show(ctx, R.string.string_passport_toast_auth_token_invalid);
	}

	/**认证失败*/
	public static void showVerifyFailed(Context ctx){
		ToastUtils.show(ctx, R.string.string_passport_toast_verify_failed);
	}

}
