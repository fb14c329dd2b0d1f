/*
 * Lets the saved user change their display name: onCreate loads the current user and fills in the
 * field, and the submit button validates the trimmed input before posting it with the account id
 * and token. On an errorCode of "0000" the new name is written to the saved user, so other screens
 * read it, and the screen closes.
 */
package com.ab.lcb.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ab.lcb.R;
import com.ab.lcb.base.BaseActivity;
import com.ab.lcb.model.BaseBean;
import com.ab.lcb.model.User;
import com.ab.lcb.net.volley.HttpUtils;
import com.ab.lcb.net.volley.ResponseCallback;
import com.ab.lcb.utils.MyDialog;
import com.ab.lcb.utils.StringUtils;
import com.ab.lcb.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ModifyNicknameActivity extends BaseActivity {

	private EditText edtNickname = null;
	private Button btnSubmit = null;

	private User user = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setBarTitle("个人姓名");
		this.setContentView(R.layout.activity_modify_nickname);

		edtNickname = (EditText) findViewById(R.id.edtMnNickname);
		btnSubmit = (Button) findViewById(R.id.btnMnSubmit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				modifyNickname();
			}
		});

		// Assumes login has already saved a user, since the result is dereferenced straight away.
		user = User.getCurrentUser(this);
		edtNickname.setText(user.getNickname());
	}

	/*
	 * 修改姓名
	 */
	private void modifyNickname() {
		// Trimmed before every check, so input made only of spaces counts as empty.
		final String nickname = edtNickname.getText().toString().trim();
		if(TextUtils.isEmpty(nickname)) {
			ToastUtils.showToast("请输入姓名");
			edtNickname.requestFocus();
		} else if(nickname.length() > 20) {
			ToastUtils.showToast("姓名超过长度限制,请重新输入");
			edtNickname.requestFocus();
		} else if(!nickname.matches("^[\u4e00-\u9fa5a-zA-Z]+$")) {
			ToastUtils.showToast("请输入汉字或者字母");
			edtNickname.requestFocus();
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("accountid",user.getAccountid() );
			params.put("token",user.getToken() );
			params.put("nickname", nickname);
			final MyDialog dialog = new MyDialog(this,R.layout.progessbar_lagout);
			dialog.show();

			String url = StringUtils.urlBuilder("lcbaccountnaturallocal/changeName_interface");
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.asyncLcbPost(url, params, new ResponseCallback() {
				@Override
				public void onSuccess(BaseBean baseBean) {
					dialog.dismiss();
					if(!"0000".equals(baseBean.getErrorCode())) {
						ToastUtils.showToast(baseBean.getMsg());
					} else {
						if(!TextUtils.isEmpty(baseBean.getMsg())) {
							ToastUtils.showToast(baseBean.getMsg());
						}
						// The in-memory user is updated only after the server accepts the change,
						// then saved so later getCurrentUser calls return the new name.
						user.setNickname(nickname);
						User.saveUser(mContext, user);
						finish();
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
}
