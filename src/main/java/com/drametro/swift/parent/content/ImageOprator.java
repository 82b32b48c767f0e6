package com.drametro.swift.parent.content;

import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.content.NetworkImgOprator;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * Shows an image in a Fresco SimpleDraweeView. Network urls are first resized through
 * NetworkImgOprator (thumbor) to the given size; local paths and other uris are shown as they are.
 * An empty url clears the image.
 */
public class ImageOprator {

    public static void setSimpleDraweeViewURI(SimpleDraweeView view, String url, NetworkImgOprator.ImageSize size) {
        if (view == null) {
            return;
        }
        if (StringUtils.isEmpty(url)) {
            view.setImageURI(null);
        } else if (url.startsWith("/")) {
            view.setImageURI(Uri.fromFile(new File(url)));
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            view.setImageURI(Uri.parse(NetworkImgOprator.refixImageUrlByImageSize(url, size)));
        } else {
            view.setImageURI(Uri.parse(url));
        }
    }
}
