/*
 * Fragment that shows the full product list with pull-to-refresh, load-more paging and three sort
 * tabs. Each trigger (becoming visible, a tab click, a pull, a load-more or an error retry) goes
 * through refreshOrLoad. That builds the request in getPrdData and hands it to the app's Volley
 * queue. The response either replaces or extends the shared results list and pushes it to the
 * adapter. The fields nextPageNumber, ORDER, hasNextPage, sortStatus and lastBtnId carry the
 * paging and sort state between calls. Any path that starts a fresh list resets the page to 1
 * first.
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
 * 全部产品列表
 * 
 */
public class AllListFragment extends BaseFragment implements
		RefreshAndMoreLayout.RefreshLayoutDelegate, ImagePagerAdapter.OnLoginListener,
		View.OnClickListener {

	/**
	 * Passed as the type flag: REFRESH (true) clears the list before adding a page, LOAD (false)
	 * appends a page.
	 */
	private boolean REFRESH = true, LOAD = false;
	private RelativeLayout rl_load_error, rl_waitting, rl_left, rl_middle,
			rl_right;
	private TextView tv_left, tv_middle, tv_right;
	private ImageView iv_left, iv_middle, iv_right;
	public Handler handler;
	public String mPageName = "全部";
	/**
	 * Page number sent with the next request. It is reset to 1 before any fresh load and replaced
	 * by the server's next page number after each successful response.
	 */
	protected int nextPageNumber = 1;
	/**
	 * Chooses between the two orders of the active tab. True gives the up arrow and the order code
	 * ending in 2, false the down arrow and the code ending in 1.
	 */
	private boolean sortStatus = false;
	/**
	 * Sort code sent as sortColumns. The tens digit picks the tab (1 left, 2 middle, 3 right) and
	 * the units digit the direction. 0 is the default order used when the fragment becomes
	 * visible.
	 */
	private int ORDER = 0;
	private ArrayList<Result> results = new ArrayList<Result>();// 定义数组获取到listview的数据集合
	private RefreshAndMoreLayout mSwipeLayout;
	private LinearLayout ll_top_sift;
	private ListView lv_prd;
	private ProductListAdapter prdAdapter;
	protected boolean hasNextPage;
	private JsCallInterface shareBoard;
	protected int shareCurrentData;
	private View rootView;
	/**
	 * Id of the last clicked sort tab. It is set to 0 in onUserVisible, so the next click always
	 * counts as a new tab.
	 */
	private int lastBtnId;
    private View v_h;
	
	@Override
	public void onAttach(Activity activity) {
		// Message 1 resets the sort tabs' colors and arrows. The handler is created in onAttach so
		// it exists before onUserVisible posts to it.
		handler = new Handler() {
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
		// The view is built only once and reused. initViews, initShare and registerListener
		// therefore run once per fragment instance, not on every onCreateView.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_product, container,
					false);
			initShare();// 初始化分享
			initViews(rootView);// 初始化控件
			initData();// 初始化数据
			registerListener();// 注册监听
		}
		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// A reused rootView may still be attached to its old container, and returning it without
		// detaching would fail when the new container adds it.
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * onUserVisible可见时执行该方法
	 */
	@Override
	protected void onUserVisible() {
		// Each time the fragment becomes visible, sorting and paging start over and page 1 is
		// loaded in the default order.
		ORDER = 0;// 去掉排序，按照默认请求数据
		nextPageNumber = 1;
		lastBtnId = 0;
		handler.sendEmptyMessage(1);// 重置排序UI状态
		refreshOrLoad(ORDER, REFRESH);
	}

	/**
	 * 初始化社会化分享
	 */
	private void initShare() {
		shareBoard = new JsCallInterface(getActivity());
	}

	/**
	 * 初始化控件的方法
	 * 
	 * @param rootView
	 *            控件的父视图
	 */
	@SuppressLint("ResourceAsColor")
	private void initViews(View rootView) {
		ll_top_sift = (LinearLayout) rootView.findViewById(R.id.ll_top_sift);
		ll_top_sift.setVisibility(View.GONE);
		v_h = rootView.findViewById(R.id.v_h);
		v_h.setVisibility(View.GONE);
		rl_load_error = (RelativeLayout) rootView
				.findViewById(R.id.rl_load_error);
		rl_waitting = (RelativeLayout) rootView.findViewById(R.id.rl_waitting);
		// 筛选view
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
		// The adapter gets the same results list that getPrdData clears and fills.
		prdAdapter = new ProductListAdapter(getActivity(), results,
				mActivity, shareBoard);
		lv_prd.setAdapter(prdAdapter);
	}

	private void initData() {

	}

	/**
	 * 注册监听
	 */
	private void registerListener() {
		rl_left.setOnClickListener(this);
		rl_middle.setOnClickListener(this);
		rl_right.setOnClickListener(this);
		mSwipeLayout.setDelegate(this);
		mSwipeLayout
				.setRefreshViewHolder(new PrdRefreshViewHolder(mContext, true));
	}

	@Override
	public void onClick(View v) {
		// 再次点击同一项时切换升降序
		if(v.getId() == lastBtnId){
			if(sortStatus) {
				sortStatus = false;
			} else {
				sortStatus = true;
			}
		} else {
			sortStatus =true;
		}
		// Sorting restarts at page 1, and the REFRESH flag below replaces the list instead of
		// appending to it.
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
		lastBtnId = v.getId();
		refreshOrLoad(ORDER, REFRESH);
	}

	/**
	 * Resets only the tab visuals (all gray, all down arrows). ORDER, sortStatus and lastBtnId are
	 * left as they are.
	 */
	public void RessetStatus() {
		tv_middle.setTextColor(Color.parseColor("#acacac"));
		tv_left.setTextColor(Color.parseColor("#acacac"));
		tv_right.setTextColor(Color.parseColor("#acacac"));
		iv_left.setImageResource(R.drawable.choice_down_arrow);
		iv_middle.setImageResource(R.drawable.choice_down_arrow);
		iv_right.setImageResource(R.drawable.choice_down_arrow);
	}

	public void refreshOrLoad(int order, boolean type) {
		String accountid = "";
		String token = "";
		// With no signed-in user, accountid and token are sent as empty strings.
		if (User.getCurrentUser(mContext) != null) {
			accountid = User.getCurrentUser(getActivity()).getAccountid();
			token = User.getCurrentUser(getActivity()).getToken();
		}
		// The order is sent as its decimal text (for example 21), with pclass1 fixed at "1" and
		// pclass2 empty.
		getPrdData(accountid, token, "1", "", order + "", type);
	};

	@Override
	public void handleLoadError() {
		rl_waitting.setVisibility(View.GONE);
		rl_load_error.setVisibility(View.VISIBLE);
		// Retrying reloads page 1 with the current sort order and replaces the list.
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

	/**
	 * handleWaitting
	 */
	@Override
	public void handleWaitting() {

		// The waiting overlay shows only while the list is empty, so a refresh of a filled list
		// does not hide its rows.
		if (results.size() == 0) {
			rl_waitting.setVisibility(View.VISIBLE);
		} else {
			rl_waitting.setVisibility(View.GONE);
		}
		rl_load_error.setVisibility(View.GONE);
	}

	private void getPrdData(String accountid, String token, String pclass1,
			String pclass2, String sortColumns, final boolean type) {
		// One progress dialog per request. It is dismissed in both the success and the error
		// callbacks.
		final MyDialog dialog = new MyDialog(getActivity(),
				R.layout.progessbar_lagout);
		dialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("accountid", accountid);
		params.put("token", token);
		params.put("pageNumber", nextPageNumber + "");
		params.put("pclass1", pclass1);
		params.put("pclass2", pclass2);
		params.put("sortColumns", sortColumns);

		String url = StringUtils
				.urlBuilder("lcbproductinfo/getPrdListNew_interface");
		FastJsonRequest<PrdData> getPrdReq = new FastJsonRequest<PrdData>(
				url, params, true, PrdData.class,
				new Response.Listener<BaseBean<PrdData>>() {

					@Override
					public void onResponse(BaseBean<PrdData> arg0) {
						dialog.dismiss();
						handleLoadSuccess();
						// A server error code other than "0000" shows the server's message and
						// stops the active indicator, leaving the current list unchanged.
						if (!"0000".equals(arg0.getErrorCode())) {
							ToastUtils.showToast(arg0.getMsg());
							if (type)
								mSwipeLayout.endRefreshing();
							else
								mSwipeLayout.endLoadingMore();
						} else {
							try {
								ArrayList<Result> res = (ArrayList<Result>) arg0.getData()
										.getResult();
								if (type) {
									mSwipeLayout.endRefreshing();
									// On refresh the old rows are removed before the new page is
									// added, so the list holds only the newest result set.
									results.removeAll(results);
								} else {
									mSwipeLayout.endLoadingMore();
								}
								// The server decides the next page. hasNextPage later controls
								// whether load-more sends another request.
								nextPageNumber = arg0.getData()
										.getNextPageNumber();
								hasNextPage = arg0.getData().isHasNextPage();
								results.addAll(res);

								// Clearing res does not affect results, because addAll has already
								// copied its elements into that list.
								res.clear();
								// 加载完成后布局的状态
								handleWaitting();

								prdAdapter.update(results);
							} catch (Exception e) {
								// Any failure while reading the data, such as a missing result, is
								// only printed. The list and adapter are then left as they were
								// before the update.
								e.printStackTrace();
							}
						}
					}// 成功时调用的方法
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						dialog.dismiss();
						if (type)
							mSwipeLayout.endRefreshing();
						else
							mSwipeLayout.endLoadingMore();
						// Network or parse failures stop the active indicator and show the error
						// layout, which retries from page 1 when clicked.
						handleLoadError();
					}
				});
		// Sends the request through the app-wide Volley queue; the callbacks above handle the
		// response.
		AnBangApp.getInstance().addToRequestQueue(getPrdReq);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page-view tracking starts in onResume and ends in onPause, both under the name "全部".
		MobclickAgent.onPageStart(mPageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	/**
	 * 下拉刷新列表
	 */
	@Override
	public void onRefreshLayoutBeginRefreshing(RefreshAndMoreLayout refreshLayout) {
		nextPageNumber = 1;
		refreshOrLoad(ORDER, REFRESH);
	}

	// 上拉加载更多
	@Override
	public boolean onRefreshLayoutBeginLoadingMore(
			RefreshAndMoreLayout refreshLayout) {
		// With no next page no request is sent. The indicator is stopped and returning false tells
		// the layout that loading did not start.
		if (!hasNextPage) {
			mSwipeLayout.endLoadingMore();
			ToastUtils.showToast("没有更多数据了");
			return false;
		} else {
			refreshOrLoad(ORDER, LOAD);
			return true;
		}
	}


}
