/*
 * Shows a paged, sortable list of trust products with pull-to-refresh and load-more. Becoming
 * visible, tapping a sort tab, pulling down, scrolling past the end and tapping the error layer
 * all go through refreshOrLoad, which adds the user's credentials and calls getPrdData. getPrdData
 * posts the request and, on success, replaces or extends the shared results list and passes it to
 * the adapter. The sort code ORDER, nextPageNumber and hasNextPage are shared between these paths.
 * Every refresh path sets nextPageNumber to 1 first so the first page is fetched.
 */
package com.ab.lcb.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.lcb.R;
import com.ab.lcb.adapter.ImagePagerAdapter;
import com.ab.lcb.adapter.ProductListAdapter;
import com.ab.lcb.app.AnBangApp;
import com.ab.lcb.model.BaseBean;
import com.ab.lcb.model.PrdData;
import com.ab.lcb.model.Result;
import com.ab.lcb.model.User;
import com.ab.lcb.net.volley.FastJsonRequest;
import com.ab.lcb.share.JsCallInterface;
import com.ab.lcb.ui.view.PrdRefreshViewHolder;
import com.ab.lcb.ui.view.RefreshAndMoreLayout;
import com.ab.lcb.utils.MyDialog;
import com.ab.lcb.utils.StringUtils;
import com.ab.lcb.utils.ToastUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 产品
 * 
 */
