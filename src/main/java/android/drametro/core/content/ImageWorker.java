/*
 * Loads local images into ImageViews on background threads, with an in-memory cache. loadBitmap
 * first looks in the app's default image cache under a key built from path and size. On a miss it
 * puts an AsyncDrawable in the view; this drawable shows a placeholder and holds the
 * BitmapWorkerTask. The view's drawable is the shared state that records which task owns the view.
 * cancelPotentialWork reads it to stop stale loads, and onPostExecute reads it to make sure only
 * the current task sets and caches its bitmap.
 */
package android.drametro.core.content;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.drametro.core.R;
import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.common.utils.BitmapUtils;
import android.drametro.core.common.utils.StringUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.os.AsyncTaskCompat;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 图片加载工具
 * <p/>
 * 后台加载图片到ImageView
 * <p/>
 * 千万不要在 view‘s onDraw()函数中直接使用 ImageWorker 这可能造成界面卡顿
 */
public class ImageWorker {

    /**
     * 默认图片
     */
    private Bitmap mDefaultImage;

    private Context mContext;

    public ImageWorker(Context context) {
        mContext = context;
        // The placeholder is decoded once per ImageWorker, so each new instance decodes it again.
        mDefaultImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_transparent);
    }

    /**
     * 加载图片
     */
    public void loadBitmap(String path, ImageView imageView, Bitmap defaultImage, int resizeWidth, int resizeHeight) {
        // The short form always takes the compress branch, which reads path as a file-system path.
        loadBitmap(path, imageView, defaultImage, resizeWidth, resizeHeight, true);
    }

    /**
     * 加载图片
     */
    public void loadBitmap(String path, ImageView imageView, Bitmap defaultImage, int resizeWidth, int resizeHeight, boolean isCompress) {
        // The key includes the size, so one path at two sizes is cached as two entries. The task
        // later writes under the same key.
        Bitmap bmp = BaseAppCtx.getBaseInstance().getDefaultImageCache().getBitmap(getCacheKey(path, resizeWidth, resizeHeight));
        if (bmp != null) {
            imageView.setImageBitmap(bmp);
        } else if (cancelPotentialWork(path, imageView)) {
            final BitmapWorkerTask task = new BitmapWorkerTask(imageView, resizeWidth, resizeHeight, isCompress);
            // The drawable is set before the task runs, so a later call, or the task itself, can
            // find which task owns the view.
            final AsyncDrawable asyncDrawable = new AsyncDrawable(mContext.getResources(), defaultImage == null ? mDefaultImage : defaultImage, task);
            imageView.setImageDrawable(asyncDrawable);
            // executeParallel runs on AsyncTask's thread pool, so loads for several views proceed
            // at the same time rather than one after another.
            AsyncTaskCompat.executeParallel(task, path);
        }
    }

    /**
     * 判断是否需要为该图片创建一个workder，如果已经存在，则取消上一"过时workder"
     */
    public boolean cancelPotentialWork(String data, ImageView imageView) {
        final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

        if (bitmapWorkerTask != null) {
            // data is set only in doInBackground, so it is null while the task is still queued. A
            // queued task for the same path therefore counts as different and is cancelled and
            // replaced.
            final String bitmapData = bitmapWorkerTask.data;
            // If the new data is set and differs from the running task's data
            if (!StringUtils.isEmpty(data) && !data.equals(bitmapData)) {
                // Cancel previous task
                bitmapWorkerTask.cancel(true);
            } else {
                // The same work is already in progress
                return false;
            }
        }

        // Also true when the view has no AsyncDrawable or its task was collected, so a new task
        // can start.
        return true;
    }

    /**
     * @return Retrieve the currently active work task (if any) associated with this imageView. null if there is no such task.
     */
    private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        // Returns null for a null view, for a drawable that is not an AsyncDrawable, or when the
        // weakly held task was collected.
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getBitmapWorkerTask();
            }
        }
        return null;
    }

    /**
     * Non-static, so it uses the outer mContext for the compressed decode.
     */
    private class BitmapWorkerTask extends AsyncTask<String, Void, BitmapContainer> {
        private final WeakReference<ImageView> imageViewReference;
        private int width;
        private int height;
        private boolean compress;
        private String data;

        public BitmapWorkerTask(ImageView imageView, int width, int height, boolean compress) {
            // Use a WeakReference to ensure the ImageView can be garbage collected
            imageViewReference = new WeakReference<ImageView>(imageView);
            this.width = width;
            this.height = height;
            this.compress = compress;
        }

        /**
         * Background processing.
         */
        @Override
        protected BitmapContainer doInBackground(String... params) {
            // Recorded here so cancelPotentialWork and onPostExecute can compare which path this
            // task loads.
            data = params[0];
            Bitmap bitmap;

            // Without compression the raw path goes to BitmapUtils.loadBitmap. With compression it
            // is turned into a file Uri for a rotated thumbnail bounded by width and height.
            if (!compress) {
                bitmap = BitmapUtils.loadBitmap(data, width, height);
            } else {
                bitmap = BitmapUtils.compressAndRotateToBitmapThumb(mContext, Uri.fromFile(new File(data)), width, height);
            }

            return new BitmapContainer(bitmap, data);
        }

        /**
         * Once complete, see if ImageView is still around and set bitmap.
         */
        @Override
        protected void onPostExecute(BitmapContainer bitmapContainer) {
            // A cancelled task's result is dropped, so a superseded load never reaches the view.
            if (isCancelled()) {
                bitmapContainer = null;
            }

            if (bitmapContainer != null) {
                Bitmap bitmap = bitmapContainer.bmp;

                String path = bitmapContainer.path;
                if (bitmap != null && StringUtils.isNotEmpty(path)) {
                    final ImageView imageView = imageViewReference.get();
                    final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
                    // The view may now belong to a newer task, for example a reused list row. Only
                    // the task its drawable still points to writes the cache and sets the bitmap.
                    if (this == bitmapWorkerTask && imageView != null) {
                        // 写入缓存，省去下次加载需要重新读取文件，线程调度，创建bitmap等，以提高响应速度
                        BaseAppCtx.getBaseInstance().getDefaultImageCache().putBitmap(getCacheKey(path, width, height), bitmap);
                        // set the bitmap to the imageView.
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }
        }

    }

    /**
     * 返回缓存Key
     */
    public static String getCacheKey(String path, int width, int height) {
        // Example: path p with 200 and 300 gives makeSafe(p) followed by "_200x300".
        return StringUtils.makeSafe(path) + "_" + width + "x" + height;
    }

    /**
     * 图片和后台任务的结合容器
     */
    private static class BitmapContainer {
        public Bitmap bmp;
        public String path;

        public BitmapContainer(Bitmap bitmap, String path) {
            this.bmp = bitmap;
            this.path = path;
        }
    }

    /**
     * 异步任务和图片载体 ImageView的混合Drawable
     */
    public static class AsyncDrawable extends BitmapDrawable {
        /**
         * Weak, so the drawable does not keep the task alive; once the task is collected, the view
         * counts as free.
         */
        private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

        public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {
            super(res, bitmap);
            bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
        }

        public BitmapWorkerTask getBitmapWorkerTask() {
            return bitmapWorkerTaskReference.get();
        }
    }
}
