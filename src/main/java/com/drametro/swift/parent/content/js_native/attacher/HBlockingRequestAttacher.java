/*
 * Adds blocking GET and POST requests to an activity through a SimpleBlockingRequestor that this
 * attacher owns. The requestor is built in onCreate, and the two request methods and requestor()
 * all use that single instance, so none of them may be called before onCreate has run. The
 * requestor is released in onDestroy, and also after an instance-state restore.
 */
package com.drametro.swift.parent.content.js_native.attacher;

import android.app.Activity;
import android.drametro.core.content.AppCallback;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.drametro.swift.parent.content.IBlockingRequestor;
import com.drametro.swift.parent.content.SimpleBlockingRequestor;
import com.drametro.swift.parent.content.js_native.HSimpleAttacher;

public class HBlockingRequestAttacher extends HSimpleAttacher
{
    protected SimpleBlockingRequestor mBlockingRequestor;

    @Override
    public void onCreate(@NonNull Activity act, Bundle inState)
    {
        super.onCreate(act, inState);

        // The requestor is given the activity's simple class name, for example "MainActivity", so
        // each activity that uses this attacher gets its own instance.
        mBlockingRequestor = new SimpleBlockingRequestor(act.getClass().getSimpleName());
    }

    public void blockingGet(final String url, final String[][] parameters, final AppCallback<String> appCallback, boolean cancelable)
    {
        mBlockingRequestor.blockingGet(url, parameters, appCallback, cancelable);
    }

    public void blockingPost(final String url, final String[][] parameters, final AppCallback<String> appCallback, boolean cancelable)
    {
        mBlockingRequestor.blockingPost(url, parameters, appCallback, cancelable);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Activity act, @NonNull Bundle outState)
    {
        super.onRestoreInstanceState(act, outState);
        // The restore callback releases the requestor built in onCreate, after the parent's
        // restore has run.
        mBlockingRequestor.release();
    }

    @Override
    public void onDestroy(@NonNull Activity act)
    {
        super.onDestroy(act);

        // mBlockingRequestor is only assigned in onCreate, so if onCreate never ran the field is
        // still null and this guard keeps onDestroy from throwing.
        if (mBlockingRequestor != null) {
            mBlockingRequestor.release();
        }
    }

    public IBlockingRequestor requestor()
    {
        return mBlockingRequestor;
    }
}
