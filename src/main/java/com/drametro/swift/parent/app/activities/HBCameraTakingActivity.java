/*
 * Opens the system camera so that it writes the photo to a new JPEG file in the app's default
 * image folder, then hands the file's path to the subclass. The target file URI and a
 * caller-supplied bundle are saved and restored with the activity state, because the activity may
 * be recreated while the camera is open. On a successful result for either camera request code,
 * the photo is copied to the album on a background thread, and onCameraResult receives the path
 * and bundle.
 */
package com.drametro.swift.parent.app.activities;

import android.content.Intent;
import android.drametro.core.common.utils.ToastUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.management.tool.ImageTools;
import com.drametro.swift.parent.content.AndroidThreadService;
import com.drametro.swift.parent.content.LogHelper;

import java.io.File;
import java.util.Calendar;

public abstract class HBCameraTakingActivity extends HBlockingRequestActivity {
    /**
     * Both request codes are handled the same way in onActivityResult.
     */
    public static final int CAMERA_REQUEST = 180;
    public static final int CAMERA_REQUEST_COMPATIBLE = 189;

    private static final String TAG = "HCameraTakingActivity#";

    private static final String INK_SAVE_CAMERA_URI = "ink_save_camera_uri";
    private static final String INK_SAVE_EXTRA_BUNDLE ="ink_save_extra_bundle";
    /**
     * Caller data passed into openCamera and given back unchanged to onCameraResult.
     */
    private Bundle mExtrasBundle;

    private  Uri mCameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // State is restored before the superclass chain runs, so the URI and bundle are back
        // before the rest of creation.
        handleInstanceRestored(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only values that are set are saved; on restore a missing key reads back as null.
        if (mExtrasBundle != null ){
            outState.putBundle(INK_SAVE_EXTRA_BUNDLE,mExtrasBundle);
        }

        if (mCameraUri != null ){
            outState.putParcelable(INK_SAVE_CAMERA_URI,mCameraUri);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        handleInstanceRestored(savedInstanceState);
    }

    private void handleInstanceRestored(Bundle savedInstanceState){
        if (savedInstanceState != null){
            setExtrasBundle(savedInstanceState.getBundle(INK_SAVE_EXTRA_BUNDLE));
            mCameraUri = savedInstanceState.getParcelable(INK_SAVE_CAMERA_URI);
        }
    }

    public void openCamera(Bundle extraBundle){
        setExtrasBundle(extraBundle);
        // The file is named after the current time in milliseconds plus ".jpg".
        String picFileName =  Calendar.getInstance().getTimeInMillis() + ".jpg";
        this.mCameraUri  =  Uri.fromFile(new File(AppCtx.getInstance().getDefaultImagePath(),picFileName));
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full image to this file, so the result intent's
        // data is not read.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri );
        startActivityForResult(cameraIntent,CAMERA_REQUEST);
    }

    protected void setExtrasBundle(Bundle extraBundle){
        this.mExtrasBundle = extraBundle;
    }

    protected Bundle getExtrasBundle(){
        return mExtrasBundle;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored with no message.
        if (resultCode == RESULT_OK){
            switch (requestCode) {
                case CAMERA_REQUEST:
                case CAMERA_REQUEST_COMPATIBLE:
                    preCameraResult();
                    break;
            }
        }
    }

    /**
     * If the path of the URI is null, it returns without a toast or callback.
     */
    private void preCameraResult(){
        if (mCameraUri == null ) {
            LogHelper.e(TAG, "camera uri is null");
            ToastUtils.show(this, "抱歉，照片可能损坏");
        } else {
            String photoPath = mCameraUri.getPath();
            if (photoPath == null) {
                return;
            } else {
                final File cameraPhotoFile = new File(photoPath);
                // The album copy runs in the background, and onCameraResult is called right away
                // without waiting for it.
                AndroidThreadService.excuteBackgroundThreadTask(new Runnable() {
                    @Override
                    public void run() {
                        ImageTools.saveImageToAlbum(HBCameraTakingActivity.this,cameraPhotoFile,true);
                    }
                });
                onCameraResult(photoPath,mExtrasBundle);
            }
        }
    }

    protected abstract void onCameraResult(String photoPath,Bundle extrasBundle);
}
