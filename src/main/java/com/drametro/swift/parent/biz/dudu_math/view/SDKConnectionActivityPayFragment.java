package com.drametro.swift.parent.biz.dudu_math.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.dudu_math.constant.DuduMathConstants;
import com.drametro.swift.parent.biz.dudu_math.util.OpenURLHelper;

import java.util.HashMap;
import java.util.Map;

public class SDKConnectionActivityPayFragment extends Fragment {
    public SDKConnectionActivityPayFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri actionUri = getActivity().getIntent().getData();
        View rootView = inflater.inflate(R.layout.fragment_sdkconnection_activity_pay, container, false);
        Button btnPay = (Button)rootView.findViewById(R.id.btnPay);
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>(1);
                params.put("result", "0");

                // A fixed JSON array with one user, goods and order id; it is not built from the
                // launching link.
                String payments = "[{\"user_id\": \"test_user_id_74d6b898152a4ea828e71\",\"goods_id\": \"test_goods_id_ce11e6bfeb237b43b51781\",\"order_id\": \"test_order_id_feb237b43b5178\"}]";
                // DEFAULT encoding adds line breaks, unlike the NO_WRAP used in the authorization
                // reply.
                String base64Str = Base64.encodeToString(payments.getBytes(), Base64.DEFAULT);
                params.put("data", base64Str);
                String resultStr = OpenURLHelper.buildURL(DuduMathConstants.DUDU_MATH_SCHEMA, OpenURLHelper.OpenURLType.Response, DuduMathConstants.DUDU_MATH_ACTION_PAY, params);
                Intent result = new Intent();
                result.setData(Uri.parse(resultStr));
                // The reply goes back as RESULT_CANCELED; the data URI still carries result=0 and
                // the payload.
                getActivity().setResult(Activity.RESULT_CANCELED, result);
                getActivity().finish();
            }
        });
        return rootView;
    }


}
