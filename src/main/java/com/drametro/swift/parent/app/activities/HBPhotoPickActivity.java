package com.drametro.swift.parent.app.activities;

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
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.support.v4.os.AsyncTaskCompat;

import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.common.widgets.loading.BaseLoadingView;
import com.drametro.swift.parent.common.widgets.loading.PageLoadingDialog;
import com.drametro.swift.parent.content.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public abstract class HBPhotoPickActivity extends HBCameraTakingActivity  {
    /**
     * Request codes added here; the camera codes are handled by the parent.
     */
    public static final int GALLERY_REQUEST = 190;
    public static final int CROPPING_REQUEST = 191;

    private static final String TAG = "HBPhotoCropActivity#";

    /**
     * Key of the crop flag inside the extras bundle, which the subclass also receives.
     */
    private static final String INK_SAVE_CROP_ENABLE = "ink_save_crop_enable";
    private static final String INK_SAVE_CROP_URI = "ink_save_crop_uri";

    /**
     * File the crop activity writes to; set in doCropping and cleared after a successful delivery.
     */
    private Uri mCropUri;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCropUri != null) {
            outState.putParcelable(INK_SAVE_CROP_URI, mCropUri);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // The crop URI is also saved in this persistable variant of state saving. The parent saves
        // the camera URI and extras in the one-argument variant.
        if (mCropUri!= null) {
            outState.putParcelable(INK_SAVE_CROP_URI, mCropUri);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            mCropUri = savedInstanceState.getParcelable(INK_SAVE_CROP_URI);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent handles the camera codes first and routes success into onCameraResult.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GALLERY_REQUEST:
                    if (data != null && data.getData() != null ) {
                        croppingOrCompelete(data.getData());
                    } else {
                        ToastUtils.show(this,"相册选取照片错误，请稍候重试");
                    }
                    break;
                case CROPPING_REQUEST:
                    Bitmap bitmap = null;
                    if (data != null && data.getExtras() != null) {
                        // With "return-data" set, the crop activity may return the cropped image
                        // as a bitmap under "data".
                        bitmap = (Bitmap) data.getExtras().getParcelable("data");
                    }

                    if (bitmap != null && mCropUri != null) {
                        // The returned bitmap is written to mCropUri, so the URI handed on holds this crop.
                        savedImageToExternal(bitmap, new File(mCropUri.getPath()));
                    } else if (bitmap == null && mCropUri != null) {
                        // If no bitmap came back, the crop output file is decoded instead.
                        bitmap = getBitmapWithUri(mCropUri);
                    }

                    if (bitmap == null) {
                        ToastUtils.show(this, "操作失败，请稍候重试");
                    } else {
                        // The bitmap only confirms that a crop exists; the subclass gets the file
                        // URI, so the memory is freed here.
                        bitmap.recycle();
                        onPhotoPickedResult(mCropUri,getExtrasBundle());
                        mCropUri = null;
                    }
                    break;
            }
        }
    }

    @Override
    protected final void onCameraResult(String photoPath,Bundle extrasBundle) {
        Uri cropUri = null;
        if (photoPath != null) {
            if (photoPath.startsWith("/")) {
                cropUri = Uri.fromFile(new File(photoPath));
            } else if (photoPath.startsWith("file:///") || photoPath.startsWith("content://")) {
                cropUri = Uri.parse(photoPath);
            }
        }
        if (cropUri == null) {
            ToastUtils.show(this, "裁剪照片获取失败，请稍候重试");
        } else {
            croppingOrCompelete(cropUri);
        }
    }

    @Override
    public final void openCamera(Bundle extraBundle) {
        super.openCamera(getFixedBundle(extraBundle, false));
    }

    public final void openCamera(Bundle extraBundle, boolean needCrop) {
        super.openCamera(getFixedBundle(extraBundle, needCrop));
    }

    protected void openGallery(Bundle extraBundle){
        openGallery(extraBundle,false);
    }

    /**
     * The bundle is stored before the gallery starts, so the crop flag can be read in
     * onActivityResult and is saved with the parent's state.
     */
    public void openGallery(Bundle extraBundle, boolean needCrop) {
        extraBundle = getFixedBundle(extraBundle, needCrop);
        setExtrasBundle(extraBundle);
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, GALLERY_REQUEST);
    }

    /**
     * A new bundle is created only when none is given. Either bundle is given the needCrop flag,
     * so needCrop decides whether cropping happens.
     */
    protected Bundle getFixedBundle(Bundle extraBundle, boolean needCrop) {
        if (extraBundle == null) {
            extraBundle = new Bundle();
        }
        extraBundle.putBoolean(INK_SAVE_CROP_ENABLE, needCrop);
        return extraBundle;
    }


    /**
     * A missing bundle or a missing flag means no crop; a null uri does nothing.
     */
    private void croppingOrCompelete(Uri uri) {
        if (uri != null) {
            Bundle bundle = getExtrasBundle();
            if (bundle != null && bundle.getBoolean(INK_SAVE_CROP_ENABLE)) {
                doCropping(uri);
            } else {
                doPhotoPickWithoutCrop(uri);
            }
        }
    }

    private void doPhotoPickWithoutCrop(final Uri uri){
        if (uri == null || uri.getPath() == null) {
            ToastUtils.show(this, "照片获取失败，请稍候重试");
        } else {
            String url = uri.toString();
            if (url.startsWith("content://")) {
                final PageLoadingDialog pageLoadingDialog = new PageLoadingDialog(this,BaseLoadingView.STYLE_WHITE);
                pageLoadingDialog.show();
                AsyncTask<Object, Object, Uri> urlAsyncTask = new AsyncTask<Object, Object, Uri>() {
                    @Override
                    protected Uri doInBackground(Object[] params) {
                        Uri fileUri = null;
                        // The copy is named after the MD5 of the URI, so picking the same item
                        // again reuses the existing file without decoding.
                        File targetFile = genExternalFile(uri);
                        if (targetFile.exists()) {
                            fileUri = Uri.fromFile(targetFile);
                        } else {
                            Bitmap bitmap = getBitmapWithUri(uri);
                            if (bitmap != null) {
                                fileUri = savedImageToExternal(bitmap,targetFile);
                            }
                        }

                        return fileUri;
                    }

                    @Override
                    protected void onPostExecute(Uri o) {
                        pageLoadingDialog.dismiss();
                        Uri resultUri = null;
                        // isInstance is false for null, so a failed copy shows the error toast.
                        if (Uri.class.isInstance(o)){
                            resultUri =  (Uri) o;
                            onPhotoPickedResult(resultUri,getExtrasBundle());
                        }else {
                            ToastUtils.show(HBPhotoPickActivity.this, "图片保存失败，请稍候重试");
                        }
                    }
                };
                // Runs on the parallel thread pool rather than the serial AsyncTask queue.
                AsyncTaskCompat.executeParallel(urlAsyncTask);
            } else {
                onPhotoPickedResult(uri,getExtrasBundle());
            }
        }
    }

    /**
     * Compresses to JPEG at quality 100 in memory, then writes the bytes to targetFile; returns
     * null for a null bitmap or when closing the stream throws.
     */
    private Uri  savedImageToExternal(Bitmap bitmap, File targetFile){
        Uri fileUri = null;
        ByteArrayOutputStream baos = null;
        try{
            baos = new ByteArrayOutputStream();
            if (bitmap != null) {
                fileUri = Uri.fromFile(targetFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                ImageUtils.writeBitmapToFile(fileUri, baos.toByteArray());
            }
        }finally {
            if (baos != null){
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    fileUri = null;
                }
            }
        }

        return fileUri;
    }


    private void doCropping(Uri uri) {
        if (uri == null) {
            ToastUtils.show(HBPhotoPickActivity.this, "裁剪失败，请稍候重试");
        } else {
            // Asks for a 1:1 crop scaled to 250x250 pixels, both returned as a bitmap and written
            // to mCropUri.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 250);
            intent.putExtra("outputY", 250);
            intent.putExtra("return-data", true);
            // The name is "crop_" plus the MD5 of the source URI, so cropping the same source
            // again overwrites the same file.
            mCropUri = Uri.fromFile(genExternalFileWithCrop(uri));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, CROPPING_REQUEST);
        }
    }



    /**
     * Returns null for a null uri, a file that cannot be opened, or data the decoder cannot read;
     * the stream is closed in every case.
     */
    private Bitmap getBitmapWithUri(Uri uri) {
        Bitmap bitmap = null;
        if (uri != null) {
            InputStream in = null;
            try {
                in = getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(in);
            } catch (FileNotFoundException e) {
                LogHelper.e(TAG, "Decoding bitmap from (" + uri.getPath() + ") failed!");
            } finally {
                IOUtils.close(in);
            }
        }

        return bitmap;
    }

    private File genExternalFile(Uri uri) {
        return new File(AppCtx.getInstance().getDefaultImagePath(), MD5Utils.md5(uri.toString()) + ".jpg");
    }

    /**
     * The "crop_" prefix keeps crop outputs apart from the plain copies made by genExternalFile
     * for the same URI.
     */
    private File genExternalFileWithCrop(Uri uri) {
        return new File(AppCtx.getInstance().getDefaultImagePath(), "crop_" + MD5Utils.md5(uri.toString()) + ".jpg");
    }

    protected abstract void onPhotoPickedResult(Uri uri, Bundle extrasBundle);
}
