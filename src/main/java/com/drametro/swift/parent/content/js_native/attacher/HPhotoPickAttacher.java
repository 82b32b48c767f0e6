/*
 * Extends the camera attacher with gallery picking and optional square cropping, and reports the
 * final image as a uri to an IPhotoPickResultHandler. Camera results come back through
 * onCameraResult, because the constructor registers this object as its own camera handler; gallery
 * results arrive as GALLERY_REQUEST. Both paths meet in croppingOrCompelete, which reads the crop
 * flag that getFixedBundle stored in the extras bundle. With the flag on, an external crop
 * activity writes to mCropUri and CROPPING_REQUEST delivers that uri. With it off, the image is
 * copied on a background task to a file derived from its uri, and the copy's uri is delivered.
 */
package com.drametro.swift.parent.content.js_native.attacher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.drametro.core.common.utils.IOUtils;
import android.drametro.core.common.utils.ImageUtils;
import android.drametro.core.common.utils.MD5Utils;
import android.drametro.core.common.utils.ToastUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.os.AsyncTaskCompat;
import android.util.Log;

import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.common.widgets.loading.BaseLoadingView;
import com.drametro.swift.parent.common.widgets.loading.PageLoadingDialog;
import com.drametro.swift.parent.content.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class HPhotoPickAttacher extends HCameraOpenAttacher implements HCameraOpenAttacher.ICameraResultHandler
{
    //////////////////////////////////////////////////////////
    ///  PRIVATE CONST
    //////////////////////////////////////////////////////////
    private static final String TAG = "HPhotoPickAttacher#";

    /**
     * Boolean stored in the extras bundle by getFixedBundle and read in croppingOrCompelete to
     * choose between cropping and a plain copy.
     */
    private static final String INK_SAVE_CROP_ENABLE = "ink_save_crop_enable";
    /**
     * Key under which mCropUri is saved and restored, so a crop that finishes after the activity
     * is re-created still knows its output file.
     */
    private static final String INK_SAVE_CROP_URI = "ink_save_crop_uri";

    //////////////////////////////////////////////////////////
    ///  PUBLIC CONST
    //////////////////////////////////////////////////////////
    public static final int GALLERY_REQUEST = 190;
    /**
     * Request code of the external crop activity launched by doCropping.
     */
    public static final int CROPPING_REQUEST = 191;

    public interface IPhotoPickResultHandler
    {
        void onPhotoPickedResult(Uri uri, Bundle extrasBundle);
    }

    //////////////////////////////////////////////////////////
    ///  VARIABLES
    //////////////////////////////////////////////////////////
    private IPhotoPickResultHandler mOnPhotoPickResultHandler;

    /**
     * File uri that the crop activity is told to write to. It is set in doCropping and cleared
     * after a successful CROPPING_REQUEST result.
     */
    private Uri mCropUri;
    /**
     * When set and still attached, doCropping launches the crop from this fragment, so the crop
     * result goes to the same receiver as the earlier camera or gallery result.
     */
    private Fragment mFragment;

    /**
     * Registering this object as the camera handler sends every successful camera photo through
     * onCameraResult and into the crop or copy decision.
     */
    public HPhotoPickAttacher(IPhotoPickResultHandler photoPickResultHandler)
    {
        setCameraResultHandler(this);
        mOnPhotoPickResultHandler = photoPickResultHandler;
    }

    @Override
    public void onPreCreate(@NonNull Activity act, Bundle inState)
    {
        super.onPreCreate(act, inState);
        if (mCropUri != null) {
            inState.putParcelable(INK_SAVE_CROP_URI, mCropUri);
        }
    }

    /**
     * Reads back only the crop uri, without calling the parent's restore.
     */
    @Override
    public void onRestoreInstanceState(@NonNull Activity act, @NonNull Bundle outState)
    {
        mCropUri = outState.getParcelable(INK_SAVE_CROP_URI);
    }

    /**
     * The parent stores nothing, so the crop uri is the only value this method writes.
     */
    @Override
    public void onSaveInstanceState(@NonNull Activity act, Bundle inState)
    {
        super.onSaveInstanceState(act, inState);
        if (inState != null && mCropUri != null) {
            inState.putParcelable(INK_SAVE_CROP_URI, mCropUri);
        }
    }

    @Override
    public void onActivityResult(@NonNull Activity act, int requestCode, int resultCode, Intent data)
    {
        // The parent runs first so camera request codes are handled there. Non-OK results then
        // stop here, which means gallery and crop cancellations get no toast from this class.
        super.onActivityResult(act, requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case GALLERY_REQUEST: {
                // Without a data uri there is nothing to crop or copy, so the user only sees an
                // error toast.
                if (data == null || data.getData() == null) {
                    ToastUtils.show(act, "相册选取照片错误，请稍候重试");
                    break;
                }
                croppingOrCompelete(act, data.getData());

                break;
            }
            case CROPPING_REQUEST: {
                Bitmap bitmap = null;

                // Because doCropping sets return-data to true, the crop activity may return the
                // cropped bitmap under the "data" extra.
                if (data != null && data.getExtras() != null) {
                    bitmap = data.getExtras().getParcelable("data");
                }

                if (bitmap != null && mCropUri != null) {
                    // The returned bitmap is written to mCropUri, so the uri handed on holds this crop.
                    if (savedImageToExternal(bitmap, new File(mCropUri.getPath())) == null) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                } else if (bitmap == null && mCropUri != null) {
                    bitmap = getBitmapWithUri(act, mCropUri);
                }

                if (bitmap == null || mCropUri == null) {
                    ToastUtils.show(act, "操作失败，请稍候重试");
                    break;
                }

                // Only the uri is handed on, so the decoded bitmap is recycled at once to free its
                // memory.
                bitmap.recycle();

                if (mOnPhotoPickResultHandler != null) {
                    mOnPhotoPickResultHandler.onPhotoPickedResult(mCropUri, getExtrasBundle());
                }

                // Clearing the uri keeps a later crop result from reporting this same file again.
                mCropUri = null;

                break;
            }
        }
    }

    /**
     * Declared final so that camera launches through this class always pass through
     * getFixedBundle; this overload launches without cropping.
     */
    @Override
    public final void openCamera(@NonNull Activity act, Bundle bundle)
    {
        openCamera(act, bundle, false);
    }

    public final void openCamera(@NonNull Activity act, Bundle bundle, boolean cropEnable)
    {
        super.openCamera(act, getFixedBundle(bundle, cropEnable));
    }

    public final void openCamera(@NonNull Fragment fragment, Bundle bundle, boolean cropEnable)
    {
        super.openCamera(fragment, getFixedBundle(bundle, cropEnable));
        // The fragment is stored after launching, so a later doCropping call starts the crop from
        // the same fragment.
        this.mFragment = fragment;
    }

    protected void openGallery(@NonNull Activity act, Bundle extraBundle)
    {
        openGallery(act, extraBundle, false);
    }

    public void openGallery(@NonNull Activity act, Bundle extraBundle, boolean cropEnable)
    {
        setExtrasBundle(getFixedBundle(extraBundle, cropEnable));

        Intent photoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoIntent.setType("image/*");
        act.startActivityForResult(photoIntent, GALLERY_REQUEST);
    }

    public void openGallery(@NonNull Fragment fragment, Bundle extraBundle, boolean cropEnable)
    {
        if (fragment.getActivity() == null) return;

        this.mFragment = fragment;

        setExtrasBundle(getFixedBundle(extraBundle, cropEnable));

        Intent photoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoIntent.setType("image/*");
        fragment.startActivityForResult(photoIntent, GALLERY_REQUEST);
    }

    /**
     * The bundle passed in is changed in place, not copied. For example, null with cropEnable
     * false gives a new bundle holding only the crop flag set to false, so croppingOrCompelete
     * always finds the flag.
     */
    protected Bundle getFixedBundle(Bundle extraBundle, boolean cropEnable)
    {
        if (extraBundle == null) {
            extraBundle = new Bundle();
        }
        extraBundle.putBoolean(INK_SAVE_CROP_ENABLE, cropEnable);

        return extraBundle;
    }

    private void croppingOrCompelete(@NonNull Activity act, Uri photoUri)
    {
        if (photoUri == null) {
            return;
        }
        Bundle extras = getExtrasBundle();
        // Missing extras or a false flag both lead to the plain copy path.
        if (extras != null && extras.getBoolean(INK_SAVE_CROP_ENABLE)) {
            doCropping(act, photoUri);
        } else {
            doPhotoPickWithoutCrop(act, photoUri);
        }
    }

    /**
     * Shows a loading dialog while a background task produces a local file uri. If the file
     * derived from the source uri already exists, it is reused without decoding again; otherwise
     * the image is decoded and written there as JPEG. onPostExecute runs on the main thread,
     * dismisses the dialog, and delivers the uri. A null result fails the isInstance check and
     * shows a failure toast.
     */
    private void doPhotoPickWithoutCrop(@NonNull final Activity act, final Uri photoUri)
    {
        final PageLoadingDialog pageLoadingDialog = new PageLoadingDialog(act, BaseLoadingView.STYLE_WHITE);
        pageLoadingDialog.show();
        AsyncTask<Object, Object, Uri> async = new AsyncTask<Object, Object, Uri>() {
            @Override
            protected Uri doInBackground(Object[] params) {
                Uri outUri = null;

                File outFile = genExternalFile(photoUri);
                if (outFile.exists()) {
                    outUri = Uri.fromFile(outFile);
                } else {
                    Bitmap bm = getBitmapWithUri(act, photoUri);
                    if (bm != null) {
                        outUri = savedImageToExternal(bm, outFile);
                    }
                }

                return outUri;
            }

            @Override
            protected void onPostExecute(Uri o)
            {
                pageLoadingDialog.dismiss();

                if (Uri.class.isInstance(o)) {
                    if (mOnPhotoPickResultHandler != null) {
                        mOnPhotoPickResultHandler.onPhotoPickedResult(o, getExtrasBundle());
                    }
                } else {
                    ToastUtils.show(act, "裁剪保存失败，请稍候重试");
                }
            }
        };
        // executeParallel runs the task on the thread-pool executor, so it is not queued behind
        // other serial AsyncTasks.
        AsyncTaskCompat.executeParallel(async);
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 in memory, then writes the bytes through
     * ImageUtils.writeBitmapToFile. It returns the file's uri, or null when the bitmap is null or
     * closing the byte stream throws.
     */
    private Uri savedImageToExternal(Bitmap bm, File outFile)
    {
        ByteArrayOutputStream baos = null;
        Uri outUri = null;
        try {
            baos = new ByteArrayOutputStream();

            if (bm != null) {
                outUri = Uri.fromFile(outFile);
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                ImageUtils.writeBitmapToFile(outUri, baos.toByteArray());
            }
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                    outUri = null;
                }
            }
        }

        Log.d(TAG, "savedImageToExternal() returned: " + outUri);
        return outUri;
    }

    /**
     * Asks the crop activity for a 1:1 selection scaled to 250 by 250 pixels. The output goes to a
     * file named after the source uri, so cropping the same source twice writes the same file.
     */
    private void doCropping(@NonNull Activity act, Uri uri)
    {
        if (uri == null) {
            ToastUtils.show(act, "裁剪失败，请稍候重试");
            return;
        }

        final Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(uri, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 250);
        cropIntent.putExtra("outputY", 250);
        cropIntent.putExtra("return-data", true);

        mCropUri = Uri.fromFile(genExternalFile(uri));
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCropUri);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        // If the stored fragment has become detached, the crop falls back to launching from the
        // activity.
        if (mFragment != null && mFragment.getActivity() != null) {
            mFragment.startActivityForResult(cropIntent, CROPPING_REQUEST);
        } else {
            act.startActivityForResult(cropIntent, CROPPING_REQUEST);
        }
    }

    /**
     * Returns null for a null uri, for a stream that cannot be opened, and when BitmapFactory
     * cannot decode the data.
     */
    private Bitmap getBitmapWithUri(@NonNull Activity act, Uri uri)
    {
        Bitmap bitmap = null;
        if (uri != null) {
            InputStream is = null;
            try {
                is = act.getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(is);
            } catch (FileNotFoundException ex) {
                LogHelper.e(TAG, "Decoding bitmap from (" + uri.getPath() + ") failed!");
            } finally {
                IOUtils.close(is);
            }
        }
        return bitmap;
    }

    /**
     * Builds "crop_" plus the MD5 of the uri string plus ".jpg" under the app's default image
     * directory. Equal uri strings always map to the same file name, which is what lets
     * doPhotoPickWithoutCrop reuse an existing copy.
     */
    private File genExternalFile(Uri uri)
    {
        return new File(AppCtx.getInstance().getDefaultImagePath(),
                "crop_" + MD5Utils.md5(uri.toString()) + ".jpg");
    }

    @Override
    public void onCameraResult(@NonNull Activity act, String photoPath, Bundle extraBundle)
    {
        Uri uri = null;

        if (photoPath != null) {
            if (photoPath.startsWith("/")) {
                uri = Uri.fromFile(new File(photoPath));
            } else if (photoPath.startsWith("file:///") || photoPath.startsWith("content://")) {
                uri = Uri.parse(photoPath);
            }
        }

        if (uri == null) {
            ToastUtils.show(act, "裁剪照片获取失败，请稍候重试");
        } else {
            croppingOrCompelete(act, uri);
        }
    }

    /**
     * The parent has already shown a toast before calling this, so nothing more is done here.
     */
    @Override
    public void onCameraFailed(@NonNull Activity act, int requestCode, int resultCode, Intent data)
    {

    }
}
