package com.drametro.swift.parent.content;

import android.app.Activity;
import android.drametro.core.content.AppSafeHandler;

/**
 * The app's handler bound to an activity: the core AppSafeHandler, which holds the activity weakly
 * and drops messages and posts once it is gone or finishing.
 */
public class SafeHandler<T extends Activity> extends AppSafeHandler<T> {

    public SafeHandler(T t) {
        super(t);
    }
}
