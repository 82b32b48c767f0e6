package com.drametro.swift.parent.biz.dudu_math.view;

import android.app.Activity;
import android.content.Intent;
import android.drametro.core.common.widgets.ctextview.TypefaceTextView;
import android.drametro.core.content.HAppCallback;
import android.drametro.core.content.NetworkImgOprator;
import android.drametro.core.net.http.HttpClientProxy;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.dudu_math.constant.DuduMathConstants;
import com.drametro.swift.parent.biz.dudu_math.service.DuduMathService;
import com.drametro.swift.parent.biz.dudu_math.service.impl.DuduMathServiceImpl;
import com.drametro.swift.parent.biz.dudu_math.util.OpenURLHelper;
import com.drametro.swift.parent.configuration.net.URLS;
import com.drametro.swift.parent.content.ImageOprator;
import com.drametro.swift.parent.net.InvalidStatusError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SDKConnectionActivityAuthLoginFragment extends Fragment {

    private Button mLoginBtn;

    private SimpleDraweeView mAvatar;

    private TextView mUserName;

    private TextView mSwitchBtn;

    private TypefaceTextView mBackBtn;

    private DuduMathService mDuduMathService = new DuduMathServiceImpl();

    private String mDuduUserId;
    private String mAppId;
    private String mAppToken;
    private String mBabyPlusUserId;
    private String mBabyPlusAuthToken;
    /**
     * Null until the validation response arrives, set to empty on a non-zero status; a tap before
     * the response sends whatever it holds then.
     */
    private String mHvUserBase64String;
    public SDKConnectionActivityAuthLoginFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_sdkconnection_user_login, container, false);
        mLoginBtn = (Button) rootView.findViewById(R.id.login_btn);
        mBackBtn = (TypefaceTextView) rootView.findViewById(R.id.text_btn_back);
        mSwitchBtn = (TextView) rootView.findViewById(R.id.switch_btn);
        mUserName = (TextView) rootView.findViewById(R.id.user_name);
        mAvatar = (SimpleDraweeView) rootView.findViewById(R.id.user_avatar);
        // Order matters: app id/token and the user id/token from the activity must be set before
        // validateUser posts them.
        getDataFromDuduMath();
        initUserData();
        validateUser();
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mSwitchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                // Uses add, not replace, so this fragment stays underneath the login form in the
                // same container.
                fm.beginTransaction().add(R.id.fragment_container,new SDKConnectionActivityUserLoginFragment()).commit();
            }
        });

        return rootView;
    }

    private void getDataFromDuduMath() {
        // getQueryParameter gives null for any parameter the caller omitted, and null is posted as
        // is.
        Uri actionUri = getActivity().getIntent().getData();
        mAppId = actionUri.getQueryParameter("app_id");
        mAppToken = actionUri.getQueryParameter("app_token");
        mDuduUserId = actionUri.getQueryParameter("user_id");
    }

    private void validateUser() {
        // The listener is attached before the request, so the button works at once even if the
        // Base64 data is not ready yet.
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>(1);
                // "0" tells the calling app the authorization succeeded.
                params.put("result", "0");
                params.put("data", mHvUserBase64String);
                String resultStr = OpenURLHelper.buildURL(DuduMathConstants.DUDU_MATH_SCHEMA, OpenURLHelper.OpenURLType.Response, DuduMathConstants.DUDU_MATH_ACTION_USER_AUTHORIZE, params);
                Intent result = new Intent();
                result.setData(Uri.parse(resultStr));
                // The reply URI is returned to the caller through the activity result, which
                // reaches it when it started this screen for a result.
                getActivity().setResult(Activity.RESULT_OK, result);
                getActivity().finish();
            }
        });
        // Posts the caller's app id and token together with this user's id and token as JSON to
        // the validation endpoint.
        new HttpClientProxy(URLS.getValidateUserUrl()).doPostJson(AppCtx.getInstance(),new String[][]{
                {"app_id",mAppId },
                {"app_token",mAppToken },
                {"user_id",mBabyPlusUserId },
                {"user_token",mBabyPlusAuthToken }},new HAppCallback<String>() {
            @Override
            public void callback(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject dataObj = jsonObject.optJSONObject("data");
                    // Here the status is read at the top level of the response, not inside a
                    // "result" object.
                    int statusObj = jsonObject.optInt("status");
                    // status 0 表示成功
                    if(statusObj !=0){
                        // A non-zero status only prints an InvalidStatusError and clears the
                        // stored data.
                        error(new InvalidStatusError(statusObj));
                        mHvUserBase64String = "";
                    }else{
                        // NO_WRAP keeps the encoding on one line so no line breaks enter the
                        // query; e.g. data {"a":1} becomes "eyJhIjoxfQ==".
                        String encoded = Base64.encodeToString(dataObj.toString().getBytes(), Base64.NO_WRAP);
                        mHvUserBase64String = encoded;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void initUserData() {
        // Outside SDKConnectionActivity the user id and token stay null and the name and avatar
        // are not set.
        if (getActivity() instanceof SDKConnectionActivity) {
            SDKConnectionActivity activity = ((SDKConnectionActivity) getActivity());
            mBabyPlusAuthToken = activity.getmBabyPlusAuthToken();
            mBabyPlusUserId = activity.getmBabyPlusUserId();
            mUserName.setText(activity.getmBabyPlusUserName());
            mAvatar.setVisibility(View.VISIBLE);
            ImageOprator.setSimpleDraweeViewURI(mAvatar, activity.getmBabyPlusUserAvatarUrl(), NetworkImgOprator.ImageSize.MIDDLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the name and avatar are refreshed from the "user_name" and
        // "user_avatar_url" extras.
        if(resultCode == Activity.RESULT_OK){
            mUserName.setText(data.getStringExtra("user_name"));
            mAvatar.setVisibility(View.VISIBLE);
            ImageOprator.setSimpleDraweeViewURI(mAvatar, data.getStringExtra("user_avatar_url"), NetworkImgOprator.ImageSize.MIDDLE);
        }
    }
}
