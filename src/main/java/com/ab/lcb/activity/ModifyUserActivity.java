/*
 * Shows the signed-in user's mobile number and nickname, and sends taps to the nickname editor,
 * the password editor or logout. onCreate binds the views and listeners and then calls initData.
 * onResume calls initData again, so a nickname changed on another screen shows up when the user
 * comes back here.
 */
package com.ab.lcb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.lcb.R;
import com.ab.lcb.app.AnBangConstants;
import com.ab.lcb.base.BaseActivity;
import com.ab.lcb.model.User;

/**
 * 修改用户界面
 */
public class ModifyUserActivity extends BaseActivity implements View.OnClickListener{

	private TextView tvUserId = null;
	private TextView tvNickname = null;
	private LinearLayout llModifyNickname = null;
	private LinearLayout llModifyPwd = null;
	private Button btnLogout = null;
	
	private User user = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setBarTitle("个人信息");
		setContentView(R.layout.activity_modify_user);
		
		tvUserId = (TextView) findViewById(R.id.tvMuUserId);
		tvNickname = (TextView) findViewById(R.id.tvMuNickname);
		llModifyNickname = (LinearLayout) findViewById(R.id.llMuNickname);
		llModifyPwd = (LinearLayout) findViewById(R.id.llMuModifyPwd);
		btnLogout = (Button) findViewById(R.id.btnMnLogout);
		
		btnLogout.setOnClickListener(this);
		llModifyNickname.setOnClickListener(this);
		llModifyPwd.setOnClickListener(this);
		
		initData();
	}

	/**
	 * Reads the stored user each time it runs. If there is no user, or a field is null, the
	 * matching TextView keeps whatever text it had before.
	 */
	private void initData(){
		user = User.getCurrentUser(this);
		if(user != null){
			if(user.getUsername() != null){
				// Removes USER_PRE_STR from the mobile number before showing it. RegisterActivity
				// builds the stored username by putting that prefix in front of the phone.
				tvUserId.setText(user.getMobphone().replace(AnBangConstants.USER_PRE_STR, ""));
			}
			if(user.getNickname() != null){
				tvNickname.setText(user.getNickname());
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnMnLogout:
			// Clears the stored user before opening login. finish then takes this screen off the
			// back stack, so Back cannot bring the user back to a logged-out profile.
			User.clearUser(this);
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			break;
		case R.id.llMuNickname:
			startActivity(new Intent(this, ModifyNicknameActivity.class));
			break;
		case R.id.llMuModifyPwd:
			startActivity(new Intent(this, ModifyPwdActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate's own call as well, so on first launch the data is loaded twice.
		initData();
	}
	
}
