/*
 * Runs a screen where a parent confirms a teacher's invitation to link a child, using invitation
 * rows stored in the local database. On creation it reads every InvitationToParent row, shows the
 * first row's school, class and teacher, and keeps its kid name, kid id and class id. Birthday and
 * sex come back from picker screens through onActivityResult, and the static launchActivity
 * helpers let those pickers return results. Commit checks the form, sends the confirmation through
 * the invitation service, and on success replaces the local invitation with a Kid record.
 */
package com.drametro.swift.parent.biz.inviation.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.drametro.core.common.utils.LogUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.drametro.core.content.DBStringArrayGenerSeprator;
import android.drametro.core.content.HAppCallback;
import android.drametro.core.db.DBManager;
import android.drametro.core.db.InvitationToParent;
import android.drametro.core.db.Kid;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.activities.HBaseActivity;
import com.drametro.swift.parent.biz.management.activitys.SelectedSexActivity;
import com.drametro.swift.parent.biz.userimport.tools.ThNetUtils;
import com.drametro.swift.parent.common.widgets.loading.BaseLoadingView;
import com.drametro.swift.parent.common.widgets.loading.PageLoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class BabyGoActivity extends HBaseActivity implements View.OnClickListener{

    private Context mContext;
    /**
     * Holds every stored invitation row, but only the first element is ever read or deleted; null
     * or empty means the screen shows layout defaults.
     */
    private List<InvitationToParent> invitationInfo;
    private TextView mAlertInfoTv, mClassNameTv, mNurseryTv, mShowBirthday, mShowSex;
    private EditText mInputChildName;
    private LinearLayout mSelectedSexLinear, mSelectedBirthdayLienar;
    private Button mCommitBtn;
    /**
     * Reused for each birthday result, so it keeps the last picked instant; the formatter below
     * turns it into zero-padded year-month-day text.
     */
    private Calendar calendar = Calendar.getInstance();
    public SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Empty until setViews copies them from the first invitation; with no invitation the name
     * check on commit passes only for an empty name.
     */
    private String kid_name = "", kid_id = "", class_id = "", sex = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_babygo);
        mContext = this;
        ThNetUtils.collect(this);
        // The database must be read before setViews, and initViews must run before setViews and
        // setListeners, because both use the view fields it assigns.
        obtainValueFromDB();
        buildTitle();
        initViews();
        setViews();
        setListeners();
    }

    private void buildTitle() {
        // 设置标题
        ((TextView)this.findViewById(R.id.title)).setText("宝贝佳");

        View view = this.findViewById(R.id.text_btn_back);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 从本地数据库获取数据
     */
    private void obtainValueFromDB(){
        invitationInfo = DBManager.queryForAll(AppCtx.getInstance().getBaseDaoSession(), InvitationToParent.class);
    }
    private void setListeners(){
        mSelectedBirthdayLienar.setOnClickListener(this);
        mSelectedSexLinear.setOnClickListener(this);
        mCommitBtn.setOnClickListener(this);
    }

    private void initViews(){
        mAlertInfoTv = (TextView) findViewById(R.id.babygo_alertinfo);
        mClassNameTv = (TextView) findViewById(R.id.babygo_classname);
        mNurseryTv = (TextView) findViewById(R.id.babygo_nurseryname);
        mInputChildName = (EditText) findViewById(R.id.babygo_input_childname);
        mSelectedSexLinear = (LinearLayout) findViewById(R.id.babygo_seleted_childsex);
        mSelectedBirthdayLienar = (LinearLayout) findViewById(R.id.babygo_seleted_childbirthday);
        mShowBirthday = (TextView) findViewById(R.id.babygo_birthday);
        mShowSex = (TextView) findViewById(R.id.babygo_sex);
        mCommitBtn = (Button) findViewById(R.id.babygo_commit);
    }

    /**
     * 初始化显示的数据
     */
    private void setViews(){
       // With no invitation rows, the labels and id fields keep their defaults rather than
       // throwing on get(0).
       if(invitationInfo == null || invitationInfo.size() == 0){
           return;
       }
        mClassNameTv.setText(invitationInfo.get(0).getPeriod_name());
        mNurseryTv.setText(invitationInfo.get(0).getSchool_name());
        mAlertInfoTv.setText(invitationInfo.get(0).getSchool_name()+invitationInfo.get(0).getTeacher_user_name()+"老师邀请您激活BabyGo享受孩子在校园的快乐时光!");
        kid_name  = invitationInfo.get(0).getKid_name();
        LogUtils.e("abc","-------------babygo------------"+kid_name);
        kid_id = invitationInfo.get(0).getKid_id();
        class_id = invitationInfo.get(0).getPeriod_id();
    }

    /**
     * Resets the form, writing into the birthday and sex labels the same placeholder text that the
     * commit checks treat as "not chosen".
     */
    public void setValues(String alertInfo, String classTag, String schoolName){
        mAlertInfoTv.setText(alertInfo);
        mClassNameTv.setText(classTag);
        mNurseryTv.setText(schoolName);
        mInputChildName.setText("");
        mShowBirthday.setText("请选择");
        mShowSex.setText("请选择");
        mCommitBtn.setText("确定");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.babygo_seleted_childbirthday:
                // The picker always starts from the current time, not from a birthday picked
                // earlier.
                SelectedBirthdayActivity.launchActivity(BabyGoActivity.this, Calendar.getInstance(), SelectedBirthdayActivity.FROM_BABYGO);
                break;
            case R.id.babygo_seleted_childsex:
                // The current label text is passed so the sex picker can start from it; before any
                // choice this is the placeholder.
                SelectedSexActivity.launchActivity(BabyGoActivity.this, mShowSex.getText().toString().trim(), SelectedSexActivity.FROM_BABYGOACTIVITY);
                break;
            case R.id.babygo_commit:
                // Stored in the field because the async callback below reads the mapped value
                // after this method returns.
                sex = mShowSex.getText().toString().trim();
                final String birthday = mShowBirthday.getText().toString().trim();
                final String name = mInputChildName.getText().toString().trim();
                // The trimmed name must equal the invited kid's name exactly, so any difference in
                // spelling or inner spacing stops the commit.
                if(TextUtils.equals(name, kid_name) == false){
                    ToastUtils.show(mContext, "输入的孩子姓名与报名时的名字不一致，请重新填写！");
                    return;
                }
                // The placeholder string counts as no choice, the same as empty text.
                if(TextUtils.isEmpty(birthday) || TextUtils.equals(birthday, "请选择")){
                    ToastUtils.show(mContext, "请选择孩子的出生年月日！");
                    return;
                }
                if(TextUtils.isEmpty(sex) || TextUtils.equals(sex, "请选择")){
                    ToastUtils.show(mContext, "请输入孩子的性别！");
                    return;
                }
                // The two display values map to "male" and "female"; any other text is sent
                // unchanged.
                if(TextUtils.equals(sex, "男")){
                    sex = "male";
                }else if(TextUtils.equals(sex, "女")){
                    sex = "female";
                }
                // The dialog stays up until one of the callback branches dismisses it.
                final PageLoadingDialog dialog = new PageLoadingDialog(mContext, BaseLoadingView.STYLE_WHITE);
                dialog.show();
                // birthday, name and the mapped sex are captured here; kid_id and class_id come
                // from the first invitation, or are empty when there was none.
                AppCtx.getInstance().getInvitationService().accoungInvitationConfirm(mContext,
                        AppCtx.getInstance().getAuthToken(), AppCtx.getInstance().getSessionId(), "1",
                        name, birthday, sex, kid_id, class_id, "1", new HAppCallback<String>() {
                            @Override
                            public void error(Exception e) {
                                dialog.dismiss();
                                e.printStackTrace();
                                ToastUtils.show(mContext, "邀请小朋友失败!");
                            }

                            @Override
                            public void callback(String obj) {
                                LogUtils.e("abc","----------------------"+obj);
                                dialog.dismiss();
                                // A failed parse shows the same failure toast as a network error,
                                // and the screen stays open so the user can retry.
                                if(ThNetUtils.parseJsonNoData(obj)){
                                    ToastUtils.show(mContext, "确认邀请了该小朋友!");
                                    // Only the shown first invitation is removed; any other rows
                                    // stay in the database.
                                    if(invitationInfo != null && invitationInfo.size() > 0){
                                        DBManager.delete(AppCtx.getInstance().getBaseDaoSession(), invitationInfo.get(0));
                                    }

                                    Kid kid = new Kid();
                                    kid.setBirthday(birthday);
                                    kid.setKid_name(name);
                                    kid.setKid_id(kid_id);
                                    // The current user's id is added to the new Kid's parent id
                                    // list with the project's separator helper only when an id
                                    // exists.
                                    if(AppCtx.getInstance().mAccountInfo.getUserId() != null){
                                        String parent_ids = StringUtils.makeSafe(kid.getParents_ids());
                                        kid.setParents_ids(DBStringArrayGenerSeprator.append(parent_ids, AppCtx.getInstance().mAccountInfo.getUserId()));
                                    }

                                    kid.setGender(sex);

                                    // Keyed by kid id, so a Kid already stored under that id is
                                    // updated rather than duplicated.
                                    DBManager.insertOrUpdate(AppCtx.getInstance().getBaseDaoSession(), kid, kid.getKid_id());
                                    finish();
                                }else{
                                    ToastUtils.show(mContext, "邀请小朋友失败!");
                                }
                            }
                        });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return no data, so returning here also keeps data from being read when
        // it may be null.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0:
                // Request code 0 carries epoch milliseconds under "calendar"; -1 means missing,
                // and formatting gives text such as a month 3 and day 5 shown as -03-05.
                long resumeTime = data.getLongExtra("calendar", -1);
                if (resumeTime != -1) {
                    calendar.setTimeInMillis(resumeTime);
                    mShowBirthday.setText(sdf.format(calendar.getTime()));
                }
                break;
            case 1:
                // Request code 1 carries the display text of the chosen sex; empty text leaves the
                // current label unchanged.
                String sex = data.getStringExtra("sex");
                if(!TextUtils.isEmpty(sex)){
                    mShowSex.setText(sex);
                }
                break;
        }
    }

    /**
     * Called by the sex picker: it sets the "sex" result on the calling activity and finishes it,
     * which sends the result to this screen's onActivityResult.
     */
    public static void launchActivity(Activity act, String sex) {
        final Intent intent = new Intent(act, BabyGoActivity.class);
        intent.putExtra("sex", sex);
        act.setResult(RESULT_OK, intent);
        act.finish();
    }

    /**
     * Returns a picked date as milliseconds under "calendar", matching what request code 0 reads.
     */
    public static void launchActivity(Activity act, Calendar calendar) {
        final Intent intent = new Intent(act, BabyGoActivity.class);
        intent.putExtra("calendar", calendar.getTimeInMillis());
        act.setResult(RESULT_OK, intent);
        act.finish();
    }

    /**
     * Opens this screen without expecting a result.
     */
    public static void launchActivity(Activity act){
        final Intent intent = new Intent(act, BabyGoActivity.class);
        act.startActivity(intent);
    }
}
