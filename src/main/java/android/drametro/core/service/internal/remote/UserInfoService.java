package android.drametro.core.service.internal.remote;

import android.content.Context;
import android.drametro.core.content.AppCallback;
import android.drametro.core.service.internal.remote.models.account.AccountModel;

/**
 * 用户相关的网络接口
 *
 */
public interface UserInfoService {

	/**
	 * 获取用户信息
	 * 
	 * @param context		上下文
	 * @param auth_token	令牌
	 * @param session_id	session
	 * @param user_id		用户id
	 * @param client_type	客户端类型
	 * @param callback		Interface
	 */
	void getCurrentUserInfo(Context context, String auth_token, String session_id, String user_id, String client_type, AppCallback<AccountModel> callback);
}
