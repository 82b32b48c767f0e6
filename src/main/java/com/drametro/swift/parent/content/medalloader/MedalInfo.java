package com.drametro.swift.parent.content.medalloader;

import android.graphics.Bitmap;

/**
 * A medal image made by {@link MedalLoader}: the PNG file it is cached in and its bitmap.
 */
public class MedalInfo {

    private String path;
    private Bitmap bitmap;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
