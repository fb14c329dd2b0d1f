/*
 * Lets the user edit a shop name and saves it when the user leaves the screen with back. The field
 * is filled from the launching intent's "nickname" extra. Pressing back shows a progress dialog
 * and posts the trimmed text together with the stored account id and token. On success the new
 * name is written into the locally stored user, and a handler message closes the screen after a
 * short pause. On a rejected request or a network error the dialog closes and the screen stays
 * open.
 */
package com.ab.lcb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ab.lcb.R;
import com.ab.lcb.base.BaseActivity;
import com.ab.lcb.model.BaseBean;
import com.ab.lcb.model.ModiflyShopInfo;
import com.ab.lcb.model.User;
import com.ab.lcb.net.volley.FastJsonRequest;
import com.ab.lcb.utils.MyDialog;
import com.ab.lcb.utils.StringUtils;
import com.ab.lcb.utils.ToastUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ShopSettingActivity extends BaseActivity{

	private EditText et_nickname;
	private Button bt_clear_shopname;
	private Intent intent;
	private String nickName;
	private User user;
	/**
	 * Created anew on every back press and dismissed by whichever path ends the request, so it
	 * must exist before modifyNickname runs.
	 */
	private MyDialog mDialog;
	public String mPageName ="店铺设置页面";//友盟用户自定义页面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBarTitle("店铺设置");
		setContentView(R.layout.activity_shopsetting);
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); //统计页面
	    MobclickAgent.onResume(this);          //统计时长
	}
	//数据初始化方法
	private void initData() {
		intent = getIntent();
		if(intent != null){
			nickName = intent.getStringExtra("nickname");
			System.out.println(nickName);
		}
		// A null or empty extra leaves a fixed placeholder in the field instead of a blank, and
		// that placeholder is what gets sent if the user leaves it unchanged.
		et_nickname.setText((nickName == null || nickName.equals("")) ? "您": nickName);
	}
	//初始化视图方法
	private void initView() {
		bt_clear_shopname = (Button) findViewById(R.id.bt_clear_shopname);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		// Both listeners route to this activity's onClick, which first hands the click to
		// BaseActivity.
		bt_clear_shopname.setOnClickListener(this);
		et_nickname.setOnClickListener(this);
	}
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.et_nickname:
			et_nickname.setCursorVisible(true);
			break;
		case R.id.bt_clear_shopname:
			et_nickname.setText("");
			break;
		default:
			break;
		}
	}

	/**
	 * super is not called, so back never closes the screen directly; the screen closes only after
	 * a successful save or a forced re-login.
	 */
	@Override
	public void onBackPressed() {
		mDialog = new MyDialog((Activity) mContext,R.layout.progessbar_lagout,
				Gravity.CENTER,true);
		mDialog.show();
		modifyNickname();
	}
	private void modifyNickname() {
		user = User.getCurrentUser(mContext);
		if(user == null){
			mDialog.dismiss();
			ToastUtils.showToast("用户未登录");
			return ;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("accountid", user.getAccountid());
		params.put("token", user.getToken());
		// Trimmed before sending, so "  shop " is sent and saved as "shop"; a cleared field is
		// still sent, as an empty name.
		final String userNickname = et_nickname.getText().toString().trim();
		params.put("nickname", userNickname);//et_nickname中内容为用户输入店铺名称

		String url = StringUtils.urlBuilder("lcbaccountnaturallocal/changeName_interface");
		FastJsonRequest<ModiflyShopInfo> modifyShopInfo = new FastJsonRequest<ModiflyShopInfo>(
				url, params, ModiflyShopInfo.class,
				new Response.Listener<BaseBean<ModiflyShopInfo>>() {
					@Override
					public void onResponse(BaseBean<ModiflyShopInfo> response) {
						// This code clears the stored login and closes the screen, whatever name
						// was typed.
						if("9998".equals(response.getErrorCode())){
							mDialog.dismiss();
							User.clearUser(mContext);
							ToastUtils.showToast("请重新登录！");
							finish();
						}else if (!"0000".equals(response.getErrorCode())) {
							mDialog.dismiss();
							ToastUtils.showToast(response.getMsg());
						} else{
							ModiflyShopInfo data = response.getData();
							// The current user is read again rather than reusing the one captured
							// before the request, so the name goes into the latest stored copy.
							user = User.getCurrentUser(mContext);
	                        //设置用户名
							user.setNickname(userNickname);
	                        //保存用户信息
							User.saveUser(mContext, user);
							// The message carries no data; it only triggers the delayed close in
							// the handler below.
							Message msg = handler.obtainMessage();
				   			handler.sendMessage(msg);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mDialog.dismiss();
						ToastUtils.showToast(R.string.lcb_net_error);
					}
				});
		mApp.addToRequestQueue(modifyShopInfo);

	}
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				Thread.sleep(500);
				 } catch (InterruptedException e) {
				         e.printStackTrace();
				     }finally{
				    	 mDialog.dismiss();
				    	 finish();
				     }
			};
	};

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);// 统计页面
		MobclickAgent.onPause(this);
	}
}
