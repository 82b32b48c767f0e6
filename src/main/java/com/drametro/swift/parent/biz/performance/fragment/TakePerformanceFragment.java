/*
 * Lets a parent write a short comment for one student and submit it through the app's performance
 * service. The Student comes from the fragment arguments in onCreate. Once the view exists, the
 * avatar and name are filled in from the matching kid in the account info, and touches on the
 * comment box are reported. Pressing the reward button checks the comment length, disables the
 * button and sends the request. The JSON reply decides which toast appears and whether the host
 * TakePerformanceActivity is told to refresh.
 */
package com.drametro.swift.parent.biz.performance.fragment;

import android.app.Activity;
import android.drametro.core.app.BaseAppCtx;
import android.drametro.core.content.HAppCallback;
import android.drametro.core.content.NetworkImgOprator;
import android.drametro.core.db.Student;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.biz.account.models.AccKid;
import com.drametro.swift.parent.biz.performance.activity.TakePerformanceActivity;
import com.drametro.swift.parent.content.ut.UT;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TakePerformanceFragment extends Fragment implements View.OnClickListener{
	
	
	private ImageView leavesView;
	private NetworkImageView headView;
	private EditText pingYu;
	private Button rewardBtn;
	private TextView childName;
	private Student student;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The layout is inflated with a null parent, so the layout attributes on its root are not
		// resolved against container.
		return inflater.inflate(R.layout.activity_takeperformance, null);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must hold a Student under "student", because onViewCreated, setData and
		// the request all use it without a null check.
		student = (Student) getArguments().getSerializable("student");
		
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initViews has to run first, because setData and the touch listener use the views it
		// looks up.
		initViews();
		setData();
		setEditTextOnTouchListener();
		Log.v("TAG", TakePerformanceFragment.class.getSimpleName() + student.toString());
	}

	private void setEditTextOnTouchListener() {
		pingYu.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					UT.event(getActivity(), "performance_text_activate");
					break;
				default:
					break;
				}
				// Returning false leaves the touch to the EditText, so focus and typing still
				// work; only ACTION_DOWN is reported.
				return false;
			}
		});
	}

	private void initViews() {
		leavesView = (ImageView) getView().findViewById(R.id.treeimage);
		headView = (NetworkImageView) getView().findViewById(R.id.headview);
		childName = (TextView) getView().findViewById(R.id.name);
		pingYu = (EditText) getView().findViewById(R.id.pingyu);
		rewardBtn = (Button) getView().findViewById(R.id.reward);
		rewardBtn.setOnClickListener(this);
	}

	private void setData() {
		List<AccKid> kids = AppCtx.getInstance().mAccountInfo.getKids();
		for (int i = 0; i < kids.size(); i++) {
			// Every kid is checked and the loop does not stop on a match, so if two kids share the
			// id, the last one decides the avatar and name.
			if (kids.get(i).getKid_id().equals(student.getStudent_id())) {
				// An avatar URL that is empty, or that is the literal text "null", falls back to
				// the default image.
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
		student.getStudent_id();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reward://点击赏一下
			// A comment longer than 80 characters shows a toast and sends nothing; exactly 80
			// characters is accepted.
			if(pingYu.getText().length()>80){
				Toast.makeText(getActivity(), R.string.more_words, Toast.LENGTH_LONG).show();
				return;
			}
			takePerformance();
			break;
		default:
			break;
		}
	}

	private void takePerformance() {
		UT.event(getActivity(), "performance_send");
		// The button is disabled while the request runs to block repeat sends. Only the error path
		// and a malformed response enable it again.
		rewardBtn.setEnabled(false);
		AppCtx.getInstance().getPerformanceService()
				.takePerformance(getActivity(),AppCtx.getInstance().getAuthToken(),
						student.getStudent_id(), pingYu.getText().toString(),
						new HAppCallback<String>() {

							@Override
							public void error(Exception e) {
								Toast.makeText(
												TakePerformanceFragment.this
														.getActivity(),
												R.string.net_error,
												Toast.LENGTH_LONG).show();
								rewardBtn.setEnabled(true);
							}

							@Override
							public void callback(String requestCode) {
								Log.v("TAG", "callback" + requestCode);
								JSONObject resultJson = null;
								try {
									resultJson = new JSONObject(requestCode);
									// The reply must contain a "result" object with an integer
									// "status". Status 0 shows the sent toast and calls refush on
									// the host, so the host must be a TakePerformanceActivity. Any
									// other status shows the failure toast instead.
									int status = resultJson.getJSONObject("result").getInt("status");
									if (status == 0) {
										Toast.makeText(TakePerformanceFragment.this.getActivity(),
												R.string.send_ok,
												Toast.LENGTH_LONG).show();
										((TakePerformanceActivity)getActivity()).refush();
									} else {
										Toast.makeText(TakePerformanceFragment.this.getActivity(),
												"发放失败",
												Toast.LENGTH_LONG).show();
									}
								} catch (JSONException e) {
									// Malformed JSON prints the stack trace, shows a toast and
									// enables the button again.
									e.printStackTrace();
									Toast.makeText(TakePerformanceFragment.this.getActivity(),
											R.string.net_error,
											Toast.LENGTH_LONG).show();
									rewardBtn.setEnabled(true);
								}
							}
						});

	}
	
	
}
