package android.drametro.core.service.internal.remote;

import android.content.Context;
import android.drametro.core.content.AppCallback;
import android.drametro.core.service.internal.remote.models.contacts.ContactsModel;

/**
 * 通讯录相关的网络接口
 *
 */
public interface ContactsService {

	/**
	 * 获取班级所有联系人
	 * @param context	上下文
	 * @param auth_token 令牌
	 * @param session_id 会话id
	 * @param user_id	用户id
	 * @param client_type 客户端类型
	 * @param callback	Interface
	 */
	void getAllClassContacts(Context context, String auth_token, String session_id, String user_id, String client_type,AppCallback<ContactsModel> callback);
}
