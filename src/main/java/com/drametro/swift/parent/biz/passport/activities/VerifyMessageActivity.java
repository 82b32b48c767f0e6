/*
 * Lets the user enter the SMS code sent to a phone number and then log in or register, depending
 * on the launch source. A 60-second countdown in the status text blocks new code requests; when it
 * ends, or at once in debug mode, the text turns into a resend link. Tapping that link asks
 * PassportService for another code; its success callback restarts the countdown and its failure
 * callback brings the link back. The action button is enabled only at the fixed code length, and
 * it passes the number and the code to PassportHandler.
 */
package com.drametro.swift.parent.biz.passport.activities;

import android.app.Activity;
import android.content.Intent;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.activities.HBaseActivity;
import com.drametro.swift.parent.biz.passport.content.FixedFormatInputTextWatcher;
import com.drametro.swift.parent.biz.passport.content.PassportHandler;
import com.drametro.swift.parent.biz.passport.content.PassportService;
import com.drametro.swift.parent.content.ut.UT;

/**验证手机号界面*/
public class VerifyMessageActivity extends  HBaseActivity implements View.OnClickListener, TextWatcher {
    public static final String INTENT_KEY_FROM = "intent_key_from";
    public static final int INTENT_FROM_LOGIN = 1;
    public static final int INTENT_FROM_REGIST = 2;

    private static final String INTENT_KEY_PHONE_NUMBER = "intent_key_phone_number";

