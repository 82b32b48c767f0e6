/*
 * Hosts the teacher reply list. The layout declares the reply fragment, which does the loading and
 * display. This activity only sets the title text and closes itself when the top bar's back button
 * is tapped.
 */
package com.drametro.swift.parent.biz.teacherreply.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.activities.HBaseActivity;
import com.drametro.swift.parent.biz.teacherreply.fragment.TeacherReplyFragment;

/**
 * 老师回复的界面
 */
public class TeacherReplyActivity extends HBaseActivity implements View.OnClickListener {

	private TeacherReplyFragment mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because Android rejects
		// window features requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_teacher_reply);

		// The fragment comes from the inflated layout, so it is looked up by its view id rather
		// than added by a transaction.
		mFragment = (TeacherReplyFragment) getSupportFragmentManager().findFragmentById(R.id.teacherReply);

		((TextView)findViewById(R.id.title)).setText("评论");//顶部标题栏的标题名称

		findViewById(R.id.text_btn_back).setOnClickListener(this);//设置顶部导航栏的返回点击事件
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.text_btn_back:
				finish();
				break;

			default:
				break;
		}
	}
}
