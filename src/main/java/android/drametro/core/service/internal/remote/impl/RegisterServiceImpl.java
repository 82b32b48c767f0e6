/*
 * Sends the two registration requests: a code request for a phone number, then registration with
 * that code, which yields LoginModel just as login does. Both use POST through a fresh
 * HttpClientProxy per call and pass the callback on unchanged.
 */
package android.drametro.core.service.internal.remote.impl;

import android.content.Context;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.drametro.core.content.AppCallback;
import android.drametro.core.net.http.HttpClientProxy;
import android.drametro.core.service.internal.remote.RegisterService;
import android.drametro.core.service.internal.remote.models.account.AccountGetCodeModel;
import android.drametro.core.service.internal.remote.models.account.LoginModel;

/**
 * 注册相关的网络接口实现
 *
 */
public class RegisterServiceImpl implements RegisterService {

	@Override
	public void register(Context context, String phone_no, String code, String client_type, String device_id, AppCallback<LoginModel> callback) {
		String url=AppUrlMaker.getRegisterUrl();
		HttpClientProxy proxy=new HttpClientProxy(url);
		proxy.doPostJson(context, LoginModel.class, new String[][]{{"phone_no",phone_no},{"code",code},{"client_type",client_type},{"device_id",device_id}}, null, callback);
	}

	@Override
	public void getRegisterCode(Context context, String phone_no, String client_type, AppCallback<AccountGetCodeModel> callback) {
		String url=AppUrlMaker.getRegisterCodeUrl();
		HttpClientProxy proxy=new HttpClientProxy(url);
		// Unlike getLoginCode, this code request is a POST, so both calls here use the same
		// doPostJson form with a null argument.
		proxy.doPostJson(context, AccountGetCodeModel.class, new String[][]{{"phone_no",phone_no},{"client_type",client_type}}, null, callback);
	}

}
