/*
 * Shows a paged, sortable list of products fetched from the server for one fixed pair of product
 * classes, with pull-to-refresh and load-more. Every fetch goes through refreshOrLoad, which adds
 * the current user's account id and token and calls getPrdData. The response either replaces the
 * shared results list (refresh) or appends to it (load more), then pushes it to the adapter. The
 * sort header clicks, the retry view, the refresh layout callbacks and onUserVisible all set
 * nextPageNumber and ORDER before fetching, so those two fields decide which page and which order
 * the next request asks for.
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
 * @category P2P列表界面
 */
public class P2PListFragment extends BaseFragment implements RefreshAndMoreLayout.RefreshLayoutDelegate,
		ImagePagerAdapter.OnLoginListener, View.OnClickListener {

	/**
	 * Created in onAttach, so it is null before the fragment is attached; message 1 resets the
	 * three sort headers to their unselected look, and every other what value is ignored.
	 */
	public Handler handler;
	private View rootView;
	private ImageView iv_left, iv_middle, iv_right, iv_waitting;
	private TextView tv_left, tv_middle, tv_right;
	private RefreshAndMoreLayout mSwipeLayout;
	private ListView lv_prd;
	private ProductListAdapter prdAdapter;
	/**
	 * Single list shared with prdAdapter; refresh responses clear it and load-more responses
	 * append to it, and the adapter is updated after each change.
	 */
	private ArrayList<Result> results = new ArrayList<Result>();
	private LinearLayout ll_top_sift;
	private View v_h;
	private RelativeLayout rl_left, rl_middle, rl_right, rl_waitting,
			rl_load_error;
	private JsCallInterface shareBoard;
	protected int shareCurrentData;

	public String mPageName = "P2P";
	/**
	 * Passed as the type flag of refreshOrLoad: true (REFRESH) replaces the list and ends the
	 * refresh animation, false (LOAD) appends and ends the load-more animation.
	 */
	private boolean REFRESH = true;
	private boolean LOAD = false;
	/**
	 * View id of the last sort header tapped; 0 means none, so the next tap on any header starts
	 * with sortStatus true.
	 */
	private int lastBtnId;
	private long lastTime;
	/**
	 * Sort code sent as sortColumns: 0 after onUserVisible, otherwise 11/12, 21/22 or 31/32 as set
	 * by the header clicks.
	 */
	private int ORDER = 0;
	/**
	 * Page asked for by the next request; reset to 1 before a fresh load and replaced by the
	 * server's next page number after each successful response.
	 */
	protected int nextPageNumber = 1;
	private boolean sortStatus = false;
	/**
	 * Starts false, so a load-more attempt before the first successful response is refused.
	 */
	protected boolean hasNextPage;

	@SuppressLint("HandlerLeak")
	@Override
	public void onAttach(Activity activity) {
		handler = new Handler() {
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and wired once and reused when the fragment's view is recreated,
		// which keeps the list contents and sort state.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_product, container,
					false);
			initShare();
			initViews(rootView);
			initData();
			registerListener();
		}
		// A cached view may still be attached to its previous container, and Android refuses to
		// add a view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * Each time the page becomes visible the sort is cleared to order 0, page 1 and no selected
	 * header, and the first page is fetched again; the header reset goes through handler message
	 * 1.
	 */
	@Override
	protected void onUserVisible() {
		ORDER = 0;
		nextPageNumber = 1;
		lastBtnId = 0 ;
		handler.sendEmptyMessage(1);
		/* 请求网络数据 */
		refreshOrLoad(ORDER, REFRESH);
	}

	private void initShare() {
		shareBoard = new JsCallInterface(getActivity());
	}

	/**
	 * @category 初始化UI
	 */
	@SuppressLint("ResourceAsColor")
	private void initViews(View rootView) {
		/* 排序栏div */
		ll_top_sift = (LinearLayout) rootView.findViewById(R.id.ll_top_sift);
		ll_top_sift.setVisibility(View.GONE);
		v_h = rootView.findViewById(R.id.v_h);
		v_h.setVisibility(View.GONE);

		rl_load_error = (RelativeLayout) rootView
				.findViewById(R.id.rl_load_error);// 加载失败的布局
		rl_waitting = (RelativeLayout) rootView.findViewById(R.id.rl_waitting);// 等待加载状态
		rl_left = (RelativeLayout) rootView.findViewById(R.id.rl_left);
		rl_middle = (RelativeLayout) rootView.findViewById(R.id.rl_middle);
		rl_right = (RelativeLayout) rootView.findViewById(R.id.rl_right);

		tv_left = (TextView) rootView.findViewById(R.id.tv_left);
		iv_left = (ImageView) rootView.findViewById(R.id.iv_left);

		tv_middle = (TextView) rootView.findViewById(R.id.tv_middle);
		iv_middle = (ImageView) rootView.findViewById(R.id.iv_middle);

		tv_right = (TextView) rootView.findViewById(R.id.tv_right);
		iv_right = (ImageView) rootView.findViewById(R.id.iv_right);

		mSwipeLayout = (RefreshAndMoreLayout) rootView
				.findViewById(R.id.swipe);
		lv_prd = (ListView) rootView.findViewById(R.id.lv_prd);
		// The adapter holds the same results list object that getPrdData fills.
		prdAdapter = new ProductListAdapter(getActivity(), results, mActivity,
				shareBoard);
		lv_prd.setAdapter(prdAdapter);
	}

	private void initData() {
	}

	private void registerListener() {
		rl_left.setOnClickListener(this);
		rl_middle.setOnClickListener(this);
		rl_right.setOnClickListener(this);

		/**
		 * 设置刷新控件代理
		 */
		mSwipeLayout.setDelegate(this);
		/**
		 * 设置刷新控件样式
		 */
		PrdRefreshViewHolder refreshViewHolder = new PrdRefreshViewHolder(
				mContext, true);
		mSwipeLayout.setRefreshViewHolder(refreshViewHolder);
	}

	@Override
	public void onClick(View v) {
		// Tapping the same header again flips between the two directions; tapping a different
		// header always starts with sortStatus true. Example: left once gives ORDER 12 and an up
		// arrow, left again gives 11 and the other arrow, then middle gives 22.
		if (v.getId() == lastBtnId) {
			if (sortStatus) {
				sortStatus = false;
			} else {
				sortStatus = true;
			}
		}else {
			sortStatus = true;
		}
		// Any sort change starts again from page 1, and the response replaces the list.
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
		default:
			break;
		}
		// Stored after the switch so the next tap can compare against it.
		lastBtnId = v.getId() ;
		refreshOrLoad(ORDER, REFRESH);
	}

	public void RessetStatus() {
		tv_middle.setTextColor(Color.parseColor("#acacac"));
		tv_left.setTextColor(Color.parseColor("#acacac"));
		tv_right.setTextColor(Color.parseColor("#acacac"));
		iv_left.setImageResource(R.drawable.choice_down_arrow);
		iv_middle.setImageResource(R.drawable.choice_down_arrow);
		iv_right.setImageResource(R.drawable.choice_down_arrow);
	}

	/**
	 * Sends an empty account id and token when no user is signed in; the product classes are fixed
	 * at "1" and "7", and the order is sent as text, so 21 becomes "21".
	 */
	public void refreshOrLoad(int order, boolean type) {
		String accountID = "";
		String token = "";
		if (User.getCurrentUser(mContext) != null) {
			accountID = User.getCurrentUser(getActivity()).getAccountid();
			token = User.getCurrentUser(getActivity()).getToken();
		}
		getPrdData(accountID, token, "1", "7", order + "", type);
	}

	@Override
	public void handleLoadError() {
		rl_waitting.setVisibility(View.GONE);
		rl_load_error.setVisibility(View.VISIBLE);
		// The retry tap reloads the first page with the current sort order; the listener is set
		// again on each error, replacing the previous one.
		rl_load_error.setOnClickListener(new View.OnClickListener() {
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
		// The full-screen waiting view shows only when nothing is listed yet, so a refresh over an
		// existing list keeps the rows on screen.
		if (results.size() == 0) {
			rl_waitting.setVisibility(View.VISIBLE);
		} else {
			rl_waitting.setVisibility(View.GONE);
		}
		rl_load_error.setVisibility(View.GONE);

	}

	private void getPrdData(String accountid, String token, String pclass1,
			String pclass2, String sortColumns, final boolean type) {
		// A progress dialog is shown for every request and dismissed in both the success and the
		// error listener.
		final MyDialog dialog = new MyDialog(getActivity(),
				R.layout.progessbar_lagout);
		dialog.show();	
		Map<String,String> params = new HashMap<String,String>();
		params.put("accountid", accountid) ;
		params.put("token", token);
		// nextPageNumber is read here when the request is built, so callers must set it before
		// calling.
		params.put("pageNumber", nextPageNumber + "");
		params.put("pclass1", pclass1);
		params.put("pclass2",	 pclass2);
		params.put("sortColumns", sortColumns);
		final String url = StringUtils.urlBuilder("lcbproductinfo/getPrdListNew_interface");
		FastJsonRequest<PrdData> getPrdReq = new FastJsonRequest<PrdData>(
				url, params, true, PrdData.class,
				new Response.Listener<BaseBean<PrdData>>() {
					@Override
					public void onResponse(BaseBean<PrdData> response) {
					dialog.dismiss();
					handleLoadSuccess();
					// 确定请求是否成功!!
					if (!"0000".equals(response.getErrorCode())) {
						ToastUtils.showToast(response.getMsg());
						if (type) {
							mSwipeLayout.endRefreshing();
						} else {
							mSwipeLayout.endLoadingMore();
						}
					} else {
						try {
							ArrayList<Result> res = (ArrayList<Result>) response.getData().getResult();
							if (type) {
								mSwipeLayout.endRefreshing();
								// On refresh the old rows are dropped only once the new page has
								// arrived.
								results.removeAll(results);
							}else {
								mSwipeLayout.endLoadingMore();
							}
							// The server decides the following page number and whether more pages
							// exist; onRefreshLayoutBeginLoadingMore relies on hasNextPage.
							nextPageNumber = response.getData().getNextPageNumber();
							hasNextPage = response.getData().isHasNextPage();
							results.addAll(res);
							res.clear();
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
					if (type) {
						mSwipeLayout.endRefreshing();
					}else {
						mSwipeLayout.endLoadingMore();
					}
					// A network failure shows the error view with its retry handler; the list
					// itself is left untouched.
					handleLoadError();
				}
			});
		AnBangApp.getInstance().addToRequestQueue(getPrdReq);
		
	}

	/**
	 * Page start and end are reported to Umeng analytics under mPageName.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	/**
	 * Pull to refresh always restarts at page 1 with the current sort order.
	 */
	@Override
	public void onRefreshLayoutBeginRefreshing(RefreshAndMoreLayout refreshLayout) {
		nextPageNumber = 1 ;
		refreshOrLoad(ORDER, REFRESH);
	}

	/**
	 * Returning false tells the layout that no load started; the stop call and toast cover the
	 * case where the server reported no further page.
	 */
	@Override
	public boolean onRefreshLayoutBeginLoadingMore(RefreshAndMoreLayout refreshLayout) {
		if (!hasNextPage) {
			mSwipeLayout.endLoadingMore();
			ToastUtils.showToast("没有更多数据了");
			return false;
		}
		refreshOrLoad(ORDER, LOAD);
		return true;
	}
}
