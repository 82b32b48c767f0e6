/*
 * Routes image addresses either to Volley's NetworkImageView or, for local files, to ImageWorker.
 * Remote URLs can be rewritten into Thumbor URLs sized by an ImageSize and the screen width.
 * setImageUrl with a plain string picks the route from the prefix. The sized form passes through
 * refixImageUrlByImageSize before the view loads it.
 */
package android.drametro.core.content;

import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.common.utils.StringUtils;
import android.net.Uri;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

/**
 * 网络图片处理
 */
public class NetworkImgOprator {
    private static final String TAG = "NetworkImgOprator#setImageBitmap";

    /**
     * ImageLoader
     * <p/>
     * 根据指定uri设置图片，网络图片或内部图片均可
     */
    public static void setImageUrl(NetworkImageView image, Uri uri, ImageLoader imageLoader) {
        if (image == null || uri == null || imageLoader == null) return;
        image.setImageUrl(uri.toString(), imageLoader);
    }

    /**
     * ImageLoader
     * <p/>
     * 根据指定url设置图片，http网络图片或本地图片均可
     */
    public static void setImageUrl(NetworkImageView image, String url, ImageLoader imageLoader) {
        if (url == null) return;

        if (url.startsWith("http://")) {
            // A null size makes refixImageUrlByImageSize return the URL unchanged.
            setImageUrl(image, url, null, imageLoader);
        } else if (url.startsWith("file:///") || url.startsWith("/")) {
            setImageBitmap(image, url);
        }
    }

    /**
     * ImageLoader
     * <p/>
     * 根据指定Size处理url地址,并设置图片，只针对网络图片，不适用于本地图片
     */
    public static void setImageUrl(NetworkImageView image, String url, ImageSize size, ImageLoader imageLoader) {
        if (image == null || url == null || imageLoader == null) return;
        url = refixImageUrlByImageSize(url, size);

        image.setImageUrl(url, imageLoader);
    }

    /**
     * ImageWorker
     * <p/>
     * 根据指定路径设置本地图片
     * <p/>
     * 默认图片大小显示尺寸为 800x1280
     */
    public static void setImageBitmap(NetworkImageView image, String path) {
        // 800 and 1280 are resize bounds and also part of ImageWorker's cache key.
        setImageBitmap(image, path, 800, 1280);
    }

    /**
     * ImageWorker
     * <p/>
     * 根据指定路径设置本地图片
     *
     */
    public static void setImageBitmap(NetworkImageView image, String path, int reszieWidth, int resizeHeight) {
        if (image == null || path == null) return;
        // A new ImageWorker is built on each call from the view's own Context.
        ImageWorker imageWorker = new ImageWorker(image.getContext());
        imageWorker.loadBitmap(path, image, null, reszieWidth, resizeHeight);
    }

    /**
     * 是否为标准Uri, 包含：
     * http 和 ftp
     */
    public static boolean isSimpleUri(Uri uri) {
        if (uri != null) {
            String scheme = uri.getScheme();
            // Matches exact lowercase "http" or "ftp"; "https" returns false.
            return ("http".equals(scheme) || "ftp".equals(scheme));
        } else {
            return false;
        }
    }

    /**
     * 网络图片显示尺寸,
     * <p/>
     * SMALL：小图，对应头像等图片
     * MIDDLE：风格随手拍图片尺寸
     * LARGE：大图
     * ORIGIN：原图，全屏尺寸
     */
    public enum ImageSize {
        SMALL(120),   // 小图尺寸为头像尺寸
        MIDDLE(300),
        LARGE(720), //
        /**
         * ORIGIN's -1 is never used as a size; that branch sizes by screen width instead.
         */
        ORIGIN(-1);

        private int value;

        ImageSize(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /**
     * 根据指定Size来重写Url，
     * 并按指定尺寸要求显示图片
     */
    public static String refixImageUrlByImageSize(String url, ImageSize size) {
        if (StringUtils.isEmpty(url) || (size == null)) return url;
        // Example on a screen 1080 pixels wide: ORIGIN asks for 1080x1080 and LARGE for 720x720,
        // because 1080 is not above 1620. MIDDLE gives min(360, 300) = 300, and SMALL gives
        // min(216, 120) = 120.
        int src_width = BaseAppCtx.getBaseInstance().getResources().getDisplayMetrics().widthPixels;
        if (size == ImageSize.ORIGIN) {
            url = ThumborUtil.handleSmartImage(url, src_width, src_width);
        } else if (size == ImageSize.LARGE) {
            int f_size = size.value();
            // Above 1620 pixels, LARGE rises to 960. On a 1800-pixel screen it asks for 960x960.
            if (BaseAppCtx.getBaseInstance().getResources().getDisplayMetrics().widthPixels > 540 * 3) {
                f_size = 960;
            }
            url = ThumborUtil.handleSmartImage(url, f_size, f_size);
        } else {
            // Sizes are capped by a fraction of the screen width: a third for MIDDLE and a fifth
            // for SMALL. On a 480-pixel screen MIDDLE gives 160 and SMALL gives 96.
            int f_size = size == ImageSize.MIDDLE ? Math.min(src_width / 3, size.value()) : Math.min(src_width / 5, size.value());
            url = ThumborUtil.handleSmartImage(url, f_size, f_size);
        }
        return url;
    }
}
