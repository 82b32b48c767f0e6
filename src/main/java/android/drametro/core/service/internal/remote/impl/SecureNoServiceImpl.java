/*
 * Handles the secure phone number in two flows: setting it the first time, with
 * getFirstSecureVerifyCode then setFirstSecure, and changing it, with verifyOldSecure,
 * getNewSecureVerifyCode and setNewSecure linked by request_id. Every method runs user_id through
 * replacePathSchemaTag to build its URL and sends auth_token and session_id as parameters; none
 * sends client_type. The class holds no state, so the caller keeps the order of steps and carries
 * request_id between the change steps.
 */
package android.drametro.core.service.internal.remote.impl;

import android.content.Context;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.drametro.core.content.AppCallback;
import android.drametro.core.net.http.HttpClientProxy;
import android.drametro.core.service.internal.remote.SecureNoService;
import android.drametro.core.service.internal.remote.models.account.AccountGetCodeModel;
import android.drametro.core.service.internal.remote.models.account.change_phone_no.ChPhoneNoStepModel;
import android.drametro.core.service.internal.remote.models.account.secure_no.SecureNoSetModel;

/**
 * 安全手机号相关网络接口实现
 *
 */
public class SecureNoServiceImpl implements SecureNoService
{
	@Override
	public void getFirstSecureVerifyCode(Context context, String secure_phone_no, String auth_token, String session_id,String user_id, AppCallback<AccountGetCodeModel> callback)
	{
		String url=AppUrlMaker.getSetSafePhoneNoCodeUrl();
		// user_id goes into the URL here and is not repeated among the parameters, the same as in
		// each method below.
		url=AppUrlMaker.replacePathSchemaTag(url, user_id);
		HttpClientProxy proxy=new HttpClientProxy(url);
		proxy.doPostJson(context, AccountGetCodeModel.class, new String[][]{{"secure_phone_no",secure_phone_no},{"auth_token",auth_token},{"session_id",session_id}}, null, callback);
	}

	@Override
	public void setFirstSecure(Context context, String secure_phone_no, String code, String auth_token, String session_id,String user_id, AppCallback<SecureNoSetModel> callback)
	{
		String url=AppUrlMaker.getSetSafePhoneNoUrl();
		url=AppUrlMaker.replacePathSchemaTag(url, user_id);
		HttpClientProxy proxy=new HttpClientProxy(url);
		proxy.doPostJson(context, SecureNoSetModel.class, new String[][]{{"secure_phone_no",secure_phone_no},{"code",code},{"auth_token",auth_token},{"session_id",session_id}}, null, callback);
	}

	@Override
	public void verifyOldSecure(Context context, String secure_phone_no, String auth_token, String session_id,String user_id, AppCallback<ChPhoneNoStepModel> callback)
	{
		String url=AppUrlMaker.getSafeOldMobileUrl();
		url=AppUrlMaker.replacePathSchemaTag(url, user_id);
		HttpClientProxy proxy=new HttpClientProxy(url);
		// Checking the old number is the only GET in this class; the other four calls are POSTs.
		proxy.doGetJson(context, ChPhoneNoStepModel.class, new String[][]{{"secure_phone_no",secure_phone_no},{"auth_token",auth_token},{"session_id",session_id}}, callback);
	}

	@Override
	public void getNewSecureVerifyCode(Context context, String auth_token, String new_secure_phone_no, String request_id, String session_id,String user_id, AppCallback<ChPhoneNoStepModel> callback)
	{
		String url=AppUrlMaker.getSafeNewMobileCodeUrl();
		url=AppUrlMaker.replacePathSchemaTag(url, user_id);
		HttpClientProxy proxy=new HttpClientProxy(url);
		// The new number travels under the key new_secure_phone_no, not secure_phone_no as in the
		// first-time flow.
		proxy.doPostJson(context, ChPhoneNoStepModel.class, new String[][]{{"new_secure_phone_no",new_secure_phone_no},{"auth_token",auth_token},{"request_id",request_id},{"session_id",session_id}}, null, callback);
	}

	@Override
	public void setNewSecure(Context context, String auth_token, String code, String request_id, String session_id,String user_id, AppCallback<AccountGetCodeModel> callback)
	{
		String url=AppUrlMaker.getSafeNewMobileUrl();
		url=AppUrlMaker.replacePathSchemaTag(url, user_id);
		HttpClientProxy proxy=new HttpClientProxy(url);
		// The final change step carries no phone number, only code and request_id, and its result
		// is read as AccountGetCodeModel rather than SecureNoSetModel as in setFirstSecure.
		proxy.doPostJson(context, AccountGetCodeModel.class, new String[][]{{"auth_token",auth_token},{"code",code},{"request_id",request_id},{"session_id",session_id}}, null, callback);
	}

}
