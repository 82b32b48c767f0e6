/*
 * Shows a student's leaf state with a countdown, the student's avatar and name, and a grid backed
 * by a Myadapter built from the student. In onCreate the leave time argument is parsed into a
 * millisecond count and a starting state. A Runnable on the handler then subtracts 1000 every
 * second, updates the remaining-time text and swaps the leaf image when Utils.getLeaveState
 * changes. onStart switches the countdown on and onStop switches it off. When the state reaches 0,
 * the host TakePerformanceActivity is asked to refresh.
 */
package com.drametro.swift.parent.biz.performance.fragment;

import android.app.Activity;
import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.content.NetworkImgOprator;
import android.drametro.core.db.Student;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.account.models.AccKid;
import com.drametro.swift.parent.biz.performance.activity.TakePerformanceActivity;
import com.drametro.swift.parent.biz.performance.adapter.Myadapter;
import com.drametro.swift.parent.biz.performance.util.Utils;

import java.util.List;

public class TakePerformanceNoGrowFragment extends Fragment implements View.OnClickListener{
	
	
	private ImageView leavesView;
	private NetworkImageView headView;
	private EditText pingYu;
	private Button rewardBtn;
	private TextView childName,morePerson,endTime;
	private Student student;
	private Handler handler = new Handler();
	private int state;
	/**
	 * Cleared in onStop; while it is false, the runnable neither updates nor reschedules itself,
	 * which ends the loop.
	 */
	private boolean iscountinue;
	private long time;
	private GridView gridView;
	private Myadapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_takeperformance_nodown, null);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must hold a Student under "student"; later methods use it without a null
		// check.
		student = (Student) getArguments().getSerializable("student");
		// Without a leave time, time and state both stay 0, so the countdown never updates
		// anything.
		if(student.getLeave_time() != null && !TextUtils.isEmpty(student.getLeave_time())){
			state = Utils.getLeaveState(Long.parseLong(student.getLeave_time()));
			time = Long.parseLong(student.getLeave_time());
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		iscountinue = true;
		// Removing pending callbacks first stops repeated onStart calls from stacking several
		// loops on the handler.
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, 1000);
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The adapter is built before initViews, because initViews attaches it to the grid.
		adapter = new Myadapter(getActivity(), student);
		initViews();
		setData();
		Log.v("TAG", TakePerformanceNoGrowFragment.class.getSimpleName() + student.toString());
	}

	private void initViews() {
		leavesView = (ImageView) getView().findViewById(R.id.treeimage);
		headView = (NetworkImageView) getView().findViewById(R.id.headview);
		childName = (TextView) getView().findViewById(R.id.name);
		pingYu = (EditText) getView().findViewById(R.id.pingyu);
		gridView = (GridView) getView().findViewById(R.id.gridview);
		gridView.setAdapter(adapter);
		morePerson = (TextView) getView().findViewById(R.id.more_person);
		endTime = (TextView) getView().findViewById(R.id.endtime);
	}

	private void setData() {
		List<AccKid> kids = AppCtx.getInstance().mAccountInfo.getKids();
		for (int i = 0; i < kids.size(); i++) {
			if (kids.get(i).getKid_id().equals(student.getStudent_id())) {
				if (!TextUtils.isEmpty(kids.get(i).getKid_avatar_url())
						&& !kids.get(i).getKid_avatar_url().equals("null")) {
					NetworkImgOprator.setImageUrl(headView,
							kids.get(i).getKid_avatar_url(), BaseAppCtx
									.getBaseInstance().getImageLoader());
				} else {
					headView.setImageResource(R.drawable.default_img);
				}
				childName.setText(kids.get(i).getKid_name());
			}
		}
		if(student.getLeave_time() != null && !TextUtils.isEmpty(student.getLeave_time())){
			// States 1 to 3 each pick a leaf image; any other state keeps the image from the
			// layout.
			if (Utils.getLeaveState(time) == 1) {
				leavesView.setImageResource(R.drawable.leaf1);
			} else if (Utils.getLeaveState(time) == 2) {
				leavesView.setImageResource(R.drawable.leaf2);
			} else if (Utils.getLeaveState(time) == 3) {
				leavesView.setImageResource(R.drawable.leaf3);
			}
		}
		handler.postDelayed(runnable, 1000);
		if(isAdded())
		morePerson.setText(String.format(getActivity().getString(R.string.behavior_create_speed_sum), student.getPraiseusers().size()+""));
	}
	
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if(iscountinue){
				// The loop stops once time is 0 or less. Example: time 2000 ticks to 1000, then to
				// 0 and posts once more; that next run sees 0 and stops.
				if(time > 0){
					time = time - 1000;
					if(isAdded())
					endTime.setText(String.format(getActivity().getString(R.string.behavior_create_leaf_left_time), Utils.formatTime(time)));
					int newState = Utils.getLeaveState(time);
					// state holds the last applied state, so the image is set only when the state changes.
					if(state != newState){
						state = newState;
						if (Utils.getLeaveState(time) == 1) {
							leavesView.setImageResource(R.drawable.leaf1);
						} else if (Utils.getLeaveState(time) == 2) {
							leavesView.setImageResource(R.drawable.leaf2);
						} else if (Utils.getLeaveState(time) == 3) {
							leavesView.setImageResource(R.drawable.leaf3);
						}else if(Utils.getLeaveState(time) == 0){
							((TakePerformanceActivity)getActivity()).refush();
						}
					}
					handler.postDelayed(this, 1000);
				}
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void onStop() {
		super.onStop();
		iscountinue = false;
	}
	
}
