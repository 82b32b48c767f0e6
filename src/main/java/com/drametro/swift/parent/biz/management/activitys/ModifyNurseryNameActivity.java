/*
 * Provides a one-field text editor reused for several profile values, chosen by the whereFrom code
 * given to launchActivity: 5 edits the user's name, 6 the signature, 11 returns a kid's name to
 * the add-baby guide, and 9 only opens the editor. The static launchers put the code and initial
 * value into the intent and set the static titleStr, which onCreate reads for the title. The
 * confirm button clears titleStr again. afterTextChanged caps the text at MAX_EDITNUM characters,
 * keeping a remaining-count label and the last accepted text.
 */
package com.drametro.swift.parent.biz.management.activitys;

import android.app.Activity;
import android.content.Intent;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.configuration.notification.internal.E_NotifyCategoryDefine;
import android.drametro.core.content.HAppCallback;
import android.drametro.core.notification.internal.NotifyInternal;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.activities.HBaseActivity;
import com.drametro.swift.parent.biz.personal.activities.MineActivity;
import com.drametro.swift.parent.biz.userimport.activities.GuideParentAddBabyActivity;
import com.drametro.swift.parent.biz.userimport.tools.ThNetUtils;
import com.drametro.swift.parent.common.widgets.loading.BaseLoadingView;
import com.drametro.swift.parent.common.widgets.loading.PageLoadingDialog;
import com.drametro.swift.parent.content.ut.UT;

public class ModifyNurseryNameActivity extends HBaseActivity implements TextWatcher {
    /**
     * This field is static and holds the editor of the most recently created instance; the confirm
     * handler reads its text at click time.
     */
    public static EditText mEditText;
    private TextView enterNum;
    /**
     * Holds the last text that fit within the limit, which is restored when an edit pushes the
     * length past MAX_EDITNUM.
     */
    private        CharSequence mTempContent;
    public static final  int    MAX_EDITNUM = 40;
    public              int    whereFrom   = -1;
    public              String kidId       = "";
    /**
     * The static launchers set this before the activity starts, and buildTitle and setViews read
     * it. It is cleared after each confirm press; while it is empty, the layout's default title
     * stays.
     */
    public static String    titleStr;
    private PageLoadingDialog mPageLoadingDialog;
    /**
     * Holds the intent built by the most recent launchActivity call.
     */
    public static Intent intent = null;
    private TextView mTvTitle;

