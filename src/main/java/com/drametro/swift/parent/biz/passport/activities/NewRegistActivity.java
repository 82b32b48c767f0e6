/*
 * Hosts a PassportFragment in root_view of the ac_new_register layout, with "intent_key_from" set
 * to 2. Apart from that value and the layout, it works like NewLoginActivity.
 */
package com.drametro.swift.parent.biz.passport.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.drametro.swift.parent.R;
import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.app.activities.HBaseActivity;
import com.drametro.swift.parent.biz.passport.fragment.PassportFragment;

public class NewRegistActivity extends HBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_new_register);
		AppCtx.getInstance().registActivity(this);

		PassportFragment mFragment = new PassportFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("intent_key_from", 2);
		mFragment.setArguments(bundle);

		// The fragment is added only on a fresh start; after recreation the fragment manager
		// restores the existing fragment instead.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.root_view, mFragment).commit();
		}
	}
	
	/**
	 * act is not checked for null before the intent is built.
	 */
	public static void launch(Activity act) {
		Intent intent = new Intent(act, NewRegistActivity.class);
		act.startActivity(intent);
	}
}
