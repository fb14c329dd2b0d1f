/*
 * Runs the home screen of a finance app: an auto-scrolling ad banner with a row of indicator dots,
 * a pager of hot-selling products, and two action-bar icons that open an activity center and a
 * shake screen. The root view is inflated once and cached, so view setup, the first product load
 * and listener registration run only on first creation. Both lists are filled by Volley requests
 * sent with an empty account id and token. Each request shows a progress dialog until its response
 * or error arrives. refresh runs on every onStart and requests again any list that is still empty.
 * The logo, shake and buy actions all need a current user and call goLogin when there is none.
 */
package com.ab.lcb.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ab.lcb.R;
import com.ab.lcb.activity.AnBangBrowserActivity;
import com.ab.lcb.activity.shake.ShakeActivity;
import com.ab.lcb.adapter.HotProListAdapter;
import com.ab.lcb.adapter.ImagePagerAdapter;
import com.ab.lcb.app.AnBangApp;
import com.ab.lcb.model.AdvListData;
import com.ab.lcb.model.BaseBean;
import com.ab.lcb.model.HotItem;
import com.ab.lcb.model.HotProBean;
import com.ab.lcb.model.ShareBean;
import com.ab.lcb.model.User;
import com.ab.lcb.net.volley.FastJsonRequest;
import com.ab.lcb.ui.view.AutoScrollViewPager;
import com.ab.lcb.ui.view.HotProListView;
import com.ab.lcb.utils.MyDialog;
import com.ab.lcb.utils.StringUtils;
import com.ab.lcb.utils.ToastUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the banner adapter's login listener and as the click listener for the action-bar icons;
 * the product adapter is also handed this fragment when it is built.
 */
