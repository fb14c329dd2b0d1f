/*
 * Shows the details of a shaken bonus from the "ShakeResultDto" extra and lets the user claim it.
 * Confirm opens a two-button dialog warning that claiming ends today's shaking. Its confirm button
 * posts the account id, token and amount, and on "0000" opens ShakeActivity, whose resume query
 * then reports the state after the claim. Cancel only closes the screen.
 */
package com.ab.lcb.activity.shake;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.ab.common.Constants;
import com.ab.lcb.R;
import com.ab.lcb.activity.LoginActivity;
import com.ab.lcb.base.BaseActivity;
import com.ab.lcb.model.BaseBean;
import com.ab.lcb.model.User;
import com.ab.lcb.net.volley.HttpUtils;
import com.ab.lcb.net.volley.ResponseCallback;
import com.ab.lcb.utils.MyDialog;
import com.ab.lcb.utils.MyDialog2;
import com.ab.lcb.utils.StringUtils;
import com.ab.lcb.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ShakeResultDetailActivity extends BaseActivity {
	private TextView tvWish, tvGoldUse, tvGoldDays, tvGoldPeriod;
	private Button btnCancel;
	private Button btnConfirm;
	private ShakeResultDto shakeResultDto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shake_result_detail);
		tvWish = (TextView) findViewById(R.id.tvGrdWish);
		tvGoldUse = (TextView) findViewById(R.id.tvGrdUse);
		tvGoldDays = (TextView) findViewById(R.id.tvGrdDays);
		tvGoldPeriod = (TextView) findViewById(R.id.tvGrdPeriod);
		btnCancel = (Button) findViewById(R.id.btnGrdNo);
		btnCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});// 取消
		btnConfirm = (Button) findViewById(R.id.btnGrdYes);
		btnConfirm.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showConfirmDialog();
			}
		});
		shakeResultDto = (ShakeResultDto) getIntent().getSerializableExtra(
				"ShakeResultDto");
		// Html.fromHtml turns the font tags into colors, and String.format fills the two %s slots
		// with goldSum and then goldName. Example: "20" and a name give white "摇出", yellow "20"
		// and white "元" followed by the name.
		String wishStr = "<font size=\"3\" color=\"#FFFFFF\">摇出</font>" + "<font size=\"3\" color=\"#ffcc00\">%s</font>"
				+ "<font size=\"3\" color=\"#FFFFFF\">元%s</font>";
		Spanned wishHtml = Html.fromHtml(String.format(wishStr,
				shakeResultDto.getGoldSum(), shakeResultDto.getGoldName()));
		tvWish.setText(wishHtml);
		tvGoldUse.setText(String.format("用途: %s", shakeResultDto.getGoldUse()));
		tvGoldDays.setText(String.format("体验期: %s天", shakeResultDto.getGoldDays()));
		tvGoldPeriod
				.setText(String.format("有效期: %s", shakeResultDto.getGoldPeriod()));
		// The bar title is the prize name taken from the extra.
		setBarTitle(shakeResultDto.getGoldName());
	}

	/**
	 * The claim is posted only from button2; button1 just closes the dialog.
	 */
	private void showConfirmDialog() {
		final MyDialog2 dialog = new MyDialog2(ShakeResultDetailActivity.this);
		dialog.setMessage("体验金每天只能领取一次，领取之后您今天剩余的摇奖机会就没有了，确定领取吗？");
		//设置按钮确定取消事件
		dialog.setButton1("取消", new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setButton2("确定", new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The confirm dialog is closed first so the progress dialog opened by postUseGold
				// takes its place.
				dialog.dismiss(); //确认弹窗消失
				postUseGold();
			}
		});
		dialog.show();

	}

	private void postUseGold() {
		User user = User.getCurrentUser(mContext);
		if (user == null) {
			startActivity(new Intent(mContext, LoginActivity.class));
		} else {
			Map<String, String> params = new HashMap<>();
			params.put("accountid", user.getAccountid());
			params.put("token", user.getToken());
			// The amount sent is the goldSum text that came back from the shake request.
			params.put("amt", shakeResultDto.getGoldSum());
			final MyDialog dialog = new MyDialog(this, R.layout.progessbar_lagout);
			dialog.show();
			String url = StringUtils
					.urlBuilder(Constants.SHAKE_GAME_USE_GOLD);
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.asyncLcbPost(url, params, new ResponseCallback() {
				@Override
				public void onSuccess(BaseBean baseBean) {
					dialog.dismiss();
					// A "9998" reply clears the stored user; like other error codes, it leaves
					// this screen open.
					if ("9998".equals(baseBean.getErrorCode())) {// 掉线
						User.clearUser(mContext);
						ToastUtils.showToast("请重新登录！");
					} else if (!"0000".equals(baseBean.getErrorCode())) {
						ToastUtils.showToast(baseBean.getMsg());
					} else {
						// Opens ShakeActivity on success, and its onResume query reads the game
						// state again after the claim.
						Intent intent = new Intent(mContext, ShakeActivity.class);
						startActivity(intent);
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
