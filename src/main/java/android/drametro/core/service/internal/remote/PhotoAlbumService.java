package android.drametro.core.service.internal.remote;

import android.content.Context;
import android.drametro.core.content.HAppCallback;

/**
 * 照片相关的网络接口
 *
 */
public interface PhotoAlbumService {

	/**
	 * 获取相册列表
	 * 
	 * @param context
	 *            上下文
	 * @param auth_token
	 *            令牌
	 * @param client_type
	 *            客户端类型
	 * @param size
	 *            同步条数
	 * @param timestamp
	 *            时间戳
	 * @param direction
	 *            上边或者下边
	 * @param anchor_timestamp
	 *            标记时间戳
	 * @param callback
	 *            Interface
	 */
	void getAlbumList(Context context, String auth_token, String client_type, int size, long timestamp, String direction, String anchor_timestamp, HAppCallback<String> callback);
}
