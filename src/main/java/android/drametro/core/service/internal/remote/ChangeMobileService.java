package android.drametro.core.service.internal.remote;

import android.content.Context;
import android.drametro.core.content.AppCallback;
import android.drametro.core.service.internal.remote.models.account.LoginModel;
import android.drametro.core.service.internal.remote.models.account.change_phone_no.ChPhoneNoStepModel;

/**
 * 更改手机的网络接口
 *
 */
public interface ChangeMobileService {

	/**
	 * 获取安全手机号验证码
	 * @param context 上下文
	 * @param secure_phone_no 安全手机号
	 * @param client_type 客户端类型
	 * @param callback Interface
	 */
	void getSafeCode(Context context,String secure_phone_no,String client_type,AppCallback<ChPhoneNoStepModel> callback);
	/**
	 * 验证安全手机号的验证码是否正确
	 * @param context 上下文
	 * @param request_id 请求id
	 * @param code 验证码
	 * @param callback Interface
	 */
	void verifySafeNumber(Context context,String request_id,String code,AppCallback<ChPhoneNoStepModel> callback);
	/**
	 * 获取新手机验证码
	 * @param context 上下文
	 * @param new_phone_no 要验证的新手机号
	 * @param request_id 请求id
	 * @param client_type 客户端类型
	 * @param callback Interface
	 */
	void getNewCode(Context context,String new_phone_no,String request_id,String client_type,AppCallback<ChPhoneNoStepModel> callback);
	/**
	 * 验证新的手机号
	 * @param context 上下文
	 * @param request_id 请求id
	 * @param code 验证码
	 * @param new_phone_no 要验证的新手机号
	 * @param device_id 设备id
	 * @param client_type
	 * @param callback
	 */
	void verifyNewNumber(Context context,String request_id,String code,String new_phone_no,String device_id,String client_type,AppCallback<LoginModel> callback);
}
