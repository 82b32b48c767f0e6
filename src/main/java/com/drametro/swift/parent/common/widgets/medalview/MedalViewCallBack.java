package com.drametro.swift.parent.common.widgets.medalview;

/**
 * loading is called before the download. Success or failure follows once, on the thread that
 * created the loader.
 */
@Deprecated
public interface MedalViewCallBack {
    /**
     * 图片加载中回调接口
     * @param medalView
     */
    public void loading(MedalView medalView);

    /**
     * 图片加载成功后的回调接口
     * @param medalView
     */
    public void loadingSuccess(MedalView medalView);

    /**
     * 图片加载失败后的回调接口
     * @param medalView
     */
    public void loadingFailure(MedalView medalView);
}
