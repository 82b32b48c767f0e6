/*
 * Shows another parent's name and phone number in a full-size, top-aligned layout, reading the
 * ParentModel from the host PersonalInfoActivity when the view is created. The fragment must be
 * attached to that activity, and the activity's pModel must already be set, or the cast or the
 * reads fail. The photo view always shows a fixed drawable, and the model's avatar URL is not
 * used.
 */
package com.drametro.swift.parent.biz.personal.fragments;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.management.model.ParentModel;
import com.drametro.swift.parent.biz.personal.activities.PersonalInfoActivity;

@TargetApi(11)
public class OtherParentPersonalInfoFragment extends Fragment implements View.OnClickListener {

    private TextView fShowPersonalName;
    private TextView fShowPeraonalPhoneNum;
    private ImageView fShowPersonalPhoto;
    private ParentModel pModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout params are set by hand below.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fr_otherparent_personal, null);
        fShowPersonalName = (TextView) view.findViewById(R.id.show_parent_name);
        fShowPersonalPhoto = (ImageView) view.findViewById(R.id.show_parent_photo);
        fShowPeraonalPhoneNum = (TextView) view.findViewById(R.id.other_parent_phonenum);
        //拿上个Activity的值Parentmodel
        pModel = ((PersonalInfoActivity)getActivity()).pModel;
        fShowPersonalName.setText(pModel.getNickName());
        fShowPeraonalPhoneNum.setText(pModel.getPhoneNo());

        fShowPersonalPhoto.setImageResource(R.drawable.take_photo_btn);

        // MATCH_PARENT on both axes with top gravity, so the content fills the root view from the
        // top.
        LinearLayout.LayoutParams lp1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        lp1.gravity=Gravity.TOP;
        view.setLayoutParams(lp1);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
