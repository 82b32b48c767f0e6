package com.drametro.swift.parent.biz.home;

import android.view.View;
import android.widget.TextView;

import com.drametro.swift.parent.AppTestCase;
import com.drametro.swift.parent.biz.home.activities.HomeNewActivity;

/** Home screen jobs: a signed-in parent on the home screen. */
public abstract class HomeJobCase extends AppTestCase {

    /** Signs in and opens the home screen, as a finished login does. */
    protected HomeNewActivity openHome() {
        signIn();
        HomeNewActivity home = start(HomeNewActivity.class);
        idle(1000);
        return home;
    }

    /** The shown text view under root that holds the text, or null. */
    protected static TextView findText(View root, String text) {
        return find(root, TextView.class, view -> text.equals(view.getText().toString()) && view.isShown());
    }
}
