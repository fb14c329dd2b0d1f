/*
 * Shows a success message for a finished points exchange, with one of two texts chosen by the
 * "interfaceType" extra. Both the OK button and the inherited back button open ExchangeActivity.
 */
package com.ab.lcb.activity.point;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ab.lcb.R;
import com.ab.lcb.base.BaseActivity;

/**
 * 兑换成功信息提示页
 */
public class RechageResultActivity extends BaseActivity {

	public static final String INFO1 = "恭喜您，已经兑换成功，感谢您的使用，若有问题，请联系客服人员95569";
	public static final String INFO2 = "恭喜您，已经兑换成功，感谢您的使用，您可以在“我的卡券”中查看详细信息，若有问题，请联系客服人员95569";
	private TextView tvInfo = null;
	private Button btnOk = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// interfaceType 0, which is also the default, shows INFO1, and any other value shows
		// INFO2.
		int interfaceType = getIntent().getIntExtra("interfaceType", 0);
		setBarTitle("积分兑换");
		setContentView(R.layout.activity_rechage_result);
		tvInfo = (TextView) findViewById(R.id.tvRrInfo);
		if (interfaceType == 0) {
			tvInfo.setText(INFO1);
		} else {
			tvInfo.setText(INFO2);
		}
		btnOk = (Button) findViewById(R.id.btnRrOk);
		btnOk.setOnClickListener(onClickListener);
		// btn_back comes from BaseActivity and is pointed at the same listener, so back also opens
		// ExchangeActivity.
		btn_back.setOnClickListener(onClickListener);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Starts ExchangeActivity without finishing this screen.
			Intent intent = new Intent(RechageResultActivity.this,
					ExchangeActivity.class);
			mContext.startActivity(intent);
		}
	};
}
