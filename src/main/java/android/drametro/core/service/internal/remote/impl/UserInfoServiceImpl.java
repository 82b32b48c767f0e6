/*
 * Fetches the current user's account as one GET read as AccountModel, with user_id placed in the
 * URL and the token, session and client type sent as parameters.
 */
package android.drametro.core.service.internal.remote.impl;

import android.content.Context;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.drametro.core.content.AppCallback;
import android.drametro.core.net.http.HttpClientProxy;
import android.drametro.core.service.internal.remote.UserInfoService;
import android.drametro.core.service.internal.remote.models.account.AccountModel;

/**
 * 用户相关的网络接口实现
 *
 */
public class UserInfoServiceImpl implements UserInfoService {

	@Override
	public void getCurrentUserInfo(Context context, String auth_token, String session_id, String user_id, String client_type, AppCallback<AccountModel> callback) {
		String url=AppUrlMaker.getPassportAccountInfoSelfUrl();
		// user_id reaches the request only through this call; it is absent from the parameter list
		// below.
		url=AppUrlMaker.replacePathSchemaTag(url, user_id);
		HttpClientProxy proxy=new HttpClientProxy(url);
		proxy.doGetJson(context, AccountModel.class, new String[][]{
				{"auth_token",auth_token},  {"session_id",session_id},{"client_type",client_type}
		}, callback);
	}

}
