/*
 * Lets a user view, edit and save two server addresses, a main one and a ws one, kept in shared
 * preferences under the two public key constants. doCreate binds the widgets from the layout given
 * by getLayoutId, fills both fields from the stored values, then wires three buttons. Done
 * normalizes and stores both fields and closes the screen. The debug button only fills in fixed
 * addresses, and the reset button clears both the fields and the stored values.
 */
package android.drametro.core.TEST;

import android.app.Activity;
import android.content.Intent;
import android.drametro.core.R;
import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.app.activities.BaseActivity;
import android.drametro.core.common.widgets.titlebar.TitleBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

public class TestSettingActivity extends BaseActivity {
    /**
     * These strings are the stored preference keys; renaming one leaves earlier saved values
     * unread.
     */
    public static final String KEY_TEST_MAIN_URL = "key_test_main_url_new";
    public static final String KEY_TEST_WS_URL = "key_test_ws_url";
    private EditText mEditMain;
    private EditText mEditWs;
    private Button mDoneButton;
    private Button mDefualtDebugButton;
    private Button mRestButton;

    /**
     * Starts a new instance from the given activity with no extras.
     */
    public static void launch(Activity act) {
        act.startActivity(new Intent(act, TestSettingActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.test_ip_setting;
    }

    @Override
    protected boolean buildTitle(TitleBar actionBar) {
        actionBar.enableBackFinish(this);
        actionBar.setTitleText("IP-SETTING");
        return true;
    }

    @Override
    protected void doCreate() {
        // Each lookup is cast directly, so the layout must hold these ids with these widget types,
        // or a cast or null-pointer exception is thrown here or at the first use below.
        mEditMain = (EditText) findViewById(R.id.edit_main);
        mEditWs = (EditText) findViewById(R.id.edit_ws);
        mDoneButton = (Button) findViewById(R.id.doneButton);
        mRestButton = (Button) findViewById(R.id.resetButton);
        mDefualtDebugButton = (Button) findViewById(R.id.debugButton);
        // Fields start from the saved values, or empty when nothing is stored.
        mEditMain.setText(BaseAppCtx.getBaseInstance().getSharedPrefencesValue(KEY_TEST_MAIN_URL, ""));
        mEditWs.setText(BaseAppCtx.getBaseInstance().getSharedPrefencesValue(KEY_TEST_WS_URL, ""));
        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String main = mEditMain.getText().toString().trim();
                if (!TextUtils.isEmpty(main)) {
                    if (!main.startsWith("http://")) {
                        main = "http://" + main;
                    }
                }
                String ws = mEditWs.getText().toString().trim();
                // Same rule as for the main address, applied on its own, so one field may be empty
                // while the other is set.
                if (!TextUtils.isEmpty(ws)) {
                    if (!ws.startsWith("http://")) {
                        ws = "http://" + ws;
                    }
                }
                // Both keys go in one commit, empty values included, before the screen closes.
                Map<String, String> save = new HashMap<>();
                save.put(KEY_TEST_MAIN_URL, main);
                save.put(KEY_TEST_WS_URL, ws);
                BaseAppCtx.getBaseInstance().commitSharedPreferences(save);
                finish();
            }
        });
        mDefualtDebugButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only fills the fields; nothing is stored until Done is pressed.
                mEditMain.setText("http://test.api.example:6543");
                mEditWs.setText("http://test.api.example:12000");
            }
        });
        mRestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the fields keeps what is shown in step with the empty values stored
                // just after.
                mEditMain.setText("");
                mEditWs.setText("");
                // Stores empty strings for both keys at once and keeps the screen open.
                Map<String, String> save = new HashMap<>();
                save.put(KEY_TEST_MAIN_URL, "");
                save.put(KEY_TEST_WS_URL, "");
                BaseAppCtx.getBaseInstance().commitSharedPreferences(save);
            }
        });
    }
}
