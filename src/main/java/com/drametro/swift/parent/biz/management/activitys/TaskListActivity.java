/*
 * Shows the upload list screen with its own title row, whose back button closes the activity.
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

public class TaskListActivity extends HBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call
        // must stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE );
        setContentView(R.layout.ac_task_list);

        buildTitle();
    }

    private void buildTitle() {
        // The layout's own title view and back button stand in for the window title removed above.
        TextView andleWidth = (TextView) findViewById(R.id.title);
        andleWidth.setText("上传列表");
        findViewById(R.id.text_btn_back).setOnClickListener(this);
    }

    public static void launchActivity(Activity act) {
        Intent intent = new Intent(act, TaskListActivity.class);
        act.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.text_btn_back:
                finish();
                break;

            default:
                break;
        }
    }
}
