/*
 * Confirms a points exchange. It shows the card value and point cost for one of four exchange
 * kinds, sends an SMS verification code to the user's phone, then posts the order with the entered
 * code. The constructor hides every message row; initView then reveals the rows the chosen
 * interfaceType needs and wires the three buttons to onClick, which requests the code, submits or
 * dismisses. Both requests need a logged-in user and show a progress dialog until the async
 * callback returns.
 */
package com.ab.lcb.activity.point;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.common.Constants;
import com.ab.common.ValidateUtil;
import com.ab.lcb.R;
import com.ab.lcb.activity.LoginActivity;
import com.ab.lcb.model.BaseBean;
import com.ab.lcb.model.User;
import com.ab.lcb.net.volley.HttpUtils;
import com.ab.lcb.net.volley.ResponseCallback;
import com.ab.lcb.utils.MyDialog;
import com.ab.lcb.utils.StringUtils;
import com.ab.lcb.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class PointChangeDialog extends MyDialog implements View.OnClickListener{
	
	private Activity activity;
	private TextView tvMessage1;
	private TextView tvMessage2;
	private TextView tvMessage3;
	private TextView tvMobileMessage;
	/**
	 * Picks which message rows are filled and, plus one, becomes the apitype sent to the server.
	 * Values 0 to 3 show the JD, fuel, phone recharge and SF card texts.
	 */
	private int interfaceType;
	/**
	 * Positional values: args[0] is the face value, args[1] the point cost, args[2] the phone to
	 * recharge and args[3] the quantity. The submit reads indexes 0, 2 and 3 for every type.
	 */
	private String[] args;
	private String mobile;
	
	private LinearLayout llCode;
	private EditText edtCode;
	private Button btnCode;
	private Button btnYes;
	private Button btnNo;
	
	public PointChangeDialog(Activity activity, String mobile, int interfaceType, String ... args) {
		super(activity, R.layout.dialog_points);
		
		this.tvMessage1 = (TextView) findViewById(R.id.tvPtMessage1);
		this.tvMessage2 = (TextView) findViewById(R.id.tvPtMessage2);
		this.tvMessage3 = (TextView) findViewById(R.id.tvPtMessage3);
		this.tvMobileMessage = (TextView) findViewById(R.id.tvPtMobileMessage);
		this.llCode = (LinearLayout) findViewById(R.id.llPtCode);
		this.edtCode = (EditText) findViewById(R.id.edtPtCode);
		this.btnCode = (Button) findViewById(R.id.btnPtGetCode);
		this.btnYes = (Button) findViewById(R.id.btnPtYes);
		this.btnNo = (Button) findViewById(R.id.btnPtNo);
		
		// Hidden first so that only the rows initView turns on appear. A type outside 0 to 3
		// leaves them all hidden.
		tvMessage1.setVisibility(View.GONE);
		tvMessage2.setVisibility(View.GONE);
		tvMessage3.setVisibility(View.GONE);
		llCode.setVisibility(View.GONE);
		
		this.activity = activity;
		this.interfaceType = interfaceType;
		this.args = args;
		this.mobile = mobile;
		initView();
		resize();
	}
	
	private void initView() {
		switch (interfaceType) {
		case 0:
			tvMessage1.setText(String.format("京东e卡面额：%s元", args[0]));
			tvMessage2.setText(String.format("消耗积分：%s", args[1]));
			tvMessage1.setVisibility(View.VISIBLE);
			tvMessage2.setVisibility(View.VISIBLE);
			tvMobileMessage.setText(String.format("验证码将发送到您%s的手机", mobile));
			llCode.setVisibility(View.VISIBLE);
			break;
		case 1:
			tvMessage1.setText(String.format("加油卡面额：%S元", args[0]));
			tvMessage2.setText(String.format("消耗积分：%s", args[1]));
			tvMessage1.setVisibility(View.VISIBLE);
			tvMessage2.setVisibility(View.VISIBLE);
			tvMobileMessage.setText(String.format("验证码将发送到您%s的手机", mobile));
			llCode.setVisibility(View.VISIBLE);
			break;
		case 2:
			tvMessage1.setText(String.format("手机充值卡面额：%s元", args[0]));
			tvMessage2.setText(String.format("消耗积分：%s", args[1]));
			tvMessage3.setText(String.format("充值手机号：%s", args[2]));
			tvMessage1.setVisibility(View.VISIBLE);
			tvMessage2.setVisibility(View.VISIBLE);
			tvMessage3.setVisibility(View.VISIBLE);
			tvMobileMessage.setText(String.format("验证码将发送到您%s的手机", mobile));
			llCode.setVisibility(View.VISIBLE);
			break;
		case 3:
			tvMessage1.setText(String.format("顺丰优选卡面额：%s元", args[0]));
			// For this type the second row shows the quantity from args[3], and the cost moves to
			// the third row.
			tvMessage2.setText(String.format("兑换数量：%s", args[3]));
			tvMessage3.setText(String.format("消耗积分：%s", args[1]));
			tvMessage1.setVisibility(View.VISIBLE);
			tvMessage2.setVisibility(View.VISIBLE);
			tvMessage3.setVisibility(View.VISIBLE);
			tvMobileMessage.setText(String.format("验证码将发送到您%s的手机", mobile));
			llCode.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		btnCode.setOnClickListener(this);
		btnYes.setOnClickListener(this);
		btnNo.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPtGetCode:
			handleGetCodeEvent();
			break;
			
		case R.id.btnPtNo:
			this.dismiss();
			break;
			
		case R.id.btnPtYes:
			handleSubmitEvent();
			break;

		default:
			break;
		}
	}

	
	private void resize() {
		WindowManager windowManager = activity.getWindowManager();
	    Display display = windowManager.getDefaultDisplay();
	    Window window = getWindow();
	    WindowManager.LayoutParams params = window.getAttributes();
	    
	    params.height = WindowManager.LayoutParams.WRAP_CONTENT; 
	    // For example, on a display 1080 pixels wide the dialog becomes 918 pixels wide, and its
	    // height follows its content.
	    params.width = (int) (display.getWidth() * 0.85); 
	    window.setAttributes(params);
	}
	
	private void handleGetCodeEvent() {
		User user = User.getCurrentUser(activity);
		if (user == null) {
			activity.startActivity(new Intent(activity, LoginActivity.class));
			return;
		}
		
		// Progress dialog that stays up until either callback dismisses it.
		final MyDialog dialog = new MyDialog(activity ,R.layout.progessbar_lagout);
		dialog.show();
		
		// Runs for 60 seconds with one-second ticks. Integer division shows whole seconds, so
		// 59500 ms left shows "59秒". The button stays unclickable until onFinish, which limits
		// code requests to one per minute.
		CountDownTimer timer = new CountDownTimer(60000, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				btnCode.setClickable(false);
				btnCode.setText(millisUntilFinished / 1000 + "秒");
			}
			
			@Override
			public void onFinish() {
				btnCode.setText("重新获取");
				btnCode.setClickable(true);
			}
		};
		
		// Started before the request is sent, so the countdown runs whether or not the SMS request
		// succeeds.
		timer.start();

		Map<String, String> params = new HashMap<String, String>();
		// The code goes to the logged-in user's stored phone, not to the recharge number in
		// args[2].
		params.put("tel", user.getMobphone());
		
		String url = StringUtils.urlBuilder(Constants.SMS_INTERFACE);
		
		HttpUtils httpUtil = new HttpUtils();
		httpUtil.asyncLcbPost(url, params, new ResponseCallback() {

			@Override
			public void onSuccess(BaseBean baseBean) {
				dialog.dismiss();
				// On "0000" a message is shown only if the server sent one. Any other code shows
				// the server's message as it is.
				if ("0000".equals(baseBean.getErrorCode())) {
					if (!TextUtils.isEmpty(baseBean.getMsg())) {
						ToastUtils.showToast(baseBean.getMsg());
					}
				} else {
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
	
	private void handleSubmitEvent() {
		User user = User.getCurrentUser(activity);
		if (user == null) {
			activity.startActivity(new Intent(activity, LoginActivity.class));
			return;
		}

		String smsverifyCode = edtCode.getText().toString().trim();
		
		// Checked before any request is built, so an empty field never reaches the server.
		if (ValidateUtil.isBlank(smsverifyCode)) {
			edtCode.requestFocus();
			ToastUtils.showToast(R.string.reg_error_code_empty);
			return;
		}
		
		// The code went to the phone only: the server checks it with the order.
		Map<String, String> params = new HashMap<String, String>();
		params.put("accountid", user.getAccountid());
		params.put("token", user.getToken());
		// For example, interfaceType 2 sends apitype "3".
		params.put("apitype", String.valueOf(interfaceType + 1));
		params.put("money", args[0]);
		params.put("pno", args[3]);
		params.put("phone", args[2]);
		params.put("sms", smsverifyCode);
		
		final MyDialog dialog = new MyDialog(activity ,R.layout.progessbar_lagout);
		dialog.show();
		
		String url = StringUtils.urlBuilder(Constants.POINT_EXCHANGE);
		
		HttpUtils httpUtil = new HttpUtils();
		httpUtil.asyncLcbPost(url, params, new ResponseCallback() {

			@Override
			public void onSuccess(BaseBean baseBean) {
				dialog.dismiss();
				// On "9998" the stored user is cleared and the user is asked to log in again. On
				// "0000" RechageResultActivity opens with the same interfaceType. Any other code
				// shows the server message.
				if("9998".equals(baseBean.getErrorCode())) {
					User.clearUser(activity);
					ToastUtils.showToast("请重新登录！");
				} else if ("0000".equals(baseBean.getErrorCode())) {
					Intent intent = new Intent(activity, RechageResultActivity.class);
					intent.putExtra("interfaceType", interfaceType);
					activity.startActivity(intent);
				} else {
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
