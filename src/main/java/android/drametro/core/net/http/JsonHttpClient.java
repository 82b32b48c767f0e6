/*
 * All four verbs end in send, which wraps the AppCallback into a Volley listener pair, picks the
 * parsing request by mClass, sets the retry policy and queues the request on the application's
 * shared RequestQueue. The queued request is returned, so the caller can keep it and cancel it.
 */
package android.drametro.core.net.http;

import android.content.Context;
import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.configuration.net.HttpConstants;
import android.drametro.core.content.AppCallback;
import android.drametro.core.net.http.impl.GsonRequest;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * 通过 Volley 发送请求，结果用 Gson 解析为 cls；cls 为 String 时直接返回原始内容。
 * 请求头与参数由 GsonRequest / ParameterBuilder 统一添加。GET 与 DELETE 的参数放在 url 上，
 * POST 与 PUT 的参数作为表单提交。超时按 HttpConstants.RETRY_TIMES 重试，仍失败时
 * callback.onError 收到 VolleyError(服务端返回错误状态时带 networkResponse)。
 */
public class JsonHttpClient<T> implements I_HttpClient<T> {

    /**
     * Used both as the Gson target type and to detect a raw-string response.
     */
    private final Class<T> mClass;

    public JsonHttpClient(Context context, Class<T> cls) {
        mClass = cls;
    }

    @Override
    public Request doGet(String url, String[][] parameters, AppCallback<T> callback) {
        return send(Request.Method.GET, ParameterBuilder.buildGetUrl(url, parameters), null, callback);
    }

    @Override
    public Request doPost(String url, String[][] parameters, AppCallback<T> callback) {
        return send(Request.Method.POST, url, parameters, callback);
    }

    @Override
    public Request doDelete(String url, String[][] parameters, AppCallback<T> callback) {
        return send(Request.Method.DELETE, ParameterBuilder.buildGetUrl(url, parameters), null, callback);
    }

    @Override
    public Request doPut(String url, String[][] parameters, AppCallback<T> callback) {
        return send(Request.Method.PUT, url, parameters, callback);
    }

    private Request send(int method, String url, String[][] parameters, final AppCallback<T> callback) {
        Response.Listener<T> listener = new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                // With a null callback the request is still sent, and its result is dropped.
                if (callback != null) {
                    callback.callback(response);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        };
        Request<T> request;
        // Class objects are compared by identity; only exactly String.class takes the raw-body
        // path.
        if (mClass == String.class) {
            request = new GsonRequest<T>(method, url, parameters, mClass, null, listener, errorListener) {
                @Override
                protected Response<T> parseNetworkResponse(NetworkResponse response) {
                    try {
                        // The charset comes from the response's Content-Type header and falls back
                        // to UTF-8 when the header names none.
                        String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                        // The cast cannot fail here because this branch runs only when mClass is
                        // String.class; cache headers are parsed so Volley's cache rules still
                        // apply.
                        return Response.success(mClass.cast(body), HttpHeaderParser.parseCacheHeaders(response));
                    } catch (UnsupportedEncodingException e) {
                        // An unknown charset name in the header becomes a ParseError, which
                        // reaches callback.onError through the error listener.
                        return Response.error(new ParseError(e));
                    }
                }
            };
        } else {
            request = new GsonRequest<T>(method, url, parameters, mClass, null, listener, errorListener);
        }
        // Each retry makes Volley raise the per-attempt timeout by the backoff multiplier,
        // starting from its default timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                HttpConstants.RETRY_TIMES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // RequestQueue.add returns the same request object it was given.
        return BaseAppCtx.getBaseInstance().getRequestQueue().add(request);
    }
}
