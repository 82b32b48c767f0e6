package com.drametro.swift.parent.biz.management.tool;

public interface DownloadCallback {
	/**
	 * 开始下载前的方法
	 */
	void onDownloadPreare();
	/**
	 * 更新进度
	 * @param progress
	 */
    void onChangeProgress(int progress);
    
    /**
     * 是否取消下载
     * @return
     */
    boolean onCancel();
    /**
     * 下载完成
     * @param success
     * @param filePath
     */
    void onCompleted(boolean success, String filePath);
    

}
