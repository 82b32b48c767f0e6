/*
 * Listener for the lifecycle of an activity that hosts web content. Each method mirrors an
 * Activity callback and receives that activity. JsContext forwards its own lifecycle calls to
 * every attached implementation.
 */
package com.drametro.swift.parent.content.js_native;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

public interface IActLifeAttacher {

    void onPreCreate(@NonNull Activity act, Bundle inState);

    /**
     * JsContext.attach calls this with a null bundle for a late attacher, so implementations must
     * accept null.
     */
    void onCreate(@NonNull Activity act, Bundle inState);

    void onSaveInstanceState(@NonNull Activity act, Bundle inState);

    void onRestoreInstanceState(@NonNull Activity act, @NonNull Bundle outState);

    void onActivityResult(@NonNull Activity act, int requestCode, int resultCode, Intent data);

    void onResume(@NonNull Activity act);

    void onPause(@NonNull Activity act);

    void onStop(@NonNull Activity act);

    void onDestroy(@NonNull Activity act);

}
