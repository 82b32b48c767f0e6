/*
 * An abstract activity base that hands its creation, state saving, state restoring and
 * activity-result callbacks to one HCameraOpenAttacher built with this activity as its result
 * handler. Subclasses implement onHandleInstanceRestoredExtraBundle to restore their own state and
 * reach the attacher through attacher().
 */
package com.drametro.swift.parent.app.activities.camera_base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.drametro.swift.parent.app.activities.HBlockingRequestActivity;
import com.drametro.swift.parent.content.js_native.attacher.HCameraOpenAttacher;

public abstract class HBCameraAttacherActivity extends HBlockingRequestActivity implements HCameraOpenAttacher.ICameraResultHandler {
    private HCameraOpenAttacher mCameraAttacher = new HCameraOpenAttacher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The attacher sees the saved bundle before super.onCreate runs, so it handles that state
        // ahead of HBlockingRequestActivity's own creation steps.
        mCameraAttacher.onPreCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mCameraAttacher.onSaveInstanceState(this, outState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mCameraAttacher.onRestoreInstanceState(this, savedInstanceState);
        // The subclass hook runs only after the attacher has restored its part of the bundle, so
        // subclass code can rely on the attacher's restored state.
        onHandleInstanceRestoredExtraBundle(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mCameraAttacher.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * This default ignores camera failures; subclasses override it to react to the type and code
     * the attacher reports.
     */
    @Override
    public void onCameraFailed(@NonNull Activity act, int type, int code, Intent data) {

    }

    abstract protected void onHandleInstanceRestoredExtraBundle(Bundle savedInstanceState);

    /**
     * Subclasses use this one shared instance, which also receives every lifecycle call forwarded
     * above.
     */
    protected HCameraOpenAttacher attacher() {
        return mCameraAttacher;
    }
}