    private Activity mAct;
    private int mFrom;
    private Button mBtnLogin;
    private String mStrPhoneNumber;
    private EditText mEtInputVerifyCode;
    private ImageView mBtnClear;
    private PassportService mPassport;
    /**
     * True while a code request or countdown is active; setVerifyingFinish is the only place that
     * clears it.
     */
    private boolean isRequesting =  false;
    /**
     * Runs the once-a-second countdown ticks on the thread that created the activity.
     */
    private Handler mVerifyingHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_verify_message);
        mAct = this;
        AppCtx.getInstance().registActivity(mAct);
        getIntentValue();
        initView();
        initPassportService();
        // In debug mode no countdown runs, so a new code can be requested straight away.
        if(!AppCtx.getInstance().isDebugging()){
            showVerifyingInner();
        }else{
            setVerifyingFinish();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick stops the countdown from touching views after the activity is
        // destroyed.
        mVerifyingHandler.removeCallbacks(mVerifyingRunnable);
        super.onDestroy();
    }

    private void initPassportService() {
        mPassport = new PassportService();
        mPassport.setVerifyCodeInter(new PassportService.VerifyCodeInter() {
            @Override
            public void verifySuccess() {
                showVerifyingInner();
            }

            @Override
            public void verifyFailed() {
                setVerifyingFinish();
            }
        });
    }

    private void getIntentValue() {
        mStrPhoneNumber = getIntent().getStringExtra(INTENT_KEY_PHONE_NUMBER);
        mFrom = getIntent().getIntExtra(INTENT_KEY_FROM, -1);
    }

    public static void launchActivity(Activity act, String phoneNumber, int from){
        Intent secureLoginIntent = new Intent(act, VerifyMessageActivity.class);
        secureLoginIntent.putExtra(INTENT_KEY_PHONE_NUMBER, phoneNumber);
        secureLoginIntent.putExtra(INTENT_KEY_FROM, from);
        act.startActivity(secureLoginIntent);
    }

    private void requestVerifyCode(String strPhoneNum) {
        // The login path logs no analytics event, while the register path logs one before it asks
        // for a code.
        if(isLogin()){
            mPassport.requestLoginVerifyCode(mAct, strPhoneNum);
        } else {
            UT.event(mAct, "reg_vcode_request");
            mPassport.performRegisterGettingCode(mAct, strPhoneNum);
        }
    }

    /**
     * Only INTENT_FROM_LOGIN counts as login; INTENT_FROM_REGIST, the -1 default and any other
     * value all take the register path.
     */
    private boolean isLogin(){
        boolean isLogin = false;
        if(mFrom == INTENT_FROM_LOGIN){
            isLogin = true;
        } else if(mFrom == INTENT_FROM_REGIST){
            isLogin = false;
        }
        return isLogin;
    }

    private TextView mTvShowVerifyPhoneNumber;
    private TextView mBtnShowVerifyStatus;
    private void initView(){
        mEtInputVerifyCode = (EditText) findViewById(R.id.et_input_verify_code_et);
        mTvShowVerifyPhoneNumber = (TextView)findViewById(R.id.show_verify_phone_number);
        mBtnLogin = (Button) findViewById(R.id.verify_message_login_btn);
        mBtnShowVerifyStatus = (TextView)findViewById(R.id.show_verify_message_status);
        mTvShowVerifyPhoneNumber.setText(mStrPhoneNumber);
        mBtnClear = (ImageView) findViewById(R.id.et_clear_btn);
        mBtnLogin.setOnClickListener(this);
        mBtnShowVerifyStatus.setOnClickListener(this);
        mBtnClear.setOnClickListener(this);
        findViewById(R.id.text_btn_back).setOnClickListener(this);
        // The same isLogin test picks the button label here and the action in onClick, so the
        // label and the action always match.
        if(isLogin()){
            mBtnLogin.setText(getResources().getString(R.string.string_login));
        }else{
            mBtnLogin.setText(getResources().getString(R.string.string_register));
        }
        mEtInputVerifyCode.addTextChangedListener(this);
    }

    private void setLoginBtnClickable(){
        mBtnLogin.setBackgroundResource(R.drawable.shape_new_login_btn_click_bg);
        mBtnLogin.setEnabled(true);
    }

    private void setLoginBtnUnClick(){
        mBtnLogin.setBackgroundResource(R.drawable.shape_new_login_btn_unclick_bg);
        mBtnLogin.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_btn_back:
                finish();
                break;
            case R.id.et_clear_btn:
                mEtInputVerifyCode.setText("");
                break;
            case R.id.verify_message_login_btn:
                // An empty code is not sent; the user sees a toast instead.
                String verifyCode = mEtInputVerifyCode.getText().toString();
                if(StringUtils.isEmpty(verifyCode)){
                    ToastUtils.show(mAct, "请先填写验证码");
                    return;
                }
                if(isLogin()){
                    // 登录
                    UT.event(mAct, "login_button_touch");
                    // Spaces are removed from the shown number first, so "138 1234 5678" is sent
                    // as "13812345678".
                    PassportHandler.performLogin(mAct, mStrPhoneNumber.replace(" ", ""), verifyCode);
                }else{
                    // 注册
                    UT.event(mAct, "reg_button_touch");
                    PassportHandler.performRegister(mAct, mStrPhoneNumber.replace(" ", ""), verifyCode);
                }
                break;
            case R.id.show_verify_message_status:
                // While a request or countdown is running, isRequesting blocks repeated code requests.
                if(!isRequesting) {
                    isRequesting = true;
                    requestVerifyCode(mStrPhoneNumber);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each call sets isRequesting and schedules one tick a second later; the runnable calls back
     * here to schedule the next tick.
     */
    private void showVerifyingInner(){
        isRequesting = true;
        Handler verfingHandler = mVerifyingHandler;
        if(verfingHandler != null ){
            verfingHandler.postDelayed(mVerifyingRunnable,1000);
        }
    }

    /**
     * The counter lives inside the runnable and keeps its value between runs. It starts at 60, so
     * the first tick, one second in, shows 59. The sixtieth tick brings it to 0, resets it to 60
     * for the next round and ends the countdown without posting again.
     */
    private Runnable mVerifyingRunnable = new Runnable() {
        private int mCurrntSec = TIME_SEC;
        private static final int TIME_SEC = 60;

        public void resetCount(){
            mCurrntSec = TIME_SEC;
        }

        private int recount(){
            return --mCurrntSec;
        }

        @Override
        public void run() {
            int count = recount();
            if(count <= 0 ){
                resetCount();
                setVerifyingFinish();
            }else{
                Spanned  nowText = obtainVerifyCodeSendingStatus(count);
                // An empty status text leaves the previous text in place, but the next tick is
                // still scheduled.
                if(!TextUtils.isEmpty(nowText)){
                    mBtnShowVerifyStatus.setText(nowText);
                }
                showVerifyingInner();
            }
        }
    };

    private void setVerifyingFinish(){
        isRequesting = false;
        // Gray prompt text followed by a blue resend link; tapping it calls requestVerifyCode only
        // when isRequesting is false.
        mBtnShowVerifyStatus.setText(Html.fromHtml("<font size =\"32\" color=\"#757575\">收不到验证码? </font>" +
                "<font size =\"32\" color=\"#4487df\">重新发送</font>"));
    }

    private Spanned obtainVerifyCodeSendingStatus(int remaining){
        // The remaining seconds appear in a darker color between two gray text runs.
        Spanned statusText = Html.fromHtml("<font size =\"32\" color=\"#757575\">接收短信大约需要</font>" +
                "<font size =\"32\" color=\"#333333\">" + remaining + "</font>" +
                "<font size =\"32\" color=\"#757575\">秒<font>");
        return statusText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button is hidden only while the field is empty.
        if(s.length()==0){
            mBtnClear.setVisibility(View.GONE);
        }else{
            mBtnClear.setVisibility(View.VISIBLE);
        }
        // Enabled only at exactly VERIFY_MESSAGE_LENGTH (4) characters, so 3 or 5 characters leave
        // the button disabled.
        if(s.length()== FixedFormatInputTextWatcher.VERIFY_MESSAGE_LENGTH){
            setLoginBtnClickable();
        }else{
            setLoginBtnUnClick();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
