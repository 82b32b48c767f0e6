/*
 * Formats a phone number in an EditText as groups of 3, 4 and 4 digits while the user types. On
 * each change it removes the spaces, puts them back after the third and seventh digits, and writes
 * the text back with itself detached. It adjusts the cursor and tells an InputInterface whether
 * the field is empty and whether it is full.
 */
package com.drametro.swift.parent.biz.passport.content;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class FixedFormatInputTextWatcher implements TextWatcher {

    /**
     * The full length in characters, spaces included; PHONE_NUMBER_LENGTH, 11 digits plus 2
     * spaces, is the value for a full number.
     */
    private int MAX_LENGTH;

    public static final int VERIFY_MESSAGE_LENGTH = 4;
    // 两个空格 一个为3，一个为8
    public static final int PHONE_NUMBER_LENGTH = 13;

    private EditText mEt;
    private String mLastS;

    public FixedFormatInputTextWatcher(EditText et, int maxLength){
        mEt = et;
        MAX_LENGTH = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int select = 0;
        // getSelectionStart can return -1 when there is no selection, so the cursor is clamped to
        // 0.
        if(mEt.getSelectionStart()<=0){
            select = 0;
        }else{
            select = mEt.getSelectionStart();
        }
        System.out.println("select ' ' [" + select + ", " + mEt.getSelectionStart()+ ","+mEt.getSelectionEnd()+"]");
        int c_count = 0;
        // The spaces are about to be removed, so the cursor moves back one for each space directly
        // before it.
        for(int i=0;i<s.length();i++){
            if(s.charAt(i) == ' '){
                c_count ++;
                if(select == i+1 && select <= s.length()){
                    select--;
                }
            }
        }
        CharSequence s1 = s.toString().replaceAll(" ", "");
        if(s1.length() >= 4 && s1.charAt(3) != ' '){
            // Example: typing "1381234" with the cursor at 7 gives "138 1234"; no space was
            // removed, so the cursor moves to 8.
            s1 = s1.subSequence(0,3) + " " + s1.subSequence(3,s1.length());
            if(c_count>0)
                c_count --;
            else
                select ++;
            System.out.println("select2 ' ' [" + select + ", " + mEt.getSelectionStart()+ ","+mEt.getSelectionEnd()+"]");
        }
        if(s1.length() >= 9 && s1.charAt(3) == ' ' && s1.charAt(8) != ' '){
            s1 = s1.subSequence(0,8) + " " + s1.subSequence(8,s1.length());
            if(c_count==0)
                select ++;
            System.out.println("select3 ' ' [" + select + ", " + mEt.getSelectionStart()+ ","+mEt.getSelectionEnd()+"]");
        }
        // When formatting gives the same text as last time, a space was deleted. Backspace after
        // "138 " rebuilds "138 1234", so the cursor steps back to 3, before the space.
        if(mLastS !=null && s1.equals(mLastS))
            select--;
        else if(select == 4 || select == 9)
            select ++;
        mLastS = s1.toString();
        addPhoneNumberDivider(s1,mEt,select);
        // setInterface must be called before any edit, because mInterface is used here without a
        // null check.
        if(s1.length() == 0) mInterface.hintClear();
        else mInterface.showClear();
        if(mEt.getText().length() == MAX_LENGTH) mInterface.inputSuccess();
        else mInterface.inputNotCompleted();
    }

    private void addPhoneNumberDivider(CharSequence s, EditText et,int startPos){
        if (et == null) {
            return;
        }
        if (startPos < 0) {
            startPos = 0;
        }

        // Detaching stops setText from calling onTextChanged again and recursing.
        et.removeTextChangedListener(this);
        // Text longer than MAX_LENGTH is cut to MAX_LENGTH, and the cursor is clamped to the length
        // of the resulting text.
        et.setText(s.length()>MAX_LENGTH ? s.subSequence(0,MAX_LENGTH) : s);
        et.setSelection(Math.min(startPos, et.getText().length()));
        et.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public interface InputInterface{
        void showClear();
        void hintClear();
        void inputSuccess();
        void inputNotCompleted();
    }
    private InputInterface mInterface;
    public void setInterface(InputInterface mInterface){
        this.mInterface = mInterface;
    }
}
