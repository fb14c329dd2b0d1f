/*
 * Feedback screen that shows a live character count and submits the text to the feedback endpoint.
 * On submit, the trimmed text goes out with the current user's account id and token in a Volley
 * FastJsonRequest added to the app's request queue. Empty text shows an error toast, and with no
 * logged-in user the login screen opens instead. A 9998 error code clears the stored user and
 * opens login. Any other reply shows the server message and closes the screen.
 */
package com.ab.lcb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.common.Constants;
import com.ab.lcb.R;
import com.ab.lcb.base.BaseActivity;
import com.ab.lcb.model.BaseBean;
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

/**
 * 意见反馈界面
 * 
 */
public class AboutSuggestActivity extends BaseActivity {
	private EditText edtSuggest;
	private TextView tvCount;
	public String mPageName = "意见反馈页面";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_suggest);

		setBarTitle("意见反馈");
		edtSuggest = (EditText) findViewById(R.id.edtAsSuggest);
		tvCount = (TextView) findViewById(R.id.tvAsCount);
		Button btnSubmit = (Button) findViewById(R.id.btnAsSubmit);

		btnSubmit.setOnClickListener(this);
		edtSuggest.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String feedback = edtSuggest.getText().toString();
				// Counts the untrimmed text, so "ab " shows 3/1000.
				tvCount.setText(String.format("%d/1000", feedback.length()));
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnAsSubmit:
			submit();
			break;
		}
	}

	/**
	 * 提交
	 */
	private void submit() {
		// Trimming makes whitespace-only input count as empty.
		String feedback = edtSuggest.getText().toString().trim();
		if (TextUtils.isEmpty(feedback)) {
			ToastUtils.showToast(R.string.sug_error_empty);
		} else {
			User user = User.getCurrentUser(this);
			if (user == null) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				final MyDialog dialog = new MyDialog(this,
						R.layout.progessbar_lagout);
				dialog.show();
				Map<String, String> params = new HashMap<String, String>();
				params.put("accountid", user.getAccountid());
				params.put("token", user.getToken());
				params.put("feedback", feedback);
				String url = StringUtils
						.urlBuilder(Constants.ADDFEEDBACK_INTERFACE);
				// String.class is the payload type, so the listener receives a BaseBean<String>.
				FastJsonRequest<String> request = new FastJsonRequest<String>(
						url, params, String.class,
						new Response.Listener<BaseBean<String>>() {
							@Override
							public void onResponse(BaseBean<String> arg0) {
								// 关闭进度条对话框
								dialog.dismiss();
								// This code means the saved session is dropped and the user must
								// log in again. The feedback screen stays in the back stack.
								if ("9998".equals(arg0.getErrorCode())) {
									User.clearUser(AboutSuggestActivity.this);
									startActivity(new Intent(
											AboutSuggestActivity.this,
											LoginActivity.class));
								} else {
									// Every code other than 9998, including error codes, shows msg
									// and closes the screen.
									ToastUtils.showToast(arg0.getMsg());
									finish();
								}

							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError arg0) {
								// 关闭进度条对话框
								dialog.dismiss();
								// A network error keeps the screen open with the typed text
								// intact.
								ToastUtils.showToast(R.string.lcb_net_error);
							}
						});
				// Nothing is sent until the request is added to this queue.
				mApp.addToRequestQueue(request);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

}
