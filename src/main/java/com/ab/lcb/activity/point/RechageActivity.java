/*
 * Lets a signed-in user spend a points balance on one of four exchange types, selected by the
 * "ExchangeType" intent extra. Types 0 to 2 pick a denomination from a grid, and type 3 picks a
 * count of fixed 100-point units with minus and plus buttons. onCreate reads the type, binds
 * views, sets labels and visibility for that type, fills the grid, then starts the balance fetch.
 * The fetch result sets serverSending and tv_record, which the button listener checks before it
 * acts. The exchange button checks count, phone (type 2 only) and balance, then opens
 * PointChangeDialog, and a contact picker can fill the phone field.
 */
package com.ab.lcb.activity.point;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.common.ValidateUtil;
import com.ab.lcb.R;
import com.ab.lcb.activity.LoginActivity;
import com.ab.lcb.adapter.ExchangeAdapter;
import com.ab.lcb.app.AnBangApp;
import com.ab.lcb.base.BaseActivity;
import com.ab.lcb.model.BaseBean;
import com.ab.lcb.model.User;
import com.ab.lcb.net.volley.FastJsonRequest;
import com.ab.lcb.utils.StringUtils;
import com.ab.lcb.utils.ToastUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class RechageActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Read once in fetchIntent and defaulting to 0; filldata indexes numChar with it for every
	 * value but 3, so it must stay in 0..3.
	 */
	private int ExchangeType; // 0京东卡，1加油卡，2话费，3顺丰优选卡
	private GridView grid;
	private LinearLayout ll_div2;
	private TextView tv_point, tv_record, tv_tip1, tv_tip2;
	private EditText et_tel;
	private TextView tv_bill;
	/**
	 * Set per type in setBarTitle and reported as the analytics page name in onResume and onPause.
	 */
	public String mPageName = "";
	private String usernumber;// 手机号码
	/**
	 * Holds the label text of the last clicked grid cell, including its trailing unit character.
	 */
	private String selectedDenomination;
	private RelativeLayout rl_shunfeng_change; //顺丰优选兑换
	private EditText edt_sf_change_count;
	private Button btn_sf_lost,btn_sf_add,btn_exchange;
	
	/**
	 * 服务器状态 0:没数据 1:成功 2:失败
	 */
	private int serverSending = 0;

	/**
	 * 兑换面额
	 */
	private String numChar[][] = {{"50", "100", "300", "500"}, {
			"100", "200", "500", "1000"},
			{"10", "20", "30", "50", "100", "200"}, {"100"}

	};

	private ExchangeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rechage);
		fetchIntent();
		initView();
		setBarTitle(ExchangeType);
		filldata(ExchangeType);
	}

	/**
	 * Leaves tv_point holding the point cost of the current selection: the adapter's default
	 * denomination for types 0 to 2, or 100 (one unit) for type 3.
	 */
	private void filldata(int type) {
		
		if(type!=3){
			adapter = new ExchangeAdapter(mContext, numChar[type], 0);
			this.grid.setAdapter(adapter);
			this.grid.setOnItemClickListener(this);
			this.tv_point
					.setText(adapter.getDefaultValue());
		}
		else
		{
			this.tv_point.setText("100");
		}
		
		//默认兑换一张
		this.edt_sf_change_count.setText("1");
		
		// The balance fetch is started only after the views are filled, so its callbacks can write
		// into tv_record.
		getRecordData();// 获取积分
	}

	/**
	 * Overloads the inherited setBarTitle(String). Only type 2 shows ll_div2 and the second tip,
	 * and only type 3 swaps the grid for the count row; a value outside 0..3 leaves the layout
	 * defaults.
	 */
	private void setBarTitle(int type) {
		switch (type) {
		case 0:
			setBarTitle("京东E卡");
			mPageName = "京东E卡页面";
			this.tv_bill.setText("请选择京东e卡面额：");
			this.ll_div2.setVisibility(View.GONE);
			this.tv_tip1.setText("1.“京东e卡”卡密将以短信形式发送至手机。接收成功后，请在京东网站或客户端使用。");
			this.tv_tip2.setVisibility(View.GONE);
			this.grid.setVisibility(View.VISIBLE);
			this.rl_shunfeng_change.setVisibility(View.GONE); //默认隐藏顺丰兑换
			break; // 0京东卡
		case 1:
			setBarTitle("加油卡");
			mPageName = "加油卡页面";
			this.tv_bill.setText("请选择加油卡面额(元)：");
			this.ll_div2.setVisibility(View.GONE);
			this.tv_tip1
					.setText("1.加油卡为中石化加油卡，加油密码将以短信形式发送到手机，接收成功后可到中石化网站兑换，兑换网址：http://www.saclub.com.cn");
			this.tv_tip2.setVisibility(View.GONE);
			this.grid.setVisibility(View.VISIBLE);
			this.rl_shunfeng_change.setVisibility(View.GONE); //默认隐藏顺丰兑换
			break; // 1加油卡
		case 2:
			setBarTitle("手机充值");
			mPageName = "手机充值页面";
			this.tv_bill.setText("请选择充值卡面额(元)：");
			this.ll_div2.setVisibility(View.VISIBLE);
			this.tv_tip1.setText("1.充值卡兑换成功后，会直接充值到您输入到手机号上；");
			this.tv_tip2.setVisibility(View.VISIBLE);
			this.grid.setVisibility(View.VISIBLE);
			this.rl_shunfeng_change.setVisibility(View.GONE); //默认隐藏顺丰兑换
			break; // 2话费
		case 3:
			setBarTitle("顺丰优选卡");
			mPageName = "顺丰优选卡页面";
			this.tv_bill.setText("顺丰优选卡面额：");
			this.ll_div2.setVisibility(View.GONE);
			this.tv_tip1.setText("1.“顺丰优选卡”卡密将以短信形式发送至手机。接收成功后，请到顺丰优选网站进行兑换。兑换地址：http://www.sfbest.com");
			this.tv_tip2.setVisibility(View.GONE);
			this.grid.setVisibility(View.GONE);
			this.rl_shunfeng_change.setVisibility(View.VISIBLE); //显示顺丰兑换
			break; // 3顺丰优选卡
		}
	}

	private void fetchIntent() {
		ExchangeType = getIntent().getIntExtra("ExchangeType", 0);
		
	}

	/**
	 * The grid height is forced to wrap content before the other views are looked up.
	 */
	private void initView() {
		grid = (GridView) this.findViewById(R.id.grid);
		ViewGroup.LayoutParams para = grid.getLayoutParams();
		para.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		grid.setLayoutParams(para);
		
		ll_div2 = (LinearLayout) this.findViewById(R.id.ll_div2);
		tv_record = (TextView) this.findViewById(R.id.tv_record);
		tv_point = (TextView) this.findViewById(R.id.tv_point);
		tv_tip1 = (TextView) this.findViewById(R.id.tv_tip1);
		tv_tip2 = (TextView) this.findViewById(R.id.tv_tip2);
		et_tel = (EditText) this.findViewById(R.id.et_tel);
		tv_bill = (TextView) this.findViewById(R.id.tv_bill);
		
		
		rl_shunfeng_change = (RelativeLayout) this.findViewById(R.id.rl_shunfeng_change);
		edt_sf_change_count = (EditText) this.findViewById(R.id.edt_change_count);
		
		btn_sf_lost = (Button) this.findViewById(R.id.btn_sf_lost);
		btn_sf_lost.setOnClickListener(btnClickListener);
		
		btn_sf_add = (Button) this.findViewById(R.id.btn_sf_add);
		btn_sf_add.setOnClickListener(btnClickListener);
		
		btn_exchange = (Button) this.findViewById(R.id.btn_exchange);
		btn_exchange.setOnClickListener(btnClickListener);
		
	}

	/**
	 * Shared by the minus, plus and exchange buttons.
	 */
	private View.OnClickListener btnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Clicks are handled only once a response has come back and a balance is shown. An
			// error code leaves tv_record empty, so the buttons keep showing the wait toast. State
			// 2 (network failure) retries the fetch on click, balance shown or not.
			if(serverSending==2 || (serverSending!=0 &&  !TextUtils.isEmpty(tv_record.getText().toString())))
			{
				if(serverSending==2)
				{
					getRecordData();
					ToastUtils.showToast("正在获取我的积分，请稍候");
				}
				else
				{
					// changeCount comes from the count field, and mcount from the balance text.
					int changeCount = 0;
					float mcount = 0;
					try {
						// An empty or non-numeric count throws here and is reported as an invalid
						// count.
						changeCount = Integer.parseInt(edt_sf_change_count.getText().toString());
					}catch(Exception ex) {
						ToastUtils.showToast("请输入正确的兑换数量");
						edt_sf_change_count.requestFocus();
						return;
					}
					
					if(changeCount<1) {
						ToastUtils.showToast("请输入正确的兑换数量");
						edt_sf_change_count.requestFocus();
						return;
					}
					
					// A balance that does not parse ends the click silently.
					try {
						mcount = Float.parseFloat(tv_record.getText().toString());
					}catch(Exception ex) {
						return;
					}
					
					switch(view.getId()) {
						case R.id.btn_sf_lost:
							// Minus stops at 1; for example, a count of 3 becomes 2 and tv_point
							// shows 200.
							if(changeCount<=1) {
								ToastUtils.showToast("兑换数量不能小于1"+"，请重新输入");
								return;
							}
							
							changeCount--;
							edt_sf_change_count.setText(String.valueOf(changeCount));
							tv_point.setText(String.valueOf(100*changeCount));
						break;
						case R.id.btn_sf_add:
							// Plus checks the total after the increment; with a count of 2 and a
							// balance of 250, money is 300, so it is refused.
							float money = (changeCount+1) *100;
							if(mcount < money) {
								ToastUtils.showToast("抱歉，您当前的积分余额不足");
								return;
							}
							
							changeCount++;
							edt_sf_change_count.setText(String.valueOf(changeCount));
							tv_point.setText(String.valueOf(100*changeCount));
						break;
						case R.id.btn_exchange:
							// The count and balance are passed on so the exchange check need not
							// parse them again.
							onExchange_examine(changeCount, mcount);
						break;
					}
				}
			}
			else
			{
				ToastUtils.showToast("正在获取我的积分，请稍候");
			}
		}
		
	};

	/**
	 * A missing user opens the login screen and nothing else. unitPoint is the fixed 100 for type
	 * 3, or the chosen denomination otherwise; point is the total shown in tv_point.
	 */
	private void onExchange_examine(int changeCount, float mcount) {
		User user = User.getCurrentUser(mContext);
		if (user == null) {
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivity(intent);
			return;
		}
		
		String unitPoint = "100";
		if(ExchangeType!=3)
			unitPoint = tv_point.getText().toString();
		String point = tv_point.getText().toString();
		
		//1.判断充值手机号是否为空
		String phone = et_tel.getText().toString();
		// Only type 2 requires a valid phone number; the other types pass the field's text through
		// as typed.
		if (ExchangeType == 2) {
			if (ValidateUtil.isBlank(phone)) {
				et_tel.requestFocus();
				ToastUtils.showToast(R.string.reg_error_mobphone_empty);
				return;
			} else if (!ValidateUtil.isTelephoneNo(phone)) {
				et_tel.requestFocus();
				ToastUtils.showToast(R.string.reg_error_mobphone);
				return;
			}
		}
		
		String count = String.valueOf(changeCount);
		// For example, with type 3, a count of 3 and a balance of 250, fcount is 300, so the
		// shortage toast is shown instead of the dialog.
		float fcount = Float.parseFloat(unitPoint)*Float.parseFloat(count);
		
		if(fcount>mcount) {
			ToastUtils.showToast("抱歉，您当前的积分余额不足");
		}
		else
		{
			// The dialog gets the account phone, the type, the unit and total points, the
			// recipient phone and the count.
			PointChangeDialog pcDialog = new PointChangeDialog(this, user.getMobphone(), ExchangeType, unitPoint, point, phone,count);
			pcDialog.show();
		}
	}
	
	/**
	 * 获取通讯录号码
	 * 
	 * @param view
	 */
	public void getTelNum(View view) {
		// Uses request code 0; the picked contact is handled in onActivityResult.
		startActivityForResult(new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI), 0);
	}

	/**
	 * 兑换
	 * 
	 * @param view
	 */
	public void onExchange(View view) {
		// The check is skipped while no balance is shown; it only ever toasts.
		if (!TextUtils.isEmpty(tv_record.getText().toString())
				&& Float.parseFloat(tv_record.getText().toString()) < Float
						.parseFloat(tv_point.getText().toString())) {
			ToastUtils.showToast("对不起，您积分不够，请选择其他面额");
			return;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a cancel, changes nothing.
		if (resultCode == RESULT_OK) {
			ContentResolver contentResolver = getContentResolver();
			Uri contactData = data.getData();
			@SuppressWarnings("deprecation")
			Cursor cursor = managedQuery(contactData, null, null, null, null);
			
			// A null or empty cursor is reported as a missing contacts permission.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				
				String contactId = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts._ID));
				
				// A second query fetches the phone rows belonging to the picked contact id.
				Cursor phone = contentResolver
						.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID
										+ " = " + contactId, null, null);
				
				// Each row overwrites et_tel, so the contact's last number is the one kept.
				while (phone.moveToNext()) {
					usernumber = phone
							.getString(phone
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					et_tel.setText(usernumber);
				}
				phone.close();
			} else {
				ToastUtils.showToast("请打开读取通讯录权限！");
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TextView textView;
		// Restyles every child, highlights the clicked one and remembers its label in
		// selectedDenomination.
		for (int i = 0; i < parent.getCount(); i++) {
			View v = parent.getChildAt(i);
			textView = (TextView) v.findViewById(R.id.tv_denomination);
			if (position == i) {
				v.setBackgroundResource(R.drawable.shape_rechage_selected);
				textView.setTextColor(Color.parseColor("#FFA200"));
				selectedDenomination = textView.getText().toString();
			} else {
				v.setBackgroundResource(R.drawable.shape_rechage_normal);
				textView.setTextColor(Color.parseColor("#bdbdbd"));
			}
		}
		// 去掉面额末尾的单位
		this.tv_point.setText(selectedDenomination.subSequence(0, selectedDenomination.length() - 1));
	}

	/**
	 * 获取积分
	 */
	private void getRecordData() {
		// Resets the state to 0 so clicks show the wait toast until a callback sets 1 or 2.
		serverSending = 0;
		Map<String, String> params = new HashMap<String, String>();
		params.put("accountid", User.getCurrentUser(mContext).getAccountid());
		params.put("token", User.getCurrentUser(mContext).getToken());
		String url = StringUtils.urlBuilder("lcbuseraction/userPoint_interface");
		FastJsonRequest<String> getPrdReq = new FastJsonRequest<String>(url,
				params, false, String.class,
				new Response.Listener<BaseBean<String>>() {
					@Override
					public void onResponse(BaseBean<String> response) {
						// 数据源修改标识
						serverSending = 1;
						// Code 9998 clears the stored user and leaves the balance empty, so the
						// buttons keep waiting.
						if("9998".equals(response.getErrorCode())) {
							User.clearUser(mContext);
							ToastUtils.showToast("请重新登录！");
						}
						else if (!"0000".equals(response.getErrorCode())) {
							ToastUtils.showToast(response.getMsg());
							return;
						} else {
							// The count watcher is attached only once a balance is shown, so edits
							// are checked against a known value.
							tv_record.setText(response.getDataStr());
							edt_sf_change_count.addTextChangedListener(textWatcher);
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// State 2 makes the next button click retry the fetch.
						serverSending = 2;
						ToastUtils.showToast(R.string.lcb_net_error);
					}
				});
		// The request runs on the app-wide queue, and its callbacks update this screen.
		AnBangApp.getInstance().addToRequestQueue(getPrdReq);
	}
	
	
	/**
	 * On every edit, the count times 100 is compared with the balance. With a balance of 250,
	 * typing 3 gives 300, so it warns and selects the text; the value itself is left in place, and
	 * parse errors are ignored.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			try {
				float mcount = Float.parseFloat(tv_record.getText().toString());
				float fcount = 100*Float.parseFloat(s.toString());
				if(fcount > mcount) {
					ToastUtils.showToast("抱歉，您当前的积分余额不足");
					edt_sf_change_count.selectAll();
					edt_sf_change_count.requestFocus();
				}
			}
			catch(Exception ex) {
				
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// mPageName is already set here, because onCreate runs before onResume.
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
