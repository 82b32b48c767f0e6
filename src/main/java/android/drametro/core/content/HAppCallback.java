/*
 * Wraps AppCallback error handling. onError is final: for a VolleyError whose response has status
 * 403 it calls exitToLogin on the app context. It then always passes the exception on to the
 * subclass's error(e), including after a 403.
 */
package android.drametro.core.content;

import android.drametro.core.app.BaseAppCtx;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 * App端网络回调监听
 * <p/>
 * 包装错误业务处理类，便于统一处理
 */
public abstract class HAppCallback<T> implements AppCallback<T> {

    @Override
    public final void onError(Exception e) {
        //网络访问被拒绝(被踢)
        if (e != null && e instanceof VolleyError) {
            NetworkResponse networkResponse = ((VolleyError) e).networkResponse;
            if (networkResponse != null) {
                if (networkResponse.statusCode == 403) {
                    BaseAppCtx.getBaseInstance().exitToLogin();
                }
            }
        }
        error(e);
    }

    public abstract void error(Exception e);
}
