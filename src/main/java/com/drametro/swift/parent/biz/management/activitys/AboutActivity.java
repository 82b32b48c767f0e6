/*
 * Shows an about screen with a back button and the app's version name, prefixed with "V" and read
 * through UpdateUtils. Other screens open it with launchActivity. onCreate removes the window
 * title, inflates the layout, wires the title bar and then fills the version text.
 */
package com.drametro.swift.parent.biz.management.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.activities.HBaseActivity;
import com.drametro.swift.parent.biz.management.tool.UpdateUtils;

public class AboutActivity extends HBaseActivity{


    private TextView mShowCurrrentVersion;

    /**
     * build title
     */
    private void buildTitle() {
        TextView title = (TextView) this.findViewById(R.id.title);
        title.setText("关于");

        this.findViewById(R.id.text_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            // requestWindowFeature has to run before setContentView, because Android rejects
            // window features requested after the content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.ac_about_);
            buildTitle();
        findViews();
        }

    private void findViews() {
        mShowCurrrentVersion = (TextView) findViewById(R.id.show_current_version);
        // For example, a version name of 2.1 is shown as "V2.1".
        mShowCurrrentVersion.setText("V" + UpdateUtils.getVersionName(AboutActivity.this));
    }

    public static void launchActivity(Activity act) {
        Intent intent = new Intent(act, AboutActivity.class);
        act.startActivity(intent);
    }
}
