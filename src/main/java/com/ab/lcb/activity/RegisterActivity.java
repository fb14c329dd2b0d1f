/*
 * Registers a new account by mobile number. getCode checks the phone, starts a 60-second resend
 * lock on the button and asks the server to send an SMS code. submit checks the form fields in a
 * fixed order and stops at the first failure with a toast. If all checks pass it posts the
 * registration. A full success saves the new user locally and opens HomeActivity.
 */
package com.ab.lcb.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ab.common.Constants;
import com.ab.common.ValidateUtil;
import com.ab.lcb.R;
import com.ab.lcb.app.AnBangConstants;
import com.ab.lcb.base.BaseActivity;
import com.ab.lcb.model.BaseBean;
import com.ab.lcb.model.LcbUserInterData;
import com.ab.lcb.model.User;
import com.ab.lcb.net.volley.HttpUtils;
import com.ab.lcb.net.volley.ResponseCallback;
import com.ab.lcb.utils.JsonUtils;
import com.ab.lcb.utils.MyDialog;
import com.ab.lcb.utils.NetworkUtils;
import com.ab.lcb.utils.StringUtils;
import com.ab.lcb.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener{
	private Button reg_btn_submit = null;
	private Button reg_btn_getcode = null;
	private EditText reg_et_pwd;
	private EditText reg_et_mobphone;
	private EditText reg_et_code;
	private CheckBox reg_ckb;
	private EditText edtRefereeMobile;
	
	public String mPageName = "注册页面";  //统计使用

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		setBarTitle("注册");

		reg_btn_submit = (Button) findViewById(R.id.reg_btn_submit);
		reg_btn_getcode = (Button) findViewById(R.id.btnStGetcode);
        reg_btn_getcode.setOnClickListener(this);
		reg_btn_submit.setOnClickListener(this);
		reg_et_pwd = (EditText) findViewById(R.id.reg_et_pwd);
		reg_et_mobphone = (EditText) findViewById(R.id.reg_et_mobphone);
		reg_et_code = (EditText) findViewById(R.id.reg_et_code);
		edtRefereeMobile = (EditText) findViewById(R.id.edtRefereeMobile);
		reg_ckb = (CheckBox) findViewById(R.id.reg_ckb);
		reg_ckb.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
        case R.id.btnStGetcode:
        	getCode();
			break;
		// Tapping the checkbox also opens the protocol screen; submit later reads whether it is
		// checked.
		case R.id.reg_ckb:
			startActivity(new Intent(this, RegisterProtocolActivity.class));
			break;
		case R.id.reg_btn_submit:
			submit();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取验证码
	 */
    private void getCode() {
    	// This text is not trimmed, unlike the phone number read in submit.
    	final String mobphone = reg_et_mobphone.getText().toString();
		if (validateMobPhoneNo(mobphone)) {
			final MyDialog dialog = new MyDialog(RegisterActivity.this, R.layout.progessbar_lagout);
			dialog.show();
			
			// The timer runs 60 seconds with 1-second ticks, and the label uses integer seconds:
			// 59,600 ms left shows "59秒". It starts before the request is sent, so the button
			// stays locked even when sending fails.
			CountDownTimer timer = new CountDownTimer(60000, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					reg_btn_getcode.setClickable(false);
					reg_btn_getcode.setText(millisUntilFinished / 1000 + "秒");

				}

				@Override
				public void onFinish() {
					reg_btn_getcode.setText("重新获取");
					reg_btn_getcode.setClickable(true);
				}
			};
			timer.start();

			Map<String, String> params = new HashMap<String, String>();
			params.put("tel", mobphone);
			params.put("type", "1");

			String url = StringUtils.urlBuilder(Constants.SMS_INTERFACE);
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.asyncLcbPost(url, params, new ResponseCallback() {
				
				@Override
				public void onSuccess(BaseBean baseBean){
					dialog.dismiss();
					// The code goes to the phone only; registerU_interface checks it.
					if (!"0000".equals(baseBean.getErrorCode())) {
						ToastUtils.showToast(baseBean.getMsg());
					}
				}
				
				@Override
				public void onFailure() {
					dialog.dismiss();
					ToastUtils.showToast(R.string.lcb_net_error);
				}
			});
		}
	}

	/**
	 * 数据校验
	 */
	private void submit() {
		// 1.校验手机号
		final String mobphone = reg_et_mobphone.getText().toString().trim();// 手机
		// Only blankness is checked here; the code's value is checked by the server during
		// registration.
		String code = reg_et_code.getText().toString();// 手机验证码
		final String pwd = reg_et_pwd.getText().toString().trim();// 密码
		String refereeMobile = edtRefereeMobile.getText().toString().trim();// 推荐人手机号

		if (validateMobPhoneNo(mobphone)) {
			if (ValidateUtil.isBlank(code)) {
				ToastUtils.showToast(R.string.reg_error_code_empty);
			} else if (ValidateUtil.isBlank(pwd)) {
				reg_et_pwd.requestFocus();
				ToastUtils.showToast(R.string.reg_error_pwd_empty);
			} else if (pwd.length() < 6 ||  pwd.length() > 20) {
				reg_et_pwd.requestFocus();
				ToastUtils.showToast(R.string.reg_error_pwd_invalid);
            } else {
            	if (!ValidateUtil.cdsAtLeastTwo(pwd)) {
            		ToastUtils.showToast(R.string.reg_error_pwd);
			    } else if (!reg_ckb.isChecked()) {
			    	ToastUtils.showToast(R.string.reg_error_ckb);
			    } else if (!TextUtils.isEmpty(refereeMobile) && !ValidateUtil.isTelephoneNo(refereeMobile)){
					edtRefereeMobile.requestFocus();
					ToastUtils.showToast(R.string.reg_error_referee_mobphone);
				} else {
					// The account name is USER_PRE_STR plus the phone number, while "mobphone" is
					// sent without the prefix.
					final String username = AnBangConstants.USER_PRE_STR + mobphone;
					String appversion = mApp.getVersionName();
					String imei = mApp.getImei();
					// The same 3G address is sent as both clkip and actip.
					String ip = NetworkUtils.get3GIp();
					
					final MyDialog dialog = new MyDialog(RegisterActivity.this, R.layout.progessbar_lagout);
					dialog.show();

					Map<String, String> params = new HashMap<String, String>();
					params.put("username", username); // 用户名
					params.put("mobphone", mobphone);  // 手机账号
					params.put("pwd", pwd); // 密码
					params.put("nickname", "");  // 昵称
					params.put("sms", code); // 验证码
					params.put("note1", refereeMobile); //推荐人手机号
					params.put("sourceCode", AnBangConstants.SOURCE_CODE); // 注册来源
					params.put("appversion", appversion); // app版本号
					params.put("imei", imei);      // 手机唯一串号
					params.put("clkip", ip);          // 客户端ip
					params.put("actip", ip);   // 来源ip

					String url = StringUtils.urlBuilder(Constants.REGISTERU_INTERFACE);
					HttpUtils httpUtils = new HttpUtils();
					httpUtils.asyncLcbPost(url, params, new ResponseCallback() {

						@Override
						public void onSuccess(final BaseBean baseBean) {
							dialog.dismiss();
							// Success has two levels: the outer errorCode must be "0000", and then
							// the LcbUserInterData parsed from dataStr must also report resultCode
							// "0000".
							if (!"0000".equals(baseBean.getErrorCode())) {
								ToastUtils.showToast(baseBean.getMsg());
							} else {
								LcbUserInterData lcbUserInterData = JsonUtils.getObject(baseBean.getDataStr(),
										LcbUserInterData.class);
								if(!"0000".equals(lcbUserInterData.getResultCode())){
									ToastUtils.showToast(lcbUserInterData.getResultMsg());
									return;
								}
								// An empty message goes straight to goLogin. Any other message is
								// shown first in a dialog, and goLogin runs when the user taps OK.
								if(TextUtils.isEmpty(baseBean.getMsg())){
									goLogin(baseBean);
								}else{
									AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
									builder.setTitle("提示");
									builder.setMessage(baseBean.getMsg());
									builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
										@Override
										public void onClick(DialogInterface dialog, int which) {
											goLogin(baseBean);
										}});
									// The dialog cannot be cancelled, so the only way to close it
									// is OK, which goes on to goLogin.
									builder.setCancelable(false);
									builder.create();
									builder.show();
								}
							}
						}
						
						@Override
						public void onFailure() {
							dialog.dismiss();
							ToastUtils.showToast(R.string.lcb_net_error);
						}
						
						// Stores a User with the accountid and token from the response, the
						// prefixed username, the phone, the password and an empty nickname. It
						// then opens HomeActivity and finishes, so Back does not return to the
						// form.
						private void goLogin(BaseBean baseBean){
							// 注册成功保存用户信息
							User user = new User(baseBean.getAccountid(), username, mobphone, pwd, "", baseBean.getToken());

							User.saveUser(RegisterActivity.this, user);

							Intent intent = new Intent(RegisterActivity.this,
									HomeActivity.class);
							startActivity(intent);

							finish();
						}
					});
				}
			}
		}
	}

   /* 校验手机号*/
	private boolean validateMobPhoneNo(String mobPhone) {
		// The blank check runs before the format check. Either failure moves focus to the phone
		// field, shows its own toast and returns false.
		if (ValidateUtil.isBlank(mobPhone)) {
			reg_et_mobphone.requestFocus();
			ToastUtils.showToast(R.string.reg_error_mobphone_empty);
			return false;
		}
		if (!ValidateUtil.isTelephoneNo(mobPhone)) {
			reg_et_mobphone.requestFocus();
			ToastUtils.showToast(R.string.reg_error_mobphone);
			return false;
		}
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);  //统计页面
		MobclickAgent.onResume(this);	   //统计时长
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
    }
}
