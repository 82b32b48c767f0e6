/*
 * Binds one URL and turns each call into a request by a new JsonHttpClient built for the given
 * context and result class, returning the volley Request it yields. The overloads without a class
 * use String.class as the result type.
 */
package android.drametro.core.net.http;

import android.content.Context;
import android.drametro.core.content.AppCallback;

import com.android.volley.Request;

/**
 * HttpClient代理
 *
 */
public class HttpClientProxy<T> {
	private String mUrl; // 该HttpClient请求的url 本次请求的路径

	public HttpClientProxy(String url) {
		this.mUrl = url;
	}

	/**
	 * Get方法
	 */
	public <T> Request doGetJson(Context ctx, Class<T> cls, String[][] parameters,
			AppCallback<T> callback) {
		return new JsonHttpClient<T>(ctx, cls).doGet(mUrl, parameters, callback);
	}

	public Request doGetJson(Context ctx, String[][] parameters,
			AppCallback<String> callback) {
		return doGetJson(ctx, String.class, parameters, callback);
	}

	public <T> Request doPostJson(Context ctx, Class<T> cls, String[][] parameters,
			String requestBody, AppCallback<T> callback) {
		return new JsonHttpClient<T>(ctx, cls).doPost(mUrl, parameters, callback);
	}

	public Request doPostJson(Context ctx, String[][] parameters,
			AppCallback<String> callback) {
		return doPostJson(ctx, String.class, parameters, null, callback);
	}

	public <T> Request doDeleteJson(Context ctx, Class<T> cls, String[][] parameters,
			String requestBody, AppCallback<T> callback) {
		return new JsonHttpClient<T>(ctx, cls).doDelete(mUrl, parameters, callback);
	}

	public <T> Request doPuttingJson(Context ctx, Class<T> cls,String[][] parameters,
			 AppCallback<T> callback) {
		return new JsonHttpClient<T>(ctx, cls).doPut(mUrl,parameters, callback);
	}
}
