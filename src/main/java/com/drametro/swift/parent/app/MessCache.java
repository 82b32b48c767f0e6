package com.drametro.swift.parent.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.drametro.swift.parent.R;

/**
 * Small app-wide objects that many views share and that are costly to make again each time, such
 * as the bitmap shown while a kid's avatar loads.
 */
public class MessCache {

    /**
     * Placeholder for avatars that are still loading or have no picture.
     */
    public Bitmap mDefaultAvatarPlaceHolder;

    private MessCache(Context ctx) {
        mDefaultAvatarPlaceHolder = toBitmap(ContextCompat.getDrawable(ctx, R.drawable.ic_default_profile_avatar_src));
    }

    public static MessCache newInstance(Context ctx) {
        return new MessCache(ctx);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
