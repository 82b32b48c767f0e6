/*
 * A Volley request that decodes the response body from JSON into T with Gson, using the generic
 * Type when one is given and the Class otherwise. Volley calls parseNetworkResponse with the raw
 * response and passes a successful result to deliverResponse, which hands it to the listener.
 * Parse failures become ParseError and go to the error listener instead. Each request carries
 * three headers read from the app context, and its form parameters come from the two-dimensional
 * array passed in.
 */
package android.drametro.core.net.http.impl;

import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.net.http.ParameterBuilder;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GsonRequest<T> extends Request<T>{
	private final Gson mGson ;
	private final Class<T> mClass;
	private final Type mClsType;
	private final String [][] mParameters;
	private final Response.Listener<T> mListener;

	public GsonRequest(int method, String url, String[][]parameters, Class<T> objectClass,Type clsType,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.mClass = objectClass;
		this.mClsType = clsType;
		this.mListener = listener;
		this.mParameters = parameters;
		this.mGson = new Gson();
	}
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			String json = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			
			T t;
			// A Type keeps generic arguments, such as a list's element type, which a Class cannot,
			// so it wins when both are given.
			if (mClsType!=null){			
				t = mGson.fromJson(json, mClsType);
			}else{
				t  = mGson.fromJson(json, mClass);			
		    }
			// The cache entry is built from the response headers so Volley can reuse or revalidate
			// this result.
			return Response.success(t, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put ( "api_version" , BaseAppCtx.getBaseInstance().getApiVersion());
		headerMap.put ( "client_type" , BaseAppCtx.getBaseInstance().getClientType());
		headerMap.put ( "os_type" , BaseAppCtx.getBaseInstance().getOS_Type());
		return headerMap;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		
		return ParameterBuilder.buildParamsMap(mParameters);
	}

}