    /**
     * Holds the initial field value from the "value" extra. Inside the confirm listener, a local
     * trimmed copy of the typed text shadows it.
     */
    public static String data = "";
    public boolean isInvitation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_modify_nurseryname);
        // Must run before setViews, which fills the editor from the data read here.
        getIntentValue();
        buildTitle();
        // initViews registers the text watcher before setViews sets the initial text. That order
        // lets a preset value pass through afterTextChanged and seed both the count label and
        // mTempContent.
        initViews();
        setViews();
    }

    private void buildTitle() {
        mTvTitle = (TextView) this.findViewById(R.id.title);
        if (!TextUtils.isEmpty(titleStr)){
            mTvTitle.setText(titleStr);
        }

        this.findViewById(R.id.text_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // opened for the parent name during invitation
                if (whereFrom == 11) {
                    // The analytics event name depends on whether the editor was opened from an
                    // invitation.
                    if (isInvitation) {
                        UT.event(ModifyNurseryNameActivity.this, "new_kid_invite_name_back");
                    } else {
                        UT.event(ModifyNurseryNameActivity.this, "new_kid_name_back");
                    }
                }
                finish();
            }
        });
        this.findViewById(R.id.text_btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The text is trimmed, so "  Tom " is submitted as "Tom", and input made only of
                // spaces counts as empty for the name check.
                final String data = mEditText.getText().toString().trim();
                // Only 5 and 6 send a request; 11 hands the name back to the guide.
                switch (whereFrom) {
                    // edit user name
                    case 5:
                        if (TextUtils.isEmpty(data)) {
                            ToastUtils.show(ModifyNurseryNameActivity.this, "姓名不能为空！");
                            return;
                        }

                        // The dialog is dismissed in both error and callback, so it closes
                        // whatever the request's outcome.
                        mPageLoadingDialog = new PageLoadingDialog(ModifyNurseryNameActivity.this, BaseLoadingView.STYLE_WHITE);
                        mPageLoadingDialog.show();
                        // The name goes in the fifth argument, while case 6 puts the signature in
                        // the fourth; the remaining profile fields are passed as null.
                        AppCtx.getInstance().getProfileService().eidtMineInfo(ModifyNurseryNameActivity.this, AppCtx.getInstance().getAuthToken(), AppCtx.getInstance().getSessionId(),
                                null, data, null, null, null, AppCtx.getInstance().mAccountInfo.getUserId(), null,  new HAppCallback<String>() {
                                    @Override
                                    public void error(Exception e) {
                                        mPageLoadingDialog.dismiss();
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void callback(String o) {
                                        mPageLoadingDialog.dismiss();
                                        LogUtils.e("abc", o + "-----------------modifyusername");
                                        // The code moves on only if parseJsonNoData accepts the
                                        // response; otherwise the dialog closes and the editor
                                        // stays open.
                                        boolean resultStatus = ThNetUtils.parseJsonNoData(o);
                                        if (resultStatus) {
                                            ToastUtils.show(ModifyNurseryNameActivity.this, "修改姓名成功！");
                                            // Sends the new name as an account-name-changed
                                            // notification, then opens MineActivity with it.
                                            setUserName(data);
                                            MineActivity.launchActivityForResult(ModifyNurseryNameActivity.this, data);
                                        }
                                    }
                                });
                        break;
                    // edit signature
                    case 6:
                        // Unlike case 5, there is no empty check here, so an empty signature is
                        // sent as it is.
                        mPageLoadingDialog = new PageLoadingDialog(ModifyNurseryNameActivity.this, BaseLoadingView.STYLE_WHITE);
                        mPageLoadingDialog.show();
                        AppCtx.getInstance().getProfileService().eidtMineInfo(ModifyNurseryNameActivity.this, AppCtx.getInstance().getAuthToken(), AppCtx.getInstance().getSessionId(),
                                data, null, null, null, null, AppCtx.getInstance().mAccountInfo.getUserId(), null, new HAppCallback<String>() {
                                    @Override
                                    public void error(Exception e) {
                                        mPageLoadingDialog.dismiss();
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void callback(String o) {
                                        mPageLoadingDialog.dismiss();
                                        boolean resultStatus = ThNetUtils.parseJsonNoData(o);
                                        if (resultStatus) {
                                            ToastUtils.show(ModifyNurseryNameActivity.this, "修改个性签名成功！");
                                            MineActivity.launchActivityForResult(ModifyNurseryNameActivity.this, data);
                                        }
                                    }
                                });
                        break;
                    // kid name for the add-baby guide
                    case 11:
                        // No request is made; the guide screen receives the trimmed name even when
                        // it is empty.
                        GuideParentAddBabyActivity.launchActivityName(ModifyNurseryNameActivity.this, data);
                        break;
                    default:
                        break;
                }
                // This runs as soon as the request is dispatched, not after its response. The
                // early return for an empty name skips it, so the title survives a retry.
                titleStr = "";
            }
        });
    }

    private void setUserName(String nameStr) {
        // Posts the new name under the account-name-changed category of NotifyInternal.
        NotifyInternal.getInstance().sendNotification(E_NotifyCategoryDefine.NOTIFY_CHANGED_ACCOUNT_USER_NAME, nameStr);
    }

    private void getIntentValue() {
        whereFrom = getIntent().getIntExtra("whereFrom", -1);
        // Only the launcher that takes kid_id sets this extra; when the activity is started by the
        // other launchers it is null.
        kidId = getIntent().getStringExtra("kidId");
        data = getIntent().getStringExtra("value");
        isInvitation = getIntent().getBooleanExtra("isInvitation", false);

    }

    private void setViews() {
        // An empty or missing value leaves the editor blank and the count label showing its layout
        // text.
        if (!TextUtils.isEmpty(data)) {
            mEditText.setText(data);
            mEditText.setSelection(mEditText.getText().length());
        }
        if (!TextUtils.isEmpty(titleStr)) {
            mTvTitle.setText(titleStr);
        }
    }

    private void initViews() {

        mEditText = (EditText) findViewById(R.id.eidt_nurseryname);
        mEditText.requestFocus();
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        enterNum = (TextView) findViewById(R.id.enter_num);
        mEditText.addTextChangedListener(this);
    }

    /**
     * Does not set titleStr, so the title shows whatever a previous launch left there, or the
     * layout default once it has been cleared.
     */
    public static void launchActivity(Activity act, int flag, String value, String kid_id) {
        intent = new Intent(act, ModifyNurseryNameActivity.class);
        intent.putExtra("whereFrom", flag);
        intent.putExtra("value", value);
        intent.putExtra("kidId", kid_id);
        act.startActivityForResult(intent, flag);
    }

    /**
     * Only flag 11 starts the activity; for any other flag the intent is built and stored, but
     * nothing is launched.
     */
    public static void launchActivity(Activity act, int flag, String value, boolean isInvitation) {
        intent = new Intent(act, ModifyNurseryNameActivity.class);
        intent.putExtra("whereFrom", flag);
        intent.putExtra("value", value);
        intent.putExtra("isInvitation", isInvitation);
        switch (flag) {
            case 11:
                titleStr = "姓名";
                act.startActivityForResult(intent, 11);
                break;
            default:
                break;
        }
    }

    /**
     * The request code equals the flag, so the caller's onActivityResult can tell which field was
     * edited. Flags other than 5, 6, 9 and 11 start nothing.
     */
    public static void launchActivity(Activity act, int flag, String value) {
        intent = new Intent(act, ModifyNurseryNameActivity.class);
        intent.putExtra("whereFrom", flag);
        intent.putExtra("value", value);
        switch (flag) {
            case 5:
                titleStr = "姓名";
                act.startActivityForResult(intent, 5);
                break;
            case 6:
                titleStr = "个性签名";
                act.startActivityForResult(intent, 6);
                break;
            case 9:
                titleStr = "姓名";
                act.startActivityForResult(intent, 9);
                break;
            case 11:
                titleStr = "姓名";
                act.startActivityForResult(intent, 11);
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // For example, 39 characters plus a 5-character paste gives 44, which is over 40. The
        // toast appears and the 39-character text is restored with the cursor at its end. That
        // setText fires this method again with the restored text, which refreshes the label.
        if (editable.length() > MAX_EDITNUM) {

            showWarnToast();
            mEditText.setText(mTempContent);
            mEditText.setSelection(mEditText.getText().length());
        } else {

            // This is the remaining count: 12 typed characters leave 28, which is shown through
            // the editable_num format string.
            int number = MAX_EDITNUM - mEditText.getText().length();
            String strEditableNum = getResources().getString(R.string.editable_num);
            strEditableNum = String.format(strEditableNum, number);
            enterNum.setText(strEditableNum);
            // The text is remembered only while it is within the limit, so a revert never restores
            // over-long text.
            mTempContent = mEditText.getText().toString();
        }
    }

    /**
     * 输入超过界限的提示信息
     */
    private void showWarnToast() {
        String strInputWarn = getResources().getString(R.string.text_input_warn);
        // Fills the warning string's placeholder with the limit of 40.
        strInputWarn = String.format(strInputWarn, MAX_EDITNUM);
        Toast.makeText(this, strInputWarn, Toast.LENGTH_SHORT).show();
    }
}
