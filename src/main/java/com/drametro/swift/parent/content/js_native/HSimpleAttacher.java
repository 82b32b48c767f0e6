/*
 * Implements every IActLifeAttacher hook with an empty body, so a subclass overrides only the
 * lifecycle events it needs. JsContext extends it and forwards each event to its own attachers.
 */
package com.drametro.swift.parent.content.js_native;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

public class HSimpleAttacher implements IActLifeAttacher {
    @Override
    public void onPreCreate(@NonNull Activity act, Bundle inState) {

    }

    @Override
    public void onCreate(@NonNull Activity act, Bundle inState) {

    }

    @Override
    public void onSaveInstanceState(@NonNull Activity act, Bundle inState) {

    }

    @Override
    public void onRestoreInstanceState(@NonNull Activity act, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityResult(@NonNull Activity act, int requestCode, int resultCode, Intent
            data) {

    }

    @Override
    public void onResume(@NonNull Activity act) {

    }

    @Override
    public void onPause(@NonNull Activity act) {

    }

    @Override
    public void onStop(@NonNull Activity act) {

    }

    @Override
    public void onDestroy(@NonNull Activity act) {

    }
}
