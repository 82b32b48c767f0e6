package android.drametro.core.service.internal.remote;

import android.content.Context;
import android.drametro.core.content.AppCallback;
import android.drametro.core.service.internal.remote.models.account.AccountGetCodeModel;
import android.drametro.core.service.internal.remote.models.account.change_phone_no.ChPhoneNoStepModel;
import android.drametro.core.service.internal.remote.models.account.secure_no.SecureNoSetModel;

/**
 * 安全手机号相关网络接口
 *
 */
public interface SecureNoService {

	/**
	 * 首次设置安全手机号时获取验证码
	 * @param context 上下文
	 * @param secure_phone_no 安全手机号
	 * @param auth_token 令牌
	 * @param session_id 会话id
	 * @param user_id 用户id
	 * @param callback Interface
	 */
	void getFirstSecureVerifyCode(Context context,String secure_phone_no,String auth_token,String session_id,String user_id,AppCallback<AccountGetCodeModel> callback);
	/**
	 * 首次设置安全手机号
	 * @param context 上下文
	 * @param secure_phone_no 安全手机号
	 * @param code 验证码
	 * @param auth_token 令牌
	 * @param session_id 会话id
	 * @param user_id 用户id
	 * @param callback Interface
	 */
	void setFirstSecure(Context context,String secure_phone_no,String code,String auth_token,String session_id,String user_id,AppCallback<SecureNoSetModel> callback);
	/**
	 * 验证旧的安全手机号
	 * @param context 上下文
	 * @param secure_phone_no 安全手机号
	 * @param auth_token 令牌
	 * @param session_id 会话id
	 * @param user_id 用户id
	 * @param callback Interface
	 */
	void verifyOldSecure(Context context,String secure_phone_no,String auth_token,String session_id,String user_id,AppCallback<ChPhoneNoStepModel> callback);
	/**
	 * 获取新的安全手机号验证码
	 * @param context 上下文
	 * @param auth_token 令牌
	 * @param new_secure_phone_no 新的手机号
	 * @param request_id 请求id
	 * @param session_id 会话id
	 * @param user_id 用户id
	 * @param callback Interface
	 */
	void getNewSecureVerifyCode(Context context,String auth_token,String new_secure_phone_no,String request_id,String session_id,String user_id,AppCallback<ChPhoneNoStepModel> callback);
	/**
	 * 设置新的安全手机号
	 * @param context 上下文
	 * @param auth_token 令牌
	 * @param code 验证码
	 * @param request_id 请求id
	 * @param session_id 会话id
	 * @param user_id 用户id
	 * @param callback Interface
	 */
	void setNewSecure(Context context,String auth_token,String code,String request_id,String session_id,String user_id,AppCallback<AccountGetCodeModel> callback);
}
