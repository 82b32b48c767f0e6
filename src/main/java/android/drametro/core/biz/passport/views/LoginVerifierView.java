/*
 * A phone-number-and-code login form built as a compound RelativeLayout: it inflates its own
 * layout, wires text watchers and buttons, and reports user actions through OnVerifyingListener.
 * Two bit flags in mVerifyTag record whether the phone number has 11 characters and whether the
 * code has 4. The verify button follows the first flag, and the done button needs both. After a
 * code request, the host calls setVerifyingSuccess to start a 60-second countdown driven by the
 * view's Handler, or setVerifyingFaied to reopen the phone line. PhoneNoFormatTextWatcher caps the
 * phone field at 11 characters by restoring the last 11-character text.
 */
package android.drametro.core.biz.passport.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.drametro.core.R;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.common.utils.ToastUtils;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class LoginVerifierView extends RelativeLayout {

    /**
     * Bit values OR-ed into mVerifyTag, so each can be set or cleared on its own; isValidTag
     * accepts only these two.
     */
    private static final int VALID_LENGTH_PHONE_NUMBER = 1;
    private static final int VALID_LENGTH_VERIFY_NUMBER = 1 << 1;

    private ViewGroup mLayoutVerifyPhoneNumber;
    private EditText mEditInsertPhoneNumber;
    private EditText mEditInsertVerifyNumber;
    private Button mButtonVerify;
    private Button mButtonDone;
    private ViewGroup mLayoutFinishResult;
    private View mTagIconFinishResult;
    private TextView mTextViewFinishResult;

    private String mDoneButtonText;

    /**
     * Bit set of the VALID_LENGTH_* flags; 0 means neither field has its required length, and 3
     * means both do.
     */
    private int mVerifyTag = 0;

    /**
     * Guards the default done listener against reentry while onVerifying runs; setVerifyingSuccess
     * and setVerifyingFinish also clear it.
     */
    private boolean mIsVerifying;

    private OnVerifyingListener mOnVerifyingListener;

    private String mVerifyingBaseText;
    /**
     * Keyed by the current verify button text, giving the text to show on the next 350 ms tick of
     * mGetVerifyCodeRequestRunnable; its only entry maps the verifying text to itself.
     */
    private Map<String, String> mVerifyRequestingTextMap = new HashMap<String, String>(4);

    private String mVerifyBaseText;

    private String mReVerifyBaseText;

    private String mTimeSecondText;

    private static final char CHAR_DOT = '.';


    public LoginVerifierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attribute array is recycled before initialize, so the done text is copied into a
        // field first.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoginVerifierView);
        mDoneButtonText = StringUtils.makeSafe(typedArray.getString(R.styleable.LoginVerifierView_doneButtonText));
        typedArray.recycle();
        initialize();
    }

    /**
     * 初始化
     */
    private void initialize() {
        // The order matters: strings must load before set(), which writes mVerifyBaseText to the
        // button, and the layout must be inflated before findViews looks up children.
        basicSetting();
        inflating();
        findViews();
        set();
    }

    /**
     * 基础设置
     */
    private void basicSetting() {
        mVerifyingBaseText = getResources().getString(R.string.string_passport_login_verifying_text);
        initTextMapForVerifyRequesting();

        mVerifyBaseText = getResources().getString(R.string.string_passport_login_verify_text);
        mReVerifyBaseText = getResources().getString(R.string.string_passport_login_re_verify_text);

        mTimeSecondText = getResources().getString(R.string.string_common_time_second);
    }

    /**
     * 类似于key-value
     */
    private void initTextMapForVerifyRequesting() {
        mVerifyRequestingTextMap.put(mVerifyingBaseText, mVerifyingBaseText);
    }

    /**
     * 加载布局
     */
    private void inflating() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_login_verifier, this, true);
    }

    /**
     * 找到布局
     */
    private void findViews() {
        mLayoutVerifyPhoneNumber = (ViewGroup) findViewById(R.id.edit_phone_number_zone);
        mEditInsertPhoneNumber = (EditText) findViewById(R.id.edit_regist_phone_number);
        mEditInsertVerifyNumber = (EditText) findViewById(R.id.edit_regist_verify_number);
        mButtonVerify = (Button) findViewById(R.id.button_verify_phone_number);
        mButtonDone = (Button) findViewById(R.id.button_passport_login_done);

        mLayoutFinishResult = (ViewGroup) findViewById(R.id.layout_finish_result);
        mTagIconFinishResult = findViewWithTag(R.id.finish_result_tag_icon);
        mTextViewFinishResult = (TextView) findViewById(R.id.finish_result_tag_text);
    }

    /**
     * 相关设定
     */
    private void set() {
        setEditInsertPhoneNumber();

        setEditInsertPhoneNumberTouchListener();

        setEditInsertVerifyNumber();

        setEditInsertVerifyNumberTouchListener();

        setVerifyButton();

        setDoneButton();
    }
    public interface  BuriedPointInterface{
        void setBuriedPoint(boolean isPhoneLine);
    }
    public BuriedPointInterface mBuriedPointInterface;

    /**
     * On ACTION_DOWN it reports true for the phone field. Returning false lets the EditText still
     * handle the touch for focus and cursor placement.
     */
    private void setEditInsertPhoneNumberTouchListener() {
        mEditInsertPhoneNumber.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(mBuriedPointInterface!=null&&event.getAction()==MotionEvent.ACTION_DOWN){
                    mBuriedPointInterface.setBuriedPoint(true);
                }
                return false;
            }
        });
    }

    /**
     * Same as the phone field hook, but it reports false so the callback can tell the two fields
     * apart.
     */
    private void setEditInsertVerifyNumberTouchListener() {
        mEditInsertVerifyNumber.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(mBuriedPointInterface!=null&&event.getAction()==MotionEvent.ACTION_DOWN){
                    mBuriedPointInterface.setBuriedPoint(false);
                }
                return false;
            }
        });
    }

    /**
     * 设置编辑电话号码
     */
    private void setEditInsertPhoneNumber() {
        // The listener runs inside onTextChanged before the 11-character cap is applied, and again
        // with the restored text after a revert, so the flags end up matching the final text.
        PhoneNoFormatTextWatcher midleWare = new PhoneNoFormatTextWatcher(mEditInsertPhoneNumber);
        midleWare.setOnPreTextChangedListener(new OnPreHandleTextChangedListener() {

            @Override
            public void onPreTextChange(CharSequence s, int start, int before, int count) {
                // Exactly 11 characters sets the phone flag and enables the verify button; any
                // other length clears the flag and disables it. Either way, the done button is
                // re-evaluated.
                if (s.length() == PhoneNumberLengther.L) {
                    setVerifyButtonEnable(true);
                } else {
                    setVerifyButtonDisable(true);
                }
                updateDoneButtonEnableState();
            }
        });
        mEditInsertPhoneNumber.addTextChangedListener(midleWare);
    }

    /**
     * 设置编辑验证码
     */
    private void setEditInsertVerifyNumber() {
        mEditInsertVerifyNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A code of exactly 4 characters sets the code flag; 3 or 5 clears it, which
                // disables the done button.
                if (s.length() == 4) {
                    setVerifyTag(VALID_LENGTH_VERIFY_NUMBER);
                } else {
                    removeVerifyTag(VALID_LENGTH_VERIFY_NUMBER);
                }
                updateDoneButtonEnableState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 设置验证按钮
     */
    private void setVerifyButton() {
        // Because setVerifyButtonText enables the button only when the phone flag is set, the
        // button starts disabled.
        resetVerifyButtonTextToBase();
        mButtonVerify.setOnClickListener(new DefaultGetVerifyCodeListener());
    }
    /**
     * 设置完成按钮
     */
    private void setDoneButton() {
        mButtonDone.setText(mDoneButtonText);
        mButtonDone.setOnClickListener(mDefaultButtonDoneListener);
    }

    private void resetVerifyButtonTextToBase() {
        setVerifyButtonText(mVerifyBaseText);
    }

    private void setVerifyButtonTextToReVerify() {
        setVerifyButtonText(mReVerifyBaseText);
    }

    /**
     * Enabled state comes from the phone flag rather than being left as-is; this is how
     * setVerifyingFinish reopens the button only for a complete number.
     */
    private void setVerifyButtonText(final String buttonText) {
        if (isTagVerified(VALID_LENGTH_PHONE_NUMBER)) {
            mButtonVerify.setEnabled(true);
        } else {
            mButtonVerify.setEnabled(false);
        }
        mButtonVerify.setText(buttonText);
    }

    private void setVerifyTag(final int tag) {
        if (isValidTag(tag)) {
            mVerifyTag |= tag;
        }
    }

    private boolean isValidTag(final int tag) {
        return tag == VALID_LENGTH_PHONE_NUMBER || tag == VALID_LENGTH_VERIFY_NUMBER;
    }

    private boolean isTagVerified(final int tag) {
        // All bits of tag must be present; with mVerifyTag 1, tag 1 gives true and tag 2 gives
        // false.
        return (mVerifyTag & tag) == tag;
    }

    private void removeVerifyTag(final int tag) {
        if (isValidTag(tag)) {
            // Clears only the given bit: mVerifyTag 3 with tag 1 becomes 2, so the code flag
            // survives.
            mVerifyTag &= ~tag;
        }
    }

    /**
     * needRecord decides whether the phone flag changes too; with false, only the button's enabled
     * state changes.
     */
    private void setVerifyButtonEnable(final boolean needRecord) {
        if (needRecord) {
            setVerifyTag(VALID_LENGTH_PHONE_NUMBER);
        }
        mButtonVerify.setEnabled(true);
    }

    private void setVerifyButtonDisable(final boolean needRecord) {
        if (needRecord) {
            removeVerifyTag(VALID_LENGTH_PHONE_NUMBER);
        }
        mButtonVerify.setEnabled(false);
    }

    private void updateDoneButtonEnableState() {
        if (isTagVerified(VALID_LENGTH_VERIFY_NUMBER) && isTagVerified(VALID_LENGTH_PHONE_NUMBER)) {
            setDoneButtonEnable();
        } else {
            setDoneButtonDisable();
        }
    }

    private void setDoneButtonEnable() {
        mButtonDone.setEnabled(true);
    }

    private void setDoneButtonDisable() {
        mButtonDone.setEnabled(false);
    }

    public String getPhoneNumberWithString() {
        // Strips every "-" divider; for example "12-34" becomes "1234". This digit-only form is
        // what both listener callbacks receive.
        return mEditInsertPhoneNumber.getText().toString().replaceAll(PhoneNumberLengther.DIVIDER, "");
    }

    public String getPhoneNumberWithDividerString() {
        return mEditInsertPhoneNumber.getText().toString();
    }

    /**
     * 设置手机号
     * @param phoneNumberWithDivider
     */
    public void setPhoneNumberString(final String phoneNumberWithDivider) {
        String safePN = StringUtils.makeSafe(phoneNumberWithDivider);
        // setText runs the phone watcher, so the flags and buttons update as if typed; the caret
        // is then moved to the end.
        mEditInsertPhoneNumber.setText(safePN);
        mEditInsertPhoneNumber.setSelection(safePN.length());
    }


    private Runnable mGetVerifyCodeRequestRunnable = new Runnable() {

        @Override
        public void run() {
            // Looks up the button's current text; with the single map entry, the verifying text
            // maps to itself, so the label stays the same. The runnable then reposts itself every
            // 350 ms until stopGettingVerifyCodeRequesting removes it.
            String nextText = mVerifyRequestingTextMap.get(mButtonVerify.getText().toString());
            if (StringUtils.isNotEmpty(nextText)) {
                mButtonVerify.setText(nextText);
            }
            startGettingVerifyCodeRequestingInner();
        }
    };

    /**
     * Locks the phone field and verify button while a code request is pending, so the number sent
     * cannot change.
     */
    private void startGettingVerifyCodeRequesting() {
        disablePhoneNumLine();
        mButtonVerify.setText(mVerifyingBaseText);
    }

    private void startGettingVerifyCodeRequestingInner() {
        // getHandler is null while the view is detached from a window; then nothing is posted.
        Handler handler = getHandler();
        if (null != handler) {
            handler.postDelayed(mGetVerifyCodeRequestRunnable, 350);
        }
    }

    private void stopGettingVerifyCodeRequesting() {
        Handler handler = getHandler();
        if (null != handler) {
            handler.removeCallbacks(mGetVerifyCodeRequestRunnable);
        }
    }

    /**
     * Called on success: it stops the 350 ms requesting loop, starts the one-second countdown and
     * moves focus to the code field. The phone line stays disabled until the countdown ends.
     */
    private void showGettingVerifyCode() {
        disablePhoneNumLine();
        stopGettingVerifyCodeRequesting();
        showVerifyingInner();
        mEditInsertVerifyNumber.requestFocus();
    }

    private void disablePhoneNumLine() {
        mButtonVerify.setEnabled(false);
        mEditInsertPhoneNumber.setEnabled(false);
    }

    private void enablePhoneNumLine() {
        // Re-enables the verify button only if the current text has 11 characters, while the phone
        // field is always re-enabled.
        if (isTagVerified(VALID_LENGTH_PHONE_NUMBER)) {
            mButtonVerify.setEnabled(true);
        } else {
            mButtonVerify.setEnabled(false);
        }
        mEditInsertPhoneNumber.setEnabled(true);
    }

    private Runnable mVerifyingRunnable = new Runnable() {

        private static final int TIME_SEC = 60;

        // Count shared across ticks and restored to 60 when it reaches 0, so the next countdown
        // starts full.
        private int mCurrntSec = TIME_SEC;

        public void resetCount() {
            mCurrntSec = TIME_SEC;
        }

        private int recount() {
            return --mCurrntSec;
        }

        @Override
        public void run() {
            // The count starts at 60, and each tick decrements it by one. Ticks 1 to 59 show 59
            // down to 1 followed by the seconds text and repost themselves. Tick 60 reaches 0,
            // which resets the count and calls setVerifyingFinish, about 60 seconds after the
            // first post.
            int count = recount();
            if (count > 0) {
                String nextText = count + mTimeSecondText;
                if (StringUtils.isNotEmpty(nextText)) {
                    mButtonVerify.setText(nextText);
                }
                showVerifyingInner();
            } else {
                resetCount();
                setVerifyingFinish();
            }
        }
    };

    private void showVerifyingInner() {
        Handler handler = getHandler();
        if (null != handler) {
            handler.postDelayed(mVerifyingRunnable, 1000);
        }
    }

    /**
     * Shared end state for countdown expiry and failure: the phone line reopens and the button
     * shows the re-verify text, enabled only for an 11-character number.
     */
    private void setVerifyingFinish() {
        resetVerifyingState();
        enablePhoneNumLine();
        setVerifyButtonTextToReVerify();
    }

    private void resetVerifyingState() {
        mIsVerifying = false;
    }

    public void setVerifyingSuccess() {
        resetVerifyingState();
        showGettingVerifyCode();
    }

    /**
     * needDefaultPrompt false lets the caller show its own message instead of the network-error
     * toast.
     */
    public void setVerifyingFaied(final boolean needDefaultPrompt) {
        setVerifyingFinish();
        if (needDefaultPrompt) {
            ToastUtils.show(getContext(), getResources().getString(R.string.string_common_toast_net_error));
        }
    }

    public void setVerifyingFaied() {
        setVerifyingFaied(true);
    }

    /**
     * Replaces the default listener, so the tracking event and the onVerifying callback no longer
     * fire from the done button.
     */
    public void setDoneButtonListener(OnClickListener onClickListener) {
        mButtonDone.setOnClickListener(onClickListener);
    }

    /**
     * Hides the input rows and the done button and shows the phone number, with its dividers, in
     * the result area.
     */
    public void showSuccess() {
        mLayoutFinishResult.setVisibility(VISIBLE);
        mTextViewFinishResult.setText(getPhoneNumberWithDividerString());
        mButtonDone.setVisibility(GONE);
        mLayoutVerifyPhoneNumber.setVisibility(GONE);
        mEditInsertVerifyNumber.setVisibility(GONE);
    }

    private OnClickListener mDefaultButtonDoneListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Every click sends the tracking event, even one skipped by the reentry guard below.
            TCAgent.onEvent(getContext(), "login_button_touch");
            // 防止重复提交
            if (mOnVerifyingListener != null && !mIsVerifying) {
                // The flag is set and cleared around a synchronous callback, so it blocks only
                // clicks delivered while onVerifying is still running.
                mIsVerifying = true;
                mOnVerifyingListener.onVerifying(getPhoneNumberWithString(), getVerifyCode());
                mIsVerifying = false;
            }
        }
    };

    private class DefaultGetVerifyCodeListener implements OnClickListener {

        public DefaultGetVerifyCodeListener() {
        }

        @Override
        public void onClick(View v) {
            TCAgent.onEvent(getContext(), "login_vcode_request");
            // The number is read before the phone line is disabled and relabeled, and the listener
            // receives the divider-free form.
            String phoneNumber = getPhoneNumberWithString();
            startGettingVerifyCodeRequesting();
            if (null != mOnVerifyingListener) {
                mOnVerifyingListener.onGettingVerfiyCode(phoneNumber);
            }
        }
    }

    public void setOnVerifyingListener(OnVerifyingListener onVerifyingListener) {
        mOnVerifyingListener = onVerifyingListener;
    }

    private String getVerifyCode() {
        return mEditInsertVerifyNumber.getText().toString();
    }

    public interface OnVerifyingListener {
        void onGettingVerfiyCode(final String phoneNumber);
        void onVerifying(final String phoneNumber, final String verifyCode);
    }

    /**
     * Reverts any edit that grows the text past PhoneNumberLengther.L to the last 11-character
     * value it saw. mLastText keeps that value even after the text is later shortened.
     */
    public static class PhoneNoFormatTextWatcher implements TextWatcher {

        private int mLastLength;

        private EditText mEditText;

        private String mLastText;

        public PhoneNoFormatTextWatcher(final EditText editText) {
            this(editText, null);
        }

        public PhoneNoFormatTextWatcher(final EditText editText, final OnPreHandleTextChangedListener onPreHandleTextChangedListener) {
            mEditText = editText;
            setOnPreTextChangedListener(onPreHandleTextChangedListener);
        }

        private OnPreHandleTextChangedListener mListener;

        public void setOnPreTextChangedListener(final OnPreHandleTextChangedListener listener) {
            mListener = listener;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            mLastLength = s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            CharSequence lastText = mLastText;
            if (null != mListener) {
                mListener.onPreTextChange(s, start, before, count);
            }
            // Without a saved 11-character text, such as a long paste into a shorter field, the
            // over-long text is left as it is.
            if (s.length() > PhoneNumberLengther.L && null != lastText) {
                // The watcher detaches itself so its own setText does not re-enter onTextChanged.
                // It re-attaches at the end.
                mEditText.removeTextChangedListener(this);
                // Moves the caret one place back to cover the removed character. For example,
                // typing a 12th digit at the end puts the caret at 12, which becomes 11, clamped
                // to the restored length of 11.
                int resetSelection = (mEditText.getSelectionStart() <= 0) ? 0 : mEditText.getSelectionStart() - 1;
                mEditText.setText(lastText);
                if (null != mListener) {
                    mListener.onPreTextChange(lastText, start, before, count);
                }
                mEditText.setSelection(Math.min(resetSelection, lastText.length()));
                mEditText.addTextChangedListener(this);
            } else if (s.length() == PhoneNumberLengther.L) {
                mLastText = s.toString();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        /**
         * Replaces the text and caret without this watcher seeing the change.
         */
        private void addPhoneNumberDivider(CharSequence s, EditText edit, int start) {
            if (null != edit) {
                edit.removeTextChangedListener(this);
                edit.setText(s);
                edit.setSelection(start);
                edit.addTextChangedListener(this);
            }
        }

        /**
         * Drops the last character and puts the caret at the end, again with this watcher detached
         * during setText.
         */
        private void deletePhoneNumberSeprator(CharSequence s, EditText edit) {
            if (null != edit) {
                if ((mEditText.getSelectionStart() < s.length())) {

                }
                edit.removeTextChangedListener(this);
                edit.setText(s.subSequence(0, s.length() - 1));
                edit.addTextChangedListener(this);
                edit.setSelection(edit.getText().length());
            }
        }
    }

    public interface PhoneNumberLengther {
        /**
         * L is the exact phone length used to enable the verify button and to cap input, and
         * DIVIDER is removed when reading the number.
         */
        int L = 11;
        int WRAPPER_L = 11;
        String DIVIDER = "-";
    }

    public interface OnPreHandleTextChangedListener {
        /**
         * Receives the text as it stands after each change and again after a cap revert, with the
         * original change offsets.
         */
        void onPreTextChange(CharSequence s, int start, int before, int count);
    }
}
