/*
 * Builds signed Thumbor image URLs with pollexor. Each call creates a Thumbor for the image host
 * from AppUrlMaker and the key from MetaStore, then applies one operation to the address: a plain
 * resize, a smart fit-in resize, quality 85, or JPEG conversion. On null or empty input,
 * handleImage and handleFormatImage return "", while handleSmartImage and handleNormalImage return
 * the input itself.
 */
package android.drametro.core.content;

import android.drametro.core.configuration.app.MetaStore;
import android.drametro.core.configuration.net.AppUrlMaker;
import android.net.Uri;

import com.squareup.pollexor.Thumbor;
import com.squareup.pollexor.ThumborUrlBuilder;

/**
 * 图片服务封装工具类
 */
public class ThumborUtil {

    /**
     * @param address   图片在服务器上的地址
     * @param picWidth  缩略图的宽度
     * @param picHeight 缩略图的高度
     * @return String  处理之后的图片地址
     */
    public static String handleImage(String address, int picWidth, int picHeight) {
        Thumbor thumbor = Thumbor.create(AppUrlMaker.getImageHostsUrl(), MetaStore.Thumbor.SECRET_KEY);
        String url = "";
        if (address == null || address.equals("")) {
            return url;
        }
        ThumborUrlBuilder tub = thumbor.buildImage(address);
        if (tub != null) {
            // A resize without fitIn asks Thumbor to crop the image to fill exactly picWidth by
            // picHeight.
            url = tub.resize(picWidth, picHeight).toUrl();
        }
        return url;
    }

    /**
     * 优化的图片处理方式，其中加入了smart crop功能，以保证裁切是关键内容不被裁切
     *
     * @param address  图片在服务器上的地址
     * @param resize_w 缩略图的宽度
     * @param resize_h 缩略图的高度
     * @return String  处理之后的图片地址
     */
    public static String handleSmartImage(String address, int resize_w, int resize_h) {
        String url = null;
        if (address == null || address.length() == 0) {
            return address;
        }
        Uri uri = Uri.parse(address);
        uri.getHost();

        Thumbor thumbor = Thumbor.create(AppUrlMaker.getImageHostsUrl(), MetaStore.Thumbor.SECRET_KEY);
        ThumborUrlBuilder tub = thumbor.buildImage(address);
        // fitIn keeps the whole image inside the box at its aspect ratio, and smart lets Thumbor
        // pick the focal area. For example, 300 and 300 ask for a smart image fitting 300x300.
        url = tub.resize(resize_w, resize_h).fitIn().smart().toUrl();
        return url;
    }

    /**
     * 以85的质量处理图片
     *
     * @param address 图片在服务器上的地址
     * @return String 处理之后的图片地址
     */
    public static String handleNormalImage(String address) {
        String url = null;
        if (address == null || address.length() == 0) {
            return address;
        }
        Uri uri = Uri.parse(address);
        uri.getHost();
        Thumbor thumbor = Thumbor.create(AppUrlMaker.getImageHostsUrl(), MetaStore.Thumbor.SECRET_KEY);
        ThumborUrlBuilder tub = thumbor.buildImage(address);
        // Only the quality filter is applied, so the image keeps its original dimensions.
        url = tub.filter(ThumborUrlBuilder.quality(85)).toUrl();
        return url;
    }

    /**
     * 增加jpg处理，将图片转为JPEG格式
     *
     * @param address 图片在服务器上的地址
     * @return String  处理之后的图片地址
     */
    public static String handleFormatImage(String address) {
        String url = "";
        Thumbor thumbor = Thumbor.create(AppUrlMaker.getImageHostsUrl(), MetaStore.Thumbor.SECRET_KEY);
        if (address == null || address.equals("")) {
            return url;
        }
        ThumborUrlBuilder tub = thumbor.buildImage(address);
        if (tub != null) {
            // Only the format changes; size is left as stored.
            url = tub.filter(ThumborUrlBuilder.format(ThumborUrlBuilder.ImageFormat.JPEG)).toUrl();
        }

        return url;
    }
}
