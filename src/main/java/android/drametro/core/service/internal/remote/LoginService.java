package android.drametro.core.service.internal.remote;

import android.content.Context;
import android.drametro.core.content.AppCallback;
import android.drametro.core.service.internal.remote.models.account.AccountGetCodeModel;
import android.drametro.core.service.internal.remote.models.account.LoginModel;

/**
 * 登录相关的网络接口
 *
 */
public interface LoginService {

	/**
	 * 登录
	 * @param context	上下文
	 * @param phone_no	手机号
	 * @param code		验证码
	 * @param client_type
	 * @param device_id
	 * @param callback	Interface
	 */
	void login(Context context,String phone_no,String code,String client_type,String device_id,AppCallback<LoginModel> callback);
	/**
	 * 获取验证码
	 * @param context	上下文
	 * @param phone_no	手机号
	 * @param client_type 客户端类型
	 * @param callback	Interface
	 */
	void getLoginCode(Context context,String phone_no,String client_type,AppCallback<AccountGetCodeModel> callback);
	/**
	 * 设置推送信息
	 * @param context
	 * @param auth_token
	 * @param push_token  注册推送token
	 * @param client_type 客户端类型
	 * @param device_type
	 * @param version_name
	 * @param callback
	 */
	void sendPushTokenInfo(Context context,String auth_token,String push_token,String client_type,String device_type,String version_name,AppCallback<String> callback);
	/**
	 * 取消推送token
	 * @param context
	 * @param auth_token
	 * @param push_token
	 * @param client_type
	 * @param device_type
	 * @param callback
	 */
	void cancelPushTokenInfo(Context context,String auth_token,String push_token,String client_type,String device_type,AppCallback<String> callback);
}
