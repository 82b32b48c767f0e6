/*
 * Launches the system camera for an activity or fragment and turns its result into a file path for
 * an ICameraResultHandler. openCamera inserts an empty MediaStore image row and passes that
 * content uri to the camera as its output target. onActivityResult then resolves the uri back to a
 * filesystem path, hands the path and the caller's extras bundle to the handler, and asks the
 * media scanner to index the file. The camera uri and the extras bundle are shared state between
 * the launch and the result, and onPreCreate and onRestoreInstanceState read them back from a
 * saved bundle.
 */
package com.drametro.swift.parent.content.js_native.attacher;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.drametro.core.common.utils.ToastUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.drametro.swift.parent.content.LogHelper;
import com.drametro.swift.parent.content.js_native.HSimpleAttacher;

import java.io.File;

public class HCameraOpenAttacher extends HSimpleAttacher
{
    ///////////////////////////////////////////////////////////
    ///  PUBLIC CONST
    ///////////////////////////////////////////////////////////
    public static final int CAMERA_REQUEST = 1880;
    /**
     * onActivityResult treats this code the same as CAMERA_REQUEST, although openCamera here only
     * ever launches with CAMERA_REQUEST.
     */
    public static final int CAMERA_REQUEST_COMPATIBLE = 1889;
    private static final String INK_SYNC_WITH_INSERT_TO_ALBUM = "ink_sync_with_insert_to_album";

    ///////////////////////////////////////////////////////////
    ///  PRIVATE CONST
    ///////////////////////////////////////////////////////////
    private static final String TAG = "HCameraOpenAttacher#";

    /**
     * Key read in handleInstanceRestored to recover the extras bundle that was given to
     * openCamera.
     */
    private static final String INK_SAVE_EXTRA_BUNDLE = "ink_save_extra_bundle";
    /**
     * Key read in handleInstanceRestored to recover the MediaStore uri that the camera was told to
     * write to.
     */
    private static final String INK_SAVE_CAMERA_URI = "ink_save_camera_uri";

    /**
     * Callback for camera outcomes: on success it gets a filesystem path, and on any non-OK result
     * it gets the raw result values.
     */
    public interface ICameraResultHandler
    {
        void onCameraResult(@NonNull Activity act, String photoPath, Bundle extraBundle);

        void onCameraFailed(@NonNull Activity act, int requestCode, int resultCode, Intent data);
    }

    private ICameraResultHandler mCameraResultHandler;
    /**
     * MediaStore uri created by openCamera, which prepareCameraResult resolves to a path; it is
     * null until openCamera or a restore sets it.
     */
    private Uri mCameraUri;
    /**
     * Opaque bundle the caller passes to openCamera, returned unchanged with the camera result.
     */
    private Bundle mExtrasBundle;

    //////////////////////////////////////////////////////////
    ///  constructors
    //////////////////////////////////////////////////////////

    public HCameraOpenAttacher()
    {
    }

    public HCameraOpenAttacher(ICameraResultHandler handler)
    {
        setCameraResultHandler(handler);
    }

    public void setCameraResultHandler(ICameraResultHandler handler)
    {
        mCameraResultHandler = handler;
    }