public class ChoiceFragment extends BaseFragment implements ImagePagerAdapter.OnLoginListener,
		View.OnClickListener {
	// 背景的布局
	private View rootView;
	/** 自动滚动的容器 */
	private AutoScrollViewPager viewPager;

	/** 广告图片集合 */
	private List<AdvListData> imageIdList = new ArrayList<AdvListData>();

	/** 广告图片的数量标尺集合 */
	private LinearLayout ll_imgswitch;

	private ImagePagerAdapter advAdapter;
	private Context mContext;
	private ImageView imgPromotion;
	private ImageView imgShakeing;

	private User user; // 用户信息

	private List<HotItem> mHotProDatas;

	/* 近期热销产品 */
	private HotProListView center_view_pager;
	/* 近期热销产品 */
	private HotProListAdapter mAdapter;

	public Handler handler;

	// 友盟统计的页面名称
	public String mPageName = "理财页面(首页)";
	/**
	 * Dot currently drawn as selected, kept so changePosition can switch it back to the plain
	 * image.
	 */
	private ImageView currentImg;
	/**
	 * Index of the product page on screen; onClick reads it again from the pager before the arrow
	 * cases use it.
	 */
	private int mCurrentViewID = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The hosting activity, used for intents, User lookups and building the dot views.
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On a later call the cached view and its loaded data are reused, and none of the setup
		// runs again.
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.fragment_choice, container,
					false);
			initViews(rootView, inflater);
			initDatas();
			registerListener();
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onStart() {

		// Because this runs on every start, a list whose load failed or came back empty is
		// requested again when the screen returns.
		refresh();
		super.onStart();
	}

	@SuppressLint("ResourceAsColor")
	private void initViews(View rootView, LayoutInflater inflater) {

		viewPager = (AutoScrollViewPager) rootView
				.findViewById(R.id.view_pager);
		ll_imgswitch = (LinearLayout) rootView.findViewById(R.id.ll_imgswitch);
		center_view_pager = (HotProListView) rootView
				.findViewById(R.id.center_view_pager);

		mAdapter = new HotProListAdapter(inflater, this);
		// The host activity must have an action bar whose custom view holds both icons, or these
		// lookups fail on a null reference.
		imgPromotion = (ImageView) this.getActivity().getActionBar()
				.getCustomView().findViewById(R.id.iv_nav_logo);
		imgShakeing = (ImageView) this.getActivity().getActionBar()
				.getCustomView().findViewById(R.id.iv_nav_shake);

	}

	private void initDatas() {
		mHotProDatas = new ArrayList<HotItem>();
		// 加载热销产品数据
		getHotProInfoData("", "");
	}

	@Override
	public void onClick(View v) {
		// Synced first so that an arrow step counts from the page the user actually sees, even
		// after a swipe.
		mCurrentViewID = center_view_pager.getCurrentItemPos();
		switch (v.getId()) {
		case R.id.iv_nav_logo:
			User user = User.getCurrentUser(mContext);
			if (user != null) {
				Intent intent = new Intent(mContext,
						AnBangBrowserActivity.class);
				intent.putExtra("", "活动中心");
				// The two %s slots are filled with the account id and token, and the result is
				// passed to StringUtils.urlBuilder.
				String path = "pages/lcbcoupon/activity_center.jsp?accountid=%s&token=%s";
				String url = StringUtils.urlBuilder(String.format(path,
						user.getAccountid(), user.getToken()));
				intent.putExtra("url", url);
				intent.putExtra("mPageName", "活动中心");
				startActivity(intent);
			} else {
				goLogin();
			}
			break;
		case R.id.iv_nav_shake:
			if (User.getCurrentUser(mContext) != null) {
				Intent intent = new Intent(mContext, ShakeActivity.class);
				startActivity(intent);
			} else {
				goLogin();
			}
			break;
		case R.id.iv_left:
			// The left arrow does nothing on the first page; from index 2 it scrolls, animated, to
			// index 1.
			if (mCurrentViewID == 0) {
			} else {
				mCurrentViewID -= 1;
				center_view_pager.setCurrentItem(mCurrentViewID, true);
			}
			break;
		case R.id.iv_right:
			// The right arrow stops at the last product: with three products, index 2 stays put.
			if (mCurrentViewID == mHotProDatas.size() - 1) {
			} else {
				mCurrentViewID += 1;
				center_view_pager.setCurrentItem(mCurrentViewID, true);
			}
			break;
		case R.id.tv_buyhot:// 立即购买
			if (User.getCurrentUser(mContext) != null) {
				// The buy button carries its product as a view tag under the hot_pro_buykey key.
				HotItem hotProBean = (HotItem) v
						.getTag(R.string.hot_pro_buykey);
				String hotBuyUrl = hotProBean.getPublicUrl();
				System.out.println("hotBuyUrl" + hotBuyUrl);
				// 重新封装一个ShareBean
				ShareBean shareData = new ShareBean();
				shareData.setId(hotProBean.getId());
				shareData.setPicShareUrl(hotProBean.getPicShareUrl());
				shareData.setPname(hotProBean.getPname());
				shareData.setPublicUrl(hotProBean.getPublicUrl());
				shareData.setSlogan(hotProBean.getSlogan());
				// Fills the URL template after trimming it: @srcType@ becomes 3, and @AccountID@
				// and @AccessToken@ become the current user's id and token.
				String publicUrl = hotBuyUrl
						.trim()
						.replace("@srcType@", "3")
						.replace("@AccountID@",
								User.getCurrentUser(mContext).getAccountid())
						.replace("@AccessToken@",
								User.getCurrentUser(mContext).getToken());

				Intent intent = new Intent(getActivity(),
						AnBangBrowserActivity.class)
						.putExtra("", "购买详情")
						.putExtra("url", publicUrl)
						.putExtra("mPageName", "购买详情")
						.putExtra("isShare", "分享")
						// 复写分享的内容
						.putExtra("res", shareData);
				startActivity(intent);
			} else
				goLogin();
			break;
		default:
			break;
		}
	}

	private void registerListener() {
		// 近期热销产品
		center_view_pager.setAdapter(mAdapter);

		// Starts the banner turning every 3000 ms from page 0; its adapter is attached only once
		// the ad response arrives.
		if (imageIdList != null) {
			viewPager.setOnPageChangeListener(new MyOnPageChangeListener()); // 滑动事件
			viewPager.setInterval(3000); // 时间
			viewPager.startAutoScroll();// 开始
			viewPager.setCurrentItem(0); // 默认展示
		}

		imgPromotion.setOnClickListener(this);
		imgShakeing.setOnClickListener(this);
	}

	/* 热销产品 开始 */
	private void getHotProInfoData(String strAccountid, String strToken) {

		// The dialog is dismissed in both the success and the error callback, so it never outlives
		// the request.
		final MyDialog dialog = new MyDialog(getActivity(),
				R.layout.progessbar_lagout);
		dialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("accountid", strAccountid);
		params.put("token", strToken);
		String url = StringUtils
				.urlBuilder("lcbproductinfo/getPrdHomePage_interface");
		FastJsonRequest<HotProBean> getHotProListReq = new FastJsonRequest<HotProBean>(
				url, params, HotProBean.class,
				new Response.Listener<BaseBean<HotProBean>>() {

					@Override
					public void onResponse(BaseBean<HotProBean> response) {
						dialog.dismiss();
						// "0000" marks success; the list is cleared before refilling, so a reload
						// replaces products instead of adding to them. Any other code shows the
						// server's message.
						if ("0000".equals(response.getErrorCode())) {
							if (mHotProDatas.size() != 0) {
								mHotProDatas.removeAll(mHotProDatas);
							}
							mHotProDatas.addAll(response.getData().getResult());
							System.out
									.println("mHotProDatas" + mHotProDatas + "");
							mAdapter.setData(mHotProDatas);

						} else {
							ToastUtils.showToast(response.getMsg());
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						ToastUtils.showToast(R.string.lcb_net_error);
					}
				});
		AnBangApp.getInstance().addToRequestQueue(getHotProListReq);
	}

	private void getAdvInfoData(String strAccountid, String strToken) {

		final MyDialog dialog = new MyDialog(getActivity(),
				R.layout.progessbar_lagout);
		dialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("accountid", strAccountid);
		params.put("token", strToken);
		String url = StringUtils.urlBuilder("lcbproductinfo/adv_interface");
		FastJsonRequest<AdvListData> getAdvListReq = new FastJsonRequest<AdvListData>(
				url, params, AdvListData.class,
				new Response.Listener<BaseBean<AdvListData>>() {

					@Override
					public void onResponse(BaseBean<AdvListData> response) {
						dialog.dismiss();
						if ("0000".equals(response.getErrorCode())) {
							try {
								// Replaces the ads, rebuilds one dot per ad, attaches a new
								// looping adapter and marks the first dot. Any exception is only
								// printed, which can leave the banner half updated.
								imageIdList
										.removeAll(imageIdList);
								imageIdList.addAll(response
										.getDataList());
								initImgNum(imageIdList.size());
								advAdapter = new ImagePagerAdapter(
										mContext, imageIdList); // 适配器
								advAdapter.setOnLoginListener(ChoiceFragment.this);
								advAdapter.setInfiniteLoop(true);// 设置默认值
								viewPager.setAdapter(advAdapter);

								changePosition(0);

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						ToastUtils.showToast(R.string.lcb_net_error);
					}
				});
		AnBangApp.getInstance().addToRequestQueue(getAdvListReq);
	}

	/**
	 * 动态生成imageIdList.size()个圆点
	 * 
	 * @param imageIdListSize
	 */
	private void initImgNum(int imageIdListSize) {
		// Old dots are removed first so that a second load does not add to the row.
		ll_imgswitch.removeAllViews();
		for (int i = 0; i < imageIdListSize; i++) {
			ImageView view = new ImageView(mContext);
			view.setImageResource(R.drawable.ad_switcher_btn);
			// Screens at most 480 px wide get 10 px of left padding between dots; wider ones get
			// 25 px.
			if (getActivity().getWindowManager().getDefaultDisplay().getWidth() <= 480) {
				view.setPadding(10, 0, 0, 0);
			} else {
				view.setPadding(25, 0, 0, 0);
			}
			ll_imgswitch.addView(view);
		}
	}

	protected void changePosition(int position) {
		// getChildAt returns null for an index outside the row, for example before any dots exist,
		// hence both null checks.
		if (currentImg != null) {
			currentImg.setImageResource(R.drawable.ad_switcher_btn);
		}
		currentImg = (ImageView) ll_imgswitch.getChildAt(position);
		if (currentImg != null) {
			currentImg.setImageResource(R.drawable.ad_switcher_btn_selected);
		}

	}

	/* 以下是设置viewpager监听的方法 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * With an infinite loop the page position can run past the ad count; the modulo maps it
		 * back, so position 7 with 3 ads marks dot 1.
		 */
		@Override
		public void onPageSelected(int position) {
			// 图片数量的自动对应
			changePosition(position % imageIdList.size());

		}

	}

	/**
	 * 数据为空时重新请求广告和热销产品
	 */
	public void refresh() {
		// Only empty lists are requested, so a screen that already has data does not reload it on
		// each start.
		if (imageIdList.size() == 0) {
			getAdvInfoData("", "");
		}
		if (mHotProDatas.size() == 0) {
			getHotProInfoData("", "");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so Umeng analytics times each visit under mPageName.
		MobclickAgent.onPageStart(mPageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}
}
