package android.drametro.core.content;

import java.util.Map;

/**
 * 上传图片时网络回调--监听类--内置处理过程
 * <p/>
 * 目前作为图片异步上传的回调处理
 */
public abstract class ImageUploadCallback<K, T> extends HAppCallback<T> {

    /**
     * 后台图片加工处理，用于将指定数据进行操作，操作包括打包，上传等一系列操作，
     * K为主要处理数据实体,需自己保证线程安全问题，否则会在UI线程产生阻塞
     *
     * @param k 数据，如对应的实体类
     * @return K ，可继续保持泛化类型
     */
    public abstract K onWrappingInBackground(K k);

    /**
     * 上传前操作,一般用于添加上传参数到Map
     * 写入其他参数
     * <p/>
     * 可替代 {@link #onWrappingInBackground(Object)} 函数，功能有所重合
     *
     * @param params    网络请求参数
     */
    public void beforeWritingParamters(K k, T t, Map<String, String> params) {
    }

    /**
     * 上传后写入其他参数
     *
     * @param params    网络请求参数
     */
    public void afterWritingParamters(K k, T t, Map<String, String> params) {
    }

    /**
     * 处理上传进度
     *
     */
    public abstract void onProgress(T t);
}
