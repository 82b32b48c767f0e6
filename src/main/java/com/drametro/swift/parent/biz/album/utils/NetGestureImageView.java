/*
 * A FrameLayout that shows a zoomable GestureImageView with a small centred ProgressBar above it,
 * loads remote images into it and reports long presses. setImageUrl(String) first shows a
 * transparent placeholder, then either decodes a locally stored copy at screen size or fetches the
 * image with Volley. A fetched image is displayed and written to disk as JPEG on a background
 * task, so the next call finds the file. The deprecated overload uses the app's in-memory image
 * cache instead. Every touch passes through a GestureDetector whose onLongPress sets a flag that
 * makes dispatchTouchEvent swallow the next event.
 */
package com.drametro.swift.parent.biz.album.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.common.utils.BitmapUtils;
import android.drametro.core.common.utils.CheckUtils;
import android.drametro.core.common.utils.DensityUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.widgets.photoview.GestureImageView;
import android.drametro.core.content.NetworkImgOprator;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.os.AsyncTaskCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class NetGestureImageView extends FrameLayout implements GestureDetector.OnGestureListener{
    /**
     * Upper bounds on the requested decode size, applied only by the deprecated setImageUrl.
     */
    private static final int MAX_WIDTH = 1080;
    private static final int MAX_HEIGHT =  1920;

    ProgressBar mDefaultView;
    GestureImageView mGestureImageView;
    /**
     * Placeholder set while setImageUrl(String) loads; mErrorBitmap replaces it when the Volley
     * request fails.
     */
    private Bitmap mDefaultBitmap;
    private Bitmap mErrorBitmap;
    /**
     * Fed every event from dispatchTouchEvent; only its long-press callback has any effect here.
     */
    private GestureDetector mGestureDetector;

    /**
     * Delegates to the two-argument constructor, which creates the children, the bitmaps and
     * mGestureDetector.
     */
    public NetGestureImageView(Context context) {
        this(context, null);

    }


    public NetGestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view itself is the listener, so onLongPress below receives the detector's long
        // presses.
        mGestureDetector = new GestureDetector(context, this);
        FrameLayout.LayoutParams paramsProgressBar = new FrameLayout.LayoutParams(
                DensityUtils.dip2px(getContext(), 20),
                DensityUtils.dip2px(getContext(), 20));
        FrameLayout.LayoutParams paramsImageView = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mDefaultView = new ProgressBar(context);
        paramsProgressBar.gravity = Gravity.CENTER;
        mGestureImageView = new GestureImageView(context);

        mDefaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_transparent);
        mErrorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_mark);

        // The progress bar starts hidden and is made visible only when a load starts.
        mDefaultView.setVisibility(GONE);

        addView(mGestureImageView, paramsImageView);
        // Added after the image view so it is drawn on top of it.
        addView(mDefaultView, paramsProgressBar);
    }

    public Drawable getDrawable() {
        return mGestureImageView.getDrawable();
    }

    public void setImageResource(int resource) {
        mGestureImageView.setImageResource(resource);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mGestureImageView.setImageBitmap(bitmap);
    }

    @Deprecated
    public void setImageUrl(String url, final int errorId, int width, int height) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // The requested size is clamped, so a width of 2000 becomes 1080; the ORIGIN-sized URL
        // serves both as cache key and as request URL.
        if (width > MAX_WIDTH) {
            width = MAX_WIDTH;
        }
        if (height > MAX_HEIGHT) {
            height = MAX_HEIGHT;
        }
        Bitmap bmp = AppCtx.getInstance().getDefaultImageCache().getBitmap(
                NetworkImgOprator.refixImageUrlByImageSize(url, NetworkImgOprator.ImageSize.ORIGIN));
        // A cache hit is shown directly without touching the progress bar.
        if (bmp != null) {
            setImageBitmap(bmp);
        } else {
            final int errorid = errorId;
            mDefaultView.setVisibility(VISIBLE);
            final String url_refix = NetworkImgOprator.refixImageUrlByImageSize(url, NetworkImgOprator.ImageSize.ORIGIN);
            AppCtx.getInstance().getRequestQueue().add(new ImageRequest(url_refix, new Response.Listener<Bitmap>() {

                @Override
                public void onResponse(Bitmap response) {
                    if (response != null) {
                        // Successful bitmaps are stored under the same refixed URL, so the next
                        // call for this image takes the cache branch.
                        AppCtx.getInstance().getDefaultImageCache().putBitmap(url_refix, response);
                        mGestureImageView.setImageBitmap(response);
                        mDefaultView.setVisibility(GONE);
                    }
                }
            }, width, height, Bitmap.Config.RGB_565, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors show the caller's resource id instead of mErrorBitmap.
                    mGestureImageView.setImageResource(errorid);
                    mDefaultView.setVisibility(GONE);
                }
            }));
        }
    }

    public void setImageUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // The placeholder replaces any previous image before the load starts, and the progress bar
        // stays up until a bitmap is set.
        mGestureImageView.setImageBitmap(mDefaultBitmap);
        mDefaultView.setVisibility(View.VISIBLE);
        String url_refix = NetworkImgOprator.refixImageUrlByImageSize(url, NetworkImgOprator.ImageSize.ORIGIN);
        // The local file is named from the URL as given, while the network request uses the
        // ORIGIN-sized URL.
        File file = getStoreFileByUrl(url);
        // 按屏幕宽高加载，已缓存到本地时直接读取文件
        int src_width = BaseAppCtx.getBaseInstance().getResources().getDisplayMetrics().widthPixels;
        int src_height = BaseAppCtx.getBaseInstance().getResources().getDisplayMetrics().heightPixels;
        // An existing file is decoded on the calling thread at screen size; otherwise the request
        // queued below fetches the image and later stores it in this file.
        if (file.exists()) {
            setImageBitmap(file.getPath(), src_width, src_height);
        } else {
            AppCtx.getInstance().getRequestQueue().add(getRequest(url_refix, file, src_width, src_height));
        }

    }

    public static File getStoreFileByUrl(String url) {
        // Only the text after the last '/' is kept, query string included, so URLs with the same
        // last segment share one file; a URL with no '/' uses the whole string as the name.
        String name = url.substring(url.lastIndexOf('/') + 1);
        return new File(AppCtx.getInstance().getDefaultImageCachePath(), name);
    }

    @NonNull
    private ImageRequest getRequest(String url, final File file, int src_width, int src_height) {
        // Screen width and height act as maximum decode bounds, and CENTER_INSIDE keeps the aspect
        // ratio while fitting inside them, so the stored file holds this reduced bitmap rather
        // than the full original.
        return new ImageRequest(url, getListener(file), src_width, src_height, ImageView.ScaleType.CENTER_INSIDE,
                Bitmap.Config.RGB_565, getErrorListener());
    }

    @NonNull
    private Response.ErrorListener getErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mDefaultView.setVisibility(GONE);
                mGestureImageView.setImageBitmap(mErrorBitmap);
            }
        };
    }

    @NonNull
    private Response.Listener<Bitmap> getListener(final File file) {
        return new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(final Bitmap response) {
                if (response != null) {
                    mGestureImageView.setImageBitmap(response);
                    mDefaultView.setVisibility(GONE);
                    // Saving starts only after the bitmap is on screen, and the write runs off the
                    // calling thread.
                    saveBitmapToFile(response);
                }
            }

            private void saveBitmapToFile(Bitmap response) {
                AsyncTask<Bitmap, Void, Void> task = new AsyncTask<Bitmap, Void, Void>() {
                    @Override
                    protected Void doInBackground(Bitmap... params) {
                        if (params != null) {
                            for (Bitmap bm : params) {
                                FileOutputStream fos = null;
                                try {
                                    fos = new FileOutputStream(file.getAbsoluteFile());
                                    // A false return from compress is turned into an IOException
                                    // so it goes through the same cleanup as a write failure.
                                    if (!bm.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                                        throw new IOException("compress failed");
                                    }
                                    fos.flush();
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    if(fos!=null)
                                    {
                                        try {
                                            fos.close();
                                        } catch (IOException e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                    // Deleting the partial file stops setImageUrl from finding a
                                    // broken copy and decoding it next time.
                                    file.delete();
                                }
                            }
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                    }
                };
                // executeParallel runs the task on the shared thread pool rather than the serial
                // executor, so saves do not queue behind other AsyncTasks.
                AsyncTaskCompat.executeParallel(task, response);
            }
        };
    }

    public void setImageBitmap(String path, int width, int height) {
        if (!CheckUtils.isNull(path)) {
            Bitmap bmp =  BitmapUtils.compressAndRotateToBitmapThumb(getContext(),
                    Uri.fromFile(new File(path)), width, height);

            // A null decode leaves the current image and the progress bar as they were.
            if (bmp != null) {
                mGestureImageView.setImageBitmap(bmp);
                mDefaultView.setVisibility(View.GONE);
            }
        }
    }

    private OnLongClick mOnLongClick;
    /**
     * Set by onLongPress and cleared by the next dispatchTouchEvent, which then returns true
     * without passing that event to the children.
     */
    private boolean mIsConsumed;

    public void setOnLongClick(OnLongClick onLongClick) {
        this.mOnLongClick = onLongClick;
    }

    public interface OnLongClick{
        void longClick();
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        // The flag is raised before the listener runs, so the event dispatched after the long
        // press is swallowed even when no listener is set.
        mIsConsumed = true;
        if (mOnLongClick != null){
            mOnLongClick.longClick();
        }
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event and its return value is ignored, so the false returns from
        // the other listener methods do not change dispatch to the children.
        mGestureDetector.onTouchEvent(ev);
        if (mIsConsumed) {
            mIsConsumed = false;
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
