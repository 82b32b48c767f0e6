package android.drametro.core.service.internal.remote;

import android.content.Context;
import android.drametro.core.content.AppCallback;
import android.drametro.core.service.internal.remote.models.account.AccountGetCodeModel;
import android.drametro.core.service.internal.remote.models.account.LoginModel;

/**
 * 注册相关的网络接口
 *
 */
public interface RegisterService {

	/**
	 * 注册
	 * @param context	上下文
	 * @param phone_no	手机号
	 * @param code		验证码
	 * @param client_type 客户端类型
	 * @param device_id 设备id
	 * @param callback	Interface
	 */
	void register(Context context,String phone_no,String code,String client_type,String device_id,AppCallback<LoginModel> callback);
	/**
	 * 获取注册验证码
	 * @param context	上下文
	 * @param phone_no	手机号
	 * @param client_type 客户端类型
	 * @param callback	Interface
	 */
	void getRegisterCode(Context context,String phone_no,String client_type,AppCallback<AccountGetCodeModel> callback);
}
