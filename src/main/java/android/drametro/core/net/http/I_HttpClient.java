/*
 * Declares the four HTTP verbs a client sends for a URL and key/value pairs, each taking a
 * callback and returning the volley Request.
 */
package android.drametro.core.net.http;

import android.drametro.core.content.AppCallback;

import com.android.volley.Request;

/**
 * 实际请求的分发器
 *
 */
interface I_HttpClient<T> {
	Request doGet(String url, String[][] parameters, AppCallback<T> callback);

	Request doPost(String url,String[][] parameters, AppCallback<T> callback);

	Request doDelete(String url,String[][] parameters, AppCallback<T> callback);

	Request doPut(String url,String[][] parameters, AppCallback<T> callback);
}