public class TrustListFragment extends BaseFragment implements RefreshAndMoreLayout.RefreshLayoutDelegate, ImagePagerAdapter.OnLoginListener,
		View.OnClickListener {

	private LinearLayout ll_top_sift;
	private View v_h;
	private ImageView iv_waitting;
	private RelativeLayout rl_load_error, rl_waitting;
	private RelativeLayout rl_left, rl_middle, rl_right;
	private TextView tv_left, tv_middle, tv_right;
	private ImageView iv_left, iv_middle, iv_right;
	private ProductListAdapter prdAdapter;
	/**
	 * The adapter is given this same list: a refresh empties it and refills it, and load-more
	 * appends to it.
	 */
	private ArrayList<Result> results = new ArrayList<Result>();
	public Handler handler;
	public String mPageName = "信托";
	// 判断是刷新还是加载更多
	private boolean REFRESH = true, LOAD = false;
	/**
	 * Sort code sent as sortColumns. It is 0 after becoming visible; otherwise the tens digit
	 * picks the tab (1 left, 2 middle, 3 right) and the units digit is 2 when sortStatus is true
	 * and 1 when false.
	 */
	private int ORDER = 0;
	/**
	 * Page to request next. It is taken from each successful response and set to 1 before every
	 * refresh.
	 */
	protected int nextPageNumber = 1;
	/**
	 * Copied from the last successful response; onRefreshLayoutBeginLoadingMore checks it before
	 * loading more.
	 */
	protected boolean hasNextPage;
	protected int shareCurrentData;
	/**
	 * Id of the last tapped tab. Resetting it to 0 makes the next tap count as a new tab.
	 */
	private int lastBtnId;
	/**
	 * Sort direction of the active tab; true gives the up arrow and the even ORDER code.
	 */
	private boolean sortStatus = false;
	private long lastTime;
	private View rootView;
	private RefreshAndMoreLayout mSwipeLayout;
	private ListView lv_prd;
	private JsCallInterface shareBoard;

	@Override
	public void onAttach(Activity activity) {
		// Created without a Looper argument, so the handler is bound to the thread running
		// onAttach, and RessetStatus runs there when message 1 arrives.
		handler = new Handler() {
			/* 消息1：重置排序选项卡 */
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					RessetStatus();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built once and reused, so views, adapter, listeners and loaded rows survive
		// later onCreateView calls.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_product, container, false);
			initShare();
			initViews(rootView);
			initData();
			registerListener();

		}
		/**
		 * 保证rootView只有一个parent。
		 */
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// A View can have only one parent, so adding the reused view to a new container would
		// throw if it were still attached.
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	protected void onUserVisible() {
		// Returns to the default order on page 1, clears the tab highlight through the handler,
		// then reloads.
		ORDER = 0;
		nextPageNumber = 1;
		lastBtnId = 0;
		handler.sendEmptyMessage(1);
		refreshOrLoad(ORDER, REFRESH);
	}

	private void initShare() {
		shareBoard = new JsCallInterface(getActivity());
	}

	@SuppressLint("ResourceAsColor")
	private void initViews(View rootView) {
		ll_top_sift = (LinearLayout)rootView.findViewById(R.id.ll_top_sift);
		ll_top_sift.setVisibility(View.GONE);
		v_h=rootView.findViewById(R.id.v_h);
		v_h.setVisibility(View.GONE);
		rl_load_error=(RelativeLayout) rootView.findViewById(R.id.rl_load_error);
		rl_waitting=(RelativeLayout) rootView.findViewById(R.id.rl_waitting);
		rl_left = (RelativeLayout) rootView.findViewById(R.id.rl_left);
		rl_middle = (RelativeLayout) rootView.findViewById(R.id.rl_middle);
		rl_right = (RelativeLayout) rootView.findViewById(R.id.rl_right);
		tv_left = (TextView) rootView.findViewById(R.id.tv_left);
		iv_left = (ImageView) rootView.findViewById(R.id.iv_left);
		tv_middle = (TextView) rootView.findViewById(R.id.tv_middle);
		iv_middle = (ImageView) rootView.findViewById(R.id.iv_middle);
		tv_right = (TextView) rootView.findViewById(R.id.tv_right);
		iv_right = (ImageView) rootView.findViewById(R.id.iv_right);
		mSwipeLayout = (RefreshAndMoreLayout) rootView.findViewById(R.id.swipe);
		lv_prd = (ListView) rootView.findViewById(R.id.lv_prd);
		prdAdapter = new ProductListAdapter(getActivity(),
				results,
				mActivity,
				shareBoard);
		lv_prd.setAdapter(prdAdapter);
	}

	private void initData() {

	}

	private void registerListener() {
		rl_left.setOnClickListener(this);
		rl_middle.setOnClickListener(this);
		rl_right.setOnClickListener(this);
		mSwipeLayout.setDelegate(this);
		mSwipeLayout.setRefreshViewHolder(new PrdRefreshViewHolder(mContext, true));
	}

	@Override
	public void onClick(View v) {
		// Tapping the same tab flips the direction; a different tab always starts with sortStatus
		// true. For example, left then left gives ORDER 12 and then 11.
		if (v.getId() == lastBtnId) {
			if (sortStatus) {
				sortStatus = false;
			} else {
				sortStatus = true;
			}
		} else {
			sortStatus = true;
		}
		// A new sort order must start again from page 1.
		nextPageNumber = 1;
		switch (v.getId()) {
		case R.id.rl_left:
			tv_middle.setTextColor(Color.parseColor("#acacac"));
			tv_left.setTextColor(Color.parseColor("#ffa200"));
			tv_right.setTextColor(Color.parseColor("#acacac"));
			iv_middle.setImageResource(R.drawable.choice_down_arrow);
			iv_right.setImageResource(R.drawable.choice_down_arrow);
			if (sortStatus) {
				ORDER = 12;
				iv_left.setImageResource(R.drawable.choice_up_arrow);
			} else {
				ORDER = 11;
				iv_left.setImageResource(R.drawable.choice_down_arrow1);
			}
			break;
		case R.id.rl_middle:
			tv_middle.setTextColor(Color.parseColor("#ffa200"));
			tv_left.setTextColor(Color.parseColor("#acacac"));
			tv_right.setTextColor(Color.parseColor("#acacac"));
			iv_left.setImageResource(R.drawable.choice_down_arrow);
			iv_right.setImageResource(R.drawable.choice_down_arrow);
			if (sortStatus) {
				iv_middle.setImageResource(R.drawable.choice_up_arrow);
				ORDER = 22;
			} else {
				iv_middle.setImageResource(R.drawable.choice_down_arrow1);
				ORDER = 21;
			}
			break;
		case R.id.rl_right:
			tv_middle.setTextColor(Color.parseColor("#acacac"));
			tv_left.setTextColor(Color.parseColor("#acacac"));
			tv_right.setTextColor(Color.parseColor("#ffa200"));
			iv_left.setImageResource(R.drawable.choice_down_arrow);
			iv_middle.setImageResource(R.drawable.choice_down_arrow);
			if (sortStatus) {
				iv_right.setImageResource(R.drawable.choice_up_arrow);
				ORDER = 32;
			} else {
				iv_right.setImageResource(R.drawable.choice_down_arrow1);
				ORDER = 31;
			}
			break;
		}
		lastBtnId = v.getId();
		refreshOrLoad(ORDER, REFRESH);
	}

	/**
	 * 重置选项卡
	 */
	public void RessetStatus() {
		tv_middle.setTextColor(Color.parseColor("#acacac"));
		tv_left.setTextColor(Color.parseColor("#acacac"));
		tv_right.setTextColor(Color.parseColor("#acacac"));
		iv_left.setImageResource(R.drawable.choice_down_arrow);
		iv_middle.setImageResource(R.drawable.choice_down_arrow);
		iv_right.setImageResource(R.drawable.choice_down_arrow);
	}

	/**
	 * With no current user, accountid and token are sent as empty strings.
	 */
	public void refreshOrLoad(int order, boolean type) {
		String accountId, token;
		if (User.getCurrentUser(mContext) != null) {
			accountId = User.getCurrentUser(getActivity()).getAccountid();
			token = User.getCurrentUser(getActivity()).getToken();
		} else {
			accountId = "";
			token = "";
		}

		// The order is sent as its decimal string, so 12 becomes "12".
		getPrdData(accountId, token, "1", "14", order+"", type);//产品类型为信托
	}

	@Override
	public void handleLoadError() {
		rl_waitting.setVisibility(View.GONE);
		rl_load_error.setVisibility(View.VISIBLE);
		rl_load_error.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				nextPageNumber = 1;
				refreshOrLoad(ORDER, REFRESH);
			}
		});
	}

	@Override
	public void handleLoadSuccess() {
		rl_waitting.setVisibility(View.GONE);
		rl_load_error.setVisibility(View.GONE);
	}

	@Override
	public void handleWaitting() {
		// After a successful response this shows the waiting layer only while the list is still
		// empty.
		if (results.size() == 0) {
			rl_waitting.setVisibility(View.VISIBLE);
		} else {
			rl_waitting.setVisibility(View.GONE);
		}
		rl_load_error.setVisibility(View.GONE);
	}

	/**
	 * 数据请求
	 */
	private void getPrdData(String accountId, String token, String pclass1, String pclass2, final String sortColumns,
			final boolean type) {
		// A new progress dialog is made for each request and both listeners dismiss it.
		final MyDialog dialog = new MyDialog(getActivity(), R.layout.progessbar_lagout);
		dialog.show();

		Map<String, String> params = new HashMap<String, String>();
		params.put("accountid", accountId);
		params.put("token", token);
		// For load-more this is the nextPageNumber returned by the previous response.
		params.put("pageNumber", nextPageNumber + "");
		params.put("pclass1", pclass1);
		params.put("pclass2", pclass2);
		params.put("sortColumns", sortColumns);

		String url = StringUtils.urlBuilder("lcbproductinfo/getPrdListNew_interface");
		FastJsonRequest<PrdData> getPrdReq = new FastJsonRequest<PrdData>(url,
				params, true,PrdData.class, new Response.Listener<BaseBean<PrdData>>() {
			@Override
			public void onResponse(BaseBean<PrdData> response) {
				dialog.dismiss();
				// The loading layers are hidden before the error code is checked, so a server
				// error leaves no layer shown.
				handleLoadSuccess();
				// Any code other than "0000" shows the server message, ends the indicator and
				// leaves the list unchanged.
				if (!"0000".equals(response.getErrorCode())) {
					ToastUtils.showToast(response.getMsg());
					if (type) {
						mSwipeLayout.endRefreshing();
					} else {
						mSwipeLayout.endLoadingMore();
					}
				} else {
					try {

						ArrayList<Result> res = (ArrayList<Result>) response
								.getData().getResult();

						if (type) {// 刷新
							mSwipeLayout.endRefreshing();
							// Emptying the list on refresh makes the new page replace the old rows
							// instead of being added to them.
							results.removeAll(results);
						} else {// 加载更多
							mSwipeLayout.endLoadingMore();

						}
						nextPageNumber = response.getData()
								.getNextPageNumber();
						hasNextPage = response.getData().isHasNextPage();
						results.addAll(res);
						// The rows are already copied into results, so clearing res does not
						// remove them from the list.
						res.clear();
						// Called after the merge so the empty check sees the new size.
						handleWaitting();
						prdAdapter.update(results);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismiss();
				// Network failures end whichever indicator matches the request type, then show the
				// error layer.
				if (type) {// 刷新
					mSwipeLayout.endRefreshing();
				} else {// 加载更多
					mSwipeLayout.endLoadingMore();

				}
				handleLoadError();
			}
		});
		AnBangApp.getInstance().addToRequestQueue(getPrdReq);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page timing: it starts here and ends in onPause under the same page name.
		MobclickAgent.onPageStart(mPageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}


	/**
	 * RefreshLayoutDelegate 的实现方法
	 *
	 * @param refreshLayout
	 */
	@Override
	public void onRefreshLayoutBeginRefreshing(RefreshAndMoreLayout refreshLayout) {
		// Pull-to-refresh keeps the current sort order but starts again from page 1.
		nextPageNumber = 1;
		refreshOrLoad(ORDER, REFRESH);
	}

	@Override
	public boolean onRefreshLayoutBeginLoadingMore(RefreshAndMoreLayout refreshLayout) {
		// With no further page, the load-more indicator is ended at once and false is returned.
		// Otherwise the page in nextPageNumber is requested and added to the end of the list.
		if (!hasNextPage) {
			mSwipeLayout.endLoadingMore();
			ToastUtils.showToast("没有更多数据了");
			return false;
		}
		refreshOrLoad(ORDER, LOAD);
		return true;
	}
}
