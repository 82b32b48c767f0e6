/*
 * Sends the four requests of a phone-number change as a chain: a code to the secure number, a
 * check of that code, a code to the new number, and a final check, which is the only step whose
 * result is read as LoginModel. Each method builds a fresh HttpClientProxy for one AppUrlMaker URL
 * and hands the callback straight to it. The class keeps no state, so the caller must carry
 * request_id from one step to the next. No call here sends auth_token or session_id.
 */
package android.drametro.core.service.internal.remote.impl;

import android.content.Context;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.drametro.core.content.AppCallback;
import android.drametro.core.net.http.HttpClientProxy;
import android.drametro.core.service.internal.remote.ChangeMobileService;
import android.drametro.core.service.internal.remote.models.account.LoginModel;
import android.drametro.core.service.internal.remote.models.account.change_phone_no.ChPhoneNoStepModel;

/**
 * 更改手机的网络实现
 *
 */
public class ChangeMobileServicImpl implements ChangeMobileService
{

	@Override
	public void getSafeCode(Context context, String secure_phone_no, String client_type, AppCallback<ChPhoneNoStepModel> callback)
	{
		String url=AppUrlMaker.getChangeSecureNoCodeUrl();
		HttpClientProxy proxy=new HttpClientProxy(url);
		proxy.doGetJson(context, ChPhoneNoStepModel.class, new String[][]{{"secure_phone_no",secure_phone_no},{"client_type",client_type}}, callback);
	}

	@Override
	public void verifySafeNumber(Context context, String request_id, String code, AppCallback<ChPhoneNoStepModel> callback)
	{
		String url=AppUrlMaker.getChangeSecureNoUrl();
		HttpClientProxy proxy=new HttpClientProxy(url);
		proxy.doPostJson(context, ChPhoneNoStepModel.class, new String[][]{{"request_id",request_id},{"code",code}}, null, callback);
	}

	@Override
	public void getNewCode(Context context, String new_phone_no, String request_id, String client_type, AppCallback<ChPhoneNoStepModel> callback)
	{
		String url=AppUrlMaker.getChangePhoneNoStep2CodeUrl();
		HttpClientProxy proxy=new HttpClientProxy(url);
		proxy.doGetJson(context, ChPhoneNoStepModel.class, new String[][]{{"new_phone_no",new_phone_no},{"request_id",request_id},{"client_type",client_type}}, callback);
	}

	@Override
	public void verifyNewNumber(Context context, String request_id, String code, String new_phone_no, String device_id, String client_type, AppCallback<LoginModel> callback)
	{
		String url=AppUrlMaker.getChangePhoneNoStep2Url();
		HttpClientProxy proxy=new HttpClientProxy(url);
		// Parameters go out as explicit name-value pairs, so their order need not follow the
		// signature; here new_phone_no is placed before code.
		proxy.doPostJson(context, LoginModel.class, new String[][]{{"request_id",request_id},{"new_phone_no",new_phone_no},
				{"code",code},{"device_id",device_id},{"client_type",client_type}}, null, callback);
	}

}
