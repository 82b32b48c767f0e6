/*
 * Upload callback for one image path whose background step swaps the path for a shrunk, upright
 * JPEG before upload; progress and result are ignored and errors are only logged.
 */
package android.drametro.core.content;

import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.common.utils.BitmapUtils;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.net.http.UploadManager;
import android.net.Uri;

import java.io.File;

/**
 * 上传单张图片的默认回调：后台先把图片压缩转正再上传，其余回调默认不处理
 */
public class SimpleImageUploadCallback extends ImageUploadCallback<String, UploadManager.FileResponse> {

    private static final String TAG = "SimpleImageUploadCallback";

    /**
     * 返回压缩后的文件路径；压缩失败时上传原图
     */
    @Override
    public String onWrappingInBackground(String path) {
        File thumb = BitmapUtils.compressAndRotateToBitmapThumbFile(BaseAppCtx.getBaseInstance(), Uri.fromFile(new File(path)));
        // When compression fails, the original path is returned, so the upload still goes ahead
        // with the full image.
        return thumb == null ? path : thumb.getAbsolutePath();
    }

    @Override
    public void onProgress(UploadManager.FileResponse fileResponse) {
    }

    @Override
    public void callback(UploadManager.FileResponse fileResponse) {
    }

    @Override
    public void error(Exception e) {
        LogUtils.e(TAG, "upload failed", e);
    }
}
