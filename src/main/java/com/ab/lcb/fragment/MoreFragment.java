/*
 * Builds the account tab, which shows either a login button or the signed-in user's phone and
 * nickname, fetches the user's points each time the fragment resumes, and routes taps on the
 * header and menu rows to other activities. initData reads the current user into the user field on
 * every resume, and onClick relies on that field: while it is null, every tap opens the login
 * screen; otherwise the tapped view's id picks the target. Several targets are web pages opened in
 * a browser activity, with the account id and token in the query string.
 */
package com.ab.lcb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.common.Constants;
import com.ab.lcb.R;
import com.ab.lcb.activity.AboutActivity;
import com.ab.lcb.activity.AnBangBrowserActivity;
import com.ab.lcb.activity.LoginActivity;
import com.ab.lcb.activity.ModifyUserActivity;
import com.ab.lcb.activity.point.ExchangeActivity;
import com.ab.lcb.activity.shake.ShakeActivity;
import com.ab.lcb.app.AnBangConstants;
import com.ab.lcb.model.BaseBean;
import com.ab.lcb.model.LcbUserAccountData;
import com.ab.lcb.model.User;
import com.ab.lcb.net.volley.HttpUtils;
import com.ab.lcb.net.volley.ResponseCallback;
import com.ab.lcb.utils.StringUtils;
import com.ab.lcb.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class MoreFragment extends BaseFragment implements View.OnClickListener {
	private ImageView imgSetting;
	private TextView tvUsername, tvNickname, tvCredit;
	private Button btnLogin;
	private RelativeLayout rlUser;
	private LinearLayout llCredit, llOrder, llCard, llExchange, llCenter, llHelp, llShake,llInvite;
	/**
	 * Snapshot of the current user taken in initData on each resume; onClick, getAccountInfoData
	 * and buildTokenUrl all read it.
	 */
	private User user;
	
	private View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated and wired once per fragment instance and then reused; a cached root is detached
		// from any earlier parent before it is returned, because a view can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_more, container,
					false);
			initView();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initView() {
		if (rootView != null) {
			// The settings icon lives in the activity's action bar custom view, not in rootView,
			// so the action bar and its custom view must already exist when this runs.
			imgSetting = (ImageView) getActivity().getActionBar()
					.getCustomView().findViewById(R.id.iv_nav_sort);
			tvUsername = (TextView) rootView.findViewById(R.id.tvAcUsername);
			tvNickname = (TextView) rootView.findViewById(R.id.tvAcNickname);
			btnLogin = (Button) rootView.findViewById(R.id.btnAcLoginn);
			rlUser = (RelativeLayout) rootView.findViewById(R.id.llAcUser);
			llCredit = (LinearLayout) rootView.findViewById(R.id.llAcCredit);
			tvCredit = (TextView) rootView.findViewById(R.id.tvAcCredit);
			llOrder = (LinearLayout) rootView.findViewById(R.id.llAcOrder);
			llCard = (LinearLayout) rootView.findViewById(R.id.llAcCard);
			llExchange = (LinearLayout) rootView.findViewById(R.id.llAcExchange);
			llCenter = (LinearLayout) rootView.findViewById(R.id.llAcCenter);
			llHelp = (LinearLayout) rootView.findViewById(R.id.llAcHelp);
			llShake = (LinearLayout) rootView.findViewById(R.id.llAcShake);
			llInvite = (LinearLayout) rootView.findViewById(R.id.llAcInvite);

			imgSetting.setOnClickListener(this);
			btnLogin.setOnClickListener(this);
			rlUser.setOnClickListener(this);
			llCredit.setOnClickListener(this);
			llOrder.setOnClickListener(this);
			llCard.setOnClickListener(this);
			llExchange.setOnClickListener(this);
			llCenter.setOnClickListener(this);
			llHelp.setOnClickListener(this);
			llShake.setOnClickListener(this);
			llInvite.setOnClickListener(this);

			// Placeholders until initData fills in the user's details.
			tvUsername.setText("--");
			tvNickname.setText("--");
			tvCredit.setText("");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // 统计页面
		// Re-reads the login state on every resume, so the header reflects a login or logout done
		// in another screen.
		initData();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	private void initData() {
		user = User.getCurrentUser(mContext);

		// 未登录
		if (user == null) {
			btnLogin.setVisibility(View.VISIBLE);
			// INVISIBLE keeps the layout space of the hidden text views.
			tvUsername.setVisibility(View.INVISIBLE);
			tvNickname.setVisibility(View.INVISIBLE);
			tvCredit.setText("");
		} else {
			btnLogin.setVisibility(View.INVISIBLE);
			tvUsername.setVisibility(View.VISIBLE);
			tvNickname.setVisibility(View.VISIBLE);

			// String.replace removes every occurrence of the prefix, not only a leading one.
			tvUsername.setText(user.getMobphone().replace(AnBangConstants.USER_PRE_STR, ""));
			tvNickname.setText(user.getNickname());

			// Points are fetched only when a user is present, using that user's account id and
			// token.
			getAccountInfoData();
		}
	}

	/**
	 * 获取用户帐号信息
	 */
	private void getAccountInfoData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("accountid", user.getAccountid());
		params.put("token", user.getToken());
		String url = StringUtils.urlBuilder("lcbaccountnaturallocal/getAccountInfo_interface");
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.asyncLcbPost(url, params, new ResponseCallback() {
			@Override
			public <T> void onSuccess(BaseBean<T> baseBean) {
				// Code 9998 drops the stored user and opens the login screen; any code other than
				// 0000 shows the server message, and 0000 fills in the points.
				if("9998".equals(baseBean.getErrorCode())){
					User.clearUser(mContext);
					mContext.startActivity(new Intent(mContext,
							LoginActivity.class));
				} else if (!"0000".equals(baseBean.getErrorCode())) {
					ToastUtils.showToast(baseBean.getMsg());
				} else {
					// The cast matches the LcbUserAccountData class passed as the last argument of
					// asyncLcbPost.
					fillData((LcbUserAccountData) baseBean.getData());
				}
			}

			@Override
			public void onFailure() {
				ToastUtils.showToast(R.string.lcb_net_error);
			}
		}, LcbUserAccountData.class);

	}

	/**
	 * 显示积分信息
	 */
	private void fillData(LcbUserAccountData lcbUserAccountData) {
		// A null data section leaves the points text as it was.
		if (lcbUserAccountData != null) {
			tvCredit.setText(lcbUserAccountData.getUserPointsString());
		}
	}

	@Override
	public void onClick(View v) {
		// Without a user, every tap, the settings icon included, opens login.
		if (user == null) {
			startActivity(new Intent(mContext, LoginActivity.class));
		} else {
			switch (v.getId()) {
			// 设置
			case R.id.iv_nav_sort:
				startActivity(new Intent(mContext, AboutActivity.class));
				break;
			// 个人信息
			case R.id.llAcUser:
				startActivity(new Intent(mContext, ModifyUserActivity.class));
				break;
			// 登录
			case R.id.btnAcLoginn:
				startActivity(new Intent(mContext, LoginActivity.class));
				break;
			// 我的积分
			case R.id.llAcCredit:
				// intent is declared in this case and reused by later cases, because all cases
				// share the switch block's scope.
				Intent intent = new Intent(mContext,AnBangBrowserActivity.class);
				intent.putExtra("", "我的积分");
				intent.putExtra("url", buildTokenUrl("pages/lcbpoints/pointsDetail.jsp"));
				intent.putExtra("mPageName", "我的积分");
				startActivity(intent);
				break;
			// 我的订单
			case R.id.llAcOrder:
				intent = new Intent(mContext,AnBangBrowserActivity.class);
				intent.putExtra("", "我的订单");
				intent.putExtra("url", buildTokenUrl("pages/lcborder/order.jsp"));
				intent.putExtra("mPageName", "我的订单");
				startActivity(intent);
				break;
			case R.id.llAcCard:
				intent = new Intent(mContext,AnBangBrowserActivity.class);
				intent.putExtra("", "我的卡券");
				intent.putExtra("url", buildTokenUrl("lcbcoupon/coupon_view"));
				intent.putExtra("mPageName", "我的卡券");
				startActivity(intent);
				break;
			// 积分兑换
			case R.id.llAcExchange:
				startActivity(new Intent(mContext, ExchangeActivity.class));
				break;
			// 活动中心
			case R.id.llAcCenter:
				intent = new Intent(mContext,AnBangBrowserActivity.class);
				intent.putExtra("", "活动中心");
				// Here the query is formatted into the path before urlBuilder runs, unlike
				// buildTokenUrl, and no tel parameter is sent.
				String path= "pages/lcbcoupon/activity_center.jsp?accountid=%s&token=%s";
				String url = StringUtils.urlBuilder(String.format(path,user.getAccountid(),user.getToken()));
				intent.putExtra("url", url);
				intent.putExtra("mPageName", "活动中心");
				startActivity(intent);
				break;
			// 帮助中心
			case R.id.llAcHelp:
				intent = new Intent(mContext,AnBangBrowserActivity.class);
				intent.putExtra("", "帮助中心");
				intent.putExtra("url", StringUtils.urlBuilder(Constants.HELP));
				intent.putExtra("mPageName", "帮助中心");
				startActivity(intent);
				break;
			case R.id.llAcShake:
				intent = new Intent(mContext,ShakeActivity.class);
				startActivity(intent);
				break;
			case R.id.llAcInvite:
				intent = new Intent(mContext,AnBangBrowserActivity.class);
				intent.putExtra("", "邀请好友");
				// Reads the current user again instead of using the user field, and appends only
				// accountid and token.
				intent.putExtra("url", StringUtils.urlBuilder(Constants.INVITE)+"?accountid="+User.getCurrentUser(mContext).getAccountid()+"&token="+User.getCurrentUser(mContext).getToken());
				intent.putExtra("mPageName", "邀请好友");
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 快捷获取带服务端访问验证的URL
	 */
	private String buildTokenUrl(String uri) {
		// Appends a query that starts with '?', so uri must not already contain one; for
		// pages/lcborder/order.jsp the result is the built URL followed by ?accountid=, &token=
		// and &tel= with the user's values.
		String result = StringUtils.urlBuilder(uri);
		result += String.format("?accountid=%s&token=%s&tel=%s",
				user.getAccountid(), user.getToken(), user.getMobphone());
		return result;
	}

}
