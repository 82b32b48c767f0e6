/*
 * Requests one page of the album list as a GET whose result is handed to an HAppCallback as a
 * String, with paging set by size, timestamp, direction and anchor_timestamp.
 */
package android.drametro.core.service.internal.remote.impl;

import android.content.Context;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.drametro.core.content.HAppCallback;
import android.drametro.core.net.http.HttpClientProxy;
import android.drametro.core.service.internal.remote.PhotoAlbumService;

/**
 * 照片相关的网络接口实现
 *
 */
public class PhotoAlbumServiceImpl implements PhotoAlbumService {

	@Override
	public void getAlbumList(Context context, String auth_token, String client_type, int size, long timestamp, String direction, String anchor_timestamp, HAppCallback<String> callback) {
		String url=AppUrlMaker.getAlbumListPullUrl();
		HttpClientProxy proxy=new HttpClientProxy(url);
		// Numbers are sent as decimal text, e.g. size 20 becomes "20"; String.valueOf turns a null
		// direction into the text "null", whereas a null anchor_timestamp is passed as it is.
		proxy.doGetJson(context, String.class, new String[][]{
				{"auth_token",auth_token},{"client_type",client_type},{"size", String.valueOf(size)},{"timestamp", String.valueOf(timestamp)},{"direction",String.valueOf(direction)},{"anchor_timestamp",anchor_timestamp}
		}, callback);
	}

}
