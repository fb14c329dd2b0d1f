/*
 * Loads the current user's points detail from the server and lists it in one ListView, in one of
 * two layouts. getPointproductData shows a progress dialog and posts a Volley request whose
 * clickType is "1" (by product) or "2" (by time). On success it keeps the matching list in
 * pointProductList or pointTimeList, then calls fillData, which swaps in the matching adapter. The
 * first load asks for the product order, and every later radio change asks the server again.
 */
package com.ab.lcb.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ab.common.Constants;
import com.ab.lcb.R;
import com.ab.lcb.adapter.PointProductListAdapter;
import com.ab.lcb.adapter.TimeProductListAdapter;
import com.ab.lcb.base.BaseActivity;
import com.ab.lcb.model.BaseBean;
import com.ab.lcb.model.PointProduct;
import com.ab.lcb.model.PointProductListData;
import com.ab.lcb.model.PointTimeProduct;
import com.ab.lcb.model.User;
import com.ab.lcb.net.volley.FastJsonRequest;
import com.ab.lcb.utils.MyDialog;
import com.ab.lcb.utils.StringUtils;
import com.ab.lcb.utils.ToastUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointDetailActivity extends BaseActivity {
	private User user;
	public String mPageName = "积分明细页面";
	private List<PointProduct> pointProductList;
	private List<PointTimeProduct> pointTimeList;
	private RadioButton btn_sort_byproduct; // 按产品排序按钮
	private RadioButton btn_sort_bytime; // 按时间排序按钮
	/**
	 * Sent to the server as clickType; it also picks which list is read from the response and
	 * which adapter fillData builds.
	 */
	private static final String SORTBY_PRODUCT = "1";
	private static final String SORTBY_TIME = "2";
	private RadioGroup ragrp_sort; // 排序按钮组
	private ListView lv_productlist; // 积分产品列表
	private PointProductListAdapter productAdapter;
	private TimeProductListAdapter timeProAdapter;
	private Dialog dialog;
	/**
	 * msg.what 1 does the same work as fillData's product branch (divider 20), and 2 the same as
	 * its time branch (divider 2).
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				productAdapter = new PointProductListAdapter(mContext,
						pointProductList);
				lv_productlist.setDividerHeight(20);
				lv_productlist.setAdapter(productAdapter);
				productAdapter.update(pointProductList);
				break;
			case 2:
				timeProAdapter = new TimeProductListAdapter(mContext,
						pointTimeList);
				lv_productlist.setDividerHeight(2);
				lv_productlist.setAdapter(timeProAdapter);
				timeProAdapter.update(pointTimeList);
				break;
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userpoints_detail);
		setBarTitle("积分明细");
		initView();
		initData();
		registerListener();
	}

	private void registerListener() {
		ragrp_sort
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each change of the radio group starts a new request; the list is not
						// re-sorted on the device.
						switch (checkedId) {
						case R.id.btn_sort_byproduct:
							getPointproductData(SORTBY_PRODUCT);
							break;
						case R.id.btn_sort_bytime:
							getPointproductData(SORTBY_TIME);
							break;
						}
					}
				});
	}

	private void initView() {
		ragrp_sort = (RadioGroup) findViewById(R.id.ragrp_sort);
		btn_sort_byproduct = (RadioButton) findViewById(R.id.btn_sort_byproduct);
		btn_sort_bytime = (RadioButton) findViewById(R.id.btn_sort_bytime);
		lv_productlist = (ListView) findViewById(R.id.lv_productlist);
	}

	private void initData() {
		getPointproductData(SORTBY_PRODUCT);
	}

	/**
	 * 填充数据
	 */

	public void fillData(String clickType) {
		// Compared by reference. Both callers pass the SORTBY_ constants themselves, so
		// SORTBY_PRODUCT takes the first branch and any other value takes the time branch.
		if (clickType == SORTBY_PRODUCT) {
			productAdapter = new PointProductListAdapter(mContext,
					pointProductList);
			// The product layout uses a divider of 20 and the time layout a divider of 2, so the
			// two orders look different in the same ListView.
			lv_productlist.setDividerHeight(20);
			lv_productlist.setAdapter(productAdapter);
			productAdapter.update(pointProductList);
		} else {
			timeProAdapter = new TimeProductListAdapter(mContext, pointTimeList);
			lv_productlist.setDividerHeight(2);
			lv_productlist.setAdapter(timeProAdapter);
			timeProAdapter.update(pointTimeList);
		}

		dialog.dismiss();
	}

	private void getPointproductData(final String clickType) {
		user = User.getCurrentUser(mContext);
		// With no stored user nothing is requested, no dialog is shown, and the list keeps its
		// earlier adapter.
		if (user != null) {
			// Casts mContext to Activity, so mContext must be an Activity for this constructor
			// call.
			dialog = new MyDialog((Activity) mContext,
					R.layout.progessbar_lagout, Gravity.CENTER);
			dialog.show();
			Map<String, String> params = new HashMap<String, String>();
			params.put("accountid", user.getAccountid());
			params.put("clickType", clickType);
			params.put("token", user.getToken());
			// Always asks for page 1 with a page size of 100, so at most the first 100 entries are
			// shown.
			params.put("pageNumber", "1");
			params.put("pageSize", "100");

			String url = StringUtils.urlBuilder(Constants.POINT_DETAIL_INTERFACE);
			FastJsonRequest<PointProductListData> pointDataRequest = new FastJsonRequest<PointProductListData>(
					url, params, PointProductListData.class,
					new Response.Listener<BaseBean<PointProductListData>>() {

						@Override
						public void onResponse(
								BaseBean<PointProductListData> arg0) {
							dialog.dismiss();
							// "9998" is treated as an expired login: the stored user is cleared,
							// the login screen opens and this screen finishes.
							if ("9998".equals(arg0.getErrorCode())) {// 登录失效
								User.clearUser(PointDetailActivity.this);
								startActivity(new Intent(
										PointDetailActivity.this,
										LoginActivity.class));
								finish();
							} else if (!"0000".equals(arg0.getErrorCode())) {
								ToastUtils.showToast(arg0.getMsg());
							} else {
								PointProductListData pointProductListData = arg0
										.getData();
								if (clickType.equals(SORTBY_PRODUCT)) {
									pointProductList = pointProductListData
											.getPointProductList();
									// A null list ends the callback early, so the ListView keeps
									// the adapter from the previous load.
									if (pointProductList == null) {
										return;
									}
									productAdapter = new PointProductListAdapter(
											mContext, pointProductList);
									fillData(SORTBY_PRODUCT);
								} else {

									pointTimeList = pointProductListData
											.getPointTimeList();
									if (pointTimeList == null) {
										return;
									}
									timeProAdapter = new TimeProductListAdapter(
											mContext, pointTimeList);
									fillData(SORTBY_TIME);
								}

							}
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
							// On a network failure the dialog closes and a generic network-error
							// toast appears; the list is left as it was.
							dialog.dismiss();
							ToastUtils.showToast(R.string.lcb_net_error);
						}
					});
			// Queued through mApp; the listener and error listener run later, when the request
			// completes.
			mApp.addToRequestQueue(pointDataRequest);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name starts Umeng page tracking here, and onPause ends it with the same name,
		// so the two calls must stay paired.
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
