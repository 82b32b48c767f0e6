/*
 * Shows a teacher's profile taken from the hosting PersonalInfoActivity and lets the user phone or
 * text that teacher. onCreateView reads the activity's teacherModel field and keeps it, so onClick
 * can later build tel: and smsto: URIs from the same phone number. School names and period names
 * are each joined one per line through one StringBuffer, which is cleared between the two lists.
 * The static launchActivity opens PersonalInfoActivity with no extras.
 */
package com.drametro.swift.parent.biz.personal.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.biz.management.model.TeacherModel;
import com.drametro.swift.parent.biz.personal.activities.PersonalInfoActivity;
import com.drametro.swift.parent.content.TeamService;

import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PersonalInfo_TeacherFragment extends Fragment implements View.OnClickListener {

    private TextView mShowPersonalClasss;

    private TextView mShowPersonalName;

    private TextView mShowPersonalNurseryName;

    private TextView mShowPersonalPhoneNum;
    /**
     * activity传递过来的对象
     */
    private TeacherModel teacherModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the root's XML layout params are dropped;
        // the params set near the end of this method give the view its size instead.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fr_personalinfo_teacher,null);
        mShowPersonalClasss = (TextView)view.findViewById(R.id.show_personal_classlist);
        mShowPersonalName = (TextView)view.findViewById(R.id.show_personal_name);
        mShowPersonalNurseryName = (TextView)view.findViewById(R.id.show_personal_nurseryname);
        mShowPersonalPhoneNum = (TextView)view.findViewById(R.id.show_personal_phonenum);
        // The host activity is cast here, so this fragment must be attached to a
        // PersonalInfoActivity. Any other host throws ClassCastException, and a null teacherModel
        // fails on the next line.
        teacherModel = ((PersonalInfoActivity)getActivity()).teacherModel;
        mShowPersonalName.setText(teacherModel.getName());
        mShowPersonalPhoneNum.setText(teacherModel.getPhoneNo());
        List<TeacherModel.SchoolInfo> schoolInfoList = teacherModel.getSchoolInfoList();
        StringBuffer sbf = new StringBuffer();
        // Names are separated by a newline with none after the last; schools A, B and C give
        // "A\nB\nC". A null or empty list leaves the text empty.
        if(null != schoolInfoList && 0 != schoolInfoList.size()){
            for (int i = 0;i < schoolInfoList.size();i++) {
                if(i == schoolInfoList.size() - 1){
                    sbf.append(schoolInfoList.get(i).getSchoolName());
                }else{
                    sbf.append(schoolInfoList.get(i).getSchoolName()+"\n");
                }
            }
        }
        mShowPersonalNurseryName.setText(sbf.toString());
        // Empties the buffer so the period names are not appended after the school names.
        sbf.delete(0,sbf.length());
        List<TeacherModel.Period> periodList = teacherModel.getPeriodList();
        if(null != periodList && 0 != periodList.size()){
            for (int i = 0;i < periodList.size();i++) {
                if(i == periodList.size() - 1){
                    sbf.append(periodList.get(i).getPeriodName());
                }else{
                    sbf.append(periodList.get(i).getPeriodName()+"\n");
                }
            }
        }
        mShowPersonalClasss.setText(sbf.toString());

        view.findViewById(R.id.personal_call).setOnClickListener(this);
        view.findViewById(R.id.personal_sendchat).setOnClickListener(this);
        // -1 is MATCH_PARENT for both width and height, and gravity TOP places the content at the
        // top when the parent is a LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,-1);
        params.gravity = Gravity.TOP;
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Starts PersonalInfoActivity with a bare intent, so that activity has to obtain its
     * teacherModel by some other means.
     */
    public static void launchActivity(Activity act) {
        Intent intent = new Intent(act, PersonalInfoActivity.class);
        act.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Both actions use teacherModel from onCreateView, which has been set before any button
        // can be clicked. Calls go through TeamService.callService with a tel: string, and texts
        // open through ACTION_SENDTO with an smsto: URI.
        switch (v.getId()) {
            case R.id.personal_call :
                TeamService.callService(getActivity(), "tel:" + teacherModel.getPhoneNo());
            break;
            case R.id.personal_sendchat :
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + teacherModel.getPhoneNo())));
            break;
        }
    }
}
