/*
 * Wraps the login requests: asking for a code, logging in with it, and registering or cancelling a
 * push token. Each method makes one HttpClientProxy per call from an AppUrlMaker URL, sends named
 * pairs and passes its callback to the proxy unchanged. The two push-token calls use String.class,
 * so their result reaches the callback as a String rather than a model.
 */
package android.drametro.core.service.internal.remote.impl;

import android.content.Context;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.drametro.core.content.AppCallback;
import android.drametro.core.net.http.HttpClientProxy;
import android.drametro.core.service.internal.remote.LoginService;
import android.drametro.core.service.internal.remote.models.account.AccountGetCodeModel;
import android.drametro.core.service.internal.remote.models.account.LoginModel;

/**
 * 登录相关的网络接口实现类
 *
 */
public class LoginServiceImpl implements LoginService {

	@Override
	public void login(Context context, String phone_no, String code, String client_type, String device_id, AppCallback<LoginModel> callback) {
		String url=AppUrlMaker.getLoginUrl();
		HttpClientProxy proxy=new HttpClientProxy(url);
		// Login yields LoginModel, the same type that registration and the last phone-change step
		// produce.
		proxy.doPostJson(context, LoginModel.class, new String[][]{{"phone_no",phone_no},{"code",code},{"client_type",client_type},{"device_id",device_id}}, null, callback);
	}

	@Override
	public void getLoginCode(Context context, String phone_no, String client_type, AppCallback<AccountGetCodeModel> callback) {
		String url=AppUrlMaker.getLoginCodeUrl();
		HttpClientProxy proxy=new HttpClientProxy(url);
		// This code request goes out as a GET, while the matching code request for registration
		// goes out as a POST.
		proxy.doGetJson(context, AccountGetCodeModel.class, new String[][]{{"phone_no",phone_no},{"client_type",client_type}}, callback);
	}

	@Override
	public void sendPushTokenInfo(Context context, String auth_token, String push_token, String client_type, String device_type, String version_name, AppCallback<String> callback)
	{
		String url= AppUrlMaker.getPushTokenInfo();
		LogUtils.e("abc","---------pushtoken---------"+url);
		// The proxy takes its URL from a second call to getPushTokenInfo, so url above is used
		// only by the log line.
		HttpClientProxy proxy=new HttpClientProxy(AppUrlMaker.getPushTokenInfo());
		proxy.doPostJson(context, String.class, new String[][]{
				{"auth_token",auth_token},
				{"push_token",push_token},
				{"client_type",client_type},
				{"device_type",device_type},
				{"version_name",version_name}
		}, null, callback);
	}

	@Override
	public void cancelPushTokenInfo(Context context, String auth_token, String push_token, String client_type, String device_type, AppCallback<String> callback)
	{
		// Cancelling sends the same pairs as registering the token except version_name.
		HttpClientProxy proxy=new HttpClientProxy(AppUrlMaker.canclePushToken());
		proxy.doPostJson(context, String.class, new String[][]{
				{"auth_token",auth_token},
				{"push_token",push_token},
				{"client_type",client_type},
				{"device_type",device_type}
		}, null, callback);
	}

}