    /**
     * On a re-created activity, inState carries the saved values, so the uri and extras are
     * recovered before the activity's own onCreate runs.
     */
    @Override
    public void onPreCreate(@NonNull Activity act, Bundle inState)
    {
        if (inState != null) {
            handleInstanceRestored(inState);
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull Activity act, @NonNull Bundle outState)
    {
        handleInstanceRestored(outState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Activity act, Bundle inState)
    {

    }

    /**
     * On RESULT_OK the photo is resolved and delivered. On RESULT_CANCELED the toast reports a
     * cancel, and any other code shows a generic failure toast; in both non-OK cases the handler's
     * onCameraFailed is also called. Request codes other than the two camera codes are ignored.
     */
    @Override
    public void onActivityResult(@NonNull Activity act, int requestCode, int resultCode, Intent data)
    {
        switch (requestCode) {
            case CAMERA_REQUEST:
            case CAMERA_REQUEST_COMPATIBLE: {
                if (resultCode == Activity.RESULT_OK) {
                    prepareCameraResult(act);
                } else {
                    String msg;
                    if (resultCode == Activity.RESULT_CANCELED) {
                        msg = "拍照取消";
                    } else {
                        msg = "获取拍照失败, 请稍候重试！";
                    }
                    ToastUtils.show(act, msg);

                    if (mCameraResultHandler != null) {
                        mCameraResultHandler.onCameraFailed(act, requestCode, resultCode, data);
                    }
                }

                break;
            }
        }
    }

    /**
     * Bundle.getBundle and getParcelable return null for missing keys, so a bundle without these
     * entries simply clears both fields.
     */
    private void handleInstanceRestored(@NonNull Bundle savedInstanceState)
    {
        setExtrasBundle(savedInstanceState.getBundle(INK_SAVE_EXTRA_BUNDLE));
        mCameraUri = savedInstanceState.getParcelable(INK_SAVE_CAMERA_URI);
    }

    /**
     * Starts the system camera, the result is delivered through {@link #onActivityResult(Activity, int, int, Intent)}.
     *
     * @param act the activity that starts the camera and receives its result
     */
    public void openCamera(@NonNull Activity act, Bundle bundle)
    {
        setExtrasBundle(bundle);

        /**
         * Explicitly provide a uri where photos may be stored before start activity.
         */
        ContentResolver contentResolver = act.getContentResolver();
        // Inserting an empty ContentValues creates a fresh row in the external images table and
        // returns its content uri. The insert can return null, and prepareCameraResult checks for
        // that.
        mCameraUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full image to mCameraUri instead of
        // returning only a thumbnail in the result intent.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
        act.startActivityForResult(cameraIntent, CAMERA_REQUEST);
    }

    public void openCamera(@NonNull Fragment fragment, Bundle bundle)
    {
        // If the fragment is not attached to an activity, there is no ContentResolver, so the
        // method returns without launching anything or changing state.
        if (fragment.getActivity() == null) return;

        setExtrasBundle(bundle);
        ContentResolver contentResolver = fragment.getActivity().getContentResolver();
        mCameraUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
        // Launching from the fragment delivers the result to the fragment's onActivityResult
        // instead of the activity's.
        fragment.startActivityForResult(cameraIntent, CAMERA_REQUEST);
    }

    /**
     * Queries only the DATA column of the uri and returns the value from the first row of the
     * cursor. The finally block closes the cursor even when getColumnIndexOrThrow throws because
     * the column is missing.
     */
    public String getPathFromContentUri(Context context, Uri contentUri)
    {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void setExtrasBundle(Bundle bundle)
    {
        this.mExtrasBundle = bundle;
    }

    public Bundle getExtrasBundle()
    {
        return mExtrasBundle;
    }

    /**
     * A null camera uri stops here with a log entry and a toast. When the lookup returns a path,
     * the handler is called before the media-scan broadcast; when it returns null, nothing is
     * delivered.
     */
    private void prepareCameraResult(@NonNull Activity act)
    {
        if (mCameraUri == null) {
            LogHelper.e(TAG, "camera uri is null");
            ToastUtils.show(act, "抱歉，照片可能损坏");
            return;
        }

        String photoPath = getPathFromContentUri(act, mCameraUri);

        if (photoPath != null) {

            if (mCameraResultHandler != null) {
                mCameraResultHandler.onCameraResult(act, photoPath, mExtrasBundle);
            }

            galleryAddPic(act, photoPath);
        }
    }

    private void galleryAddPic(@NonNull Activity act, @NonNull String photoPath)
    {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(photoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        act.sendBroadcast(mediaScanIntent);
    }
}
