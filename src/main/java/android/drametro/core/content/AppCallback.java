package android.drametro.core.content;

/**
 * App端网络回调监听
 */
public interface AppCallback<T> {

    /**
     * 错误通知
     */
    void onError(Exception exception);

    /**
     * 成功通知
     */
    void callback(T result);
}
