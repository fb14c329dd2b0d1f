/*
 * Shows a pageable, sortable product list fetched over Volley, with pull-to-refresh and load-more
 * driven by RefreshAndMoreLayout. Three header buttons pick a sort code held in ORDER. A button
 * press, a pull-down, a return to visibility or an error retry each reset nextPageNumber to 1 and
 * call refreshOrLoad with REFRESH, while load-more calls it with LOAD. refreshOrLoad adds the
 * current user's credentials and getPrdData posts the request; its callbacks end the matching
 * indicator, replace or extend results, store the server's paging state and switch the waiting and
 * error layouts. The results list is shared with ProductListAdapter, which is updated after each
 * successful page.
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

public class LoanListFragment extends BaseFragment implements RefreshAndMoreLayout.RefreshLayoutDelegate,ImagePagerAdapter.OnLoginListener,View.OnClickListener{
  
	/**
	 * Created in onAttach on the attaching thread's looper; message 1 resets the header styling
	 * through RessetStatus, and any other what value is ignored.
	 */
	public Handler handler;

	/**
	 * Backing list handed to ProductListAdapter at construction; a refresh empties it before
	 * adding the new page, a load-more appends, and handleWaitting uses its size to decide whether
	 * the full-screen waiting view shows.
	 */
	private ArrayList<Result> results = new ArrayList<Result>();
	 public String mPageName = "贷款";

	 private RelativeLayout rl_load_error;
	 private RelativeLayout rl_waitting;
	 
     private ListView lv_prd;
	 
	 private ProductListAdapter prdAdapter;
	 
	 private View rootView;
	 
	 private View v_h;
	 private LinearLayout ll_top_sift;

	  private RefreshAndMoreLayout mSwipeLayout;

	  
	  private RelativeLayout rl_left;
	  private RelativeLayout rl_middle;
	  private RelativeLayout rl_right;
	  private TextView tv_left;
	  private TextView tv_middle;
	  private TextView tv_right;
	  private ImageView iv_left;
	  private ImageView iv_middle;
	  private ImageView iv_right;
	  
		private boolean REFRESH = true;  //用来标志当前是刷新操作
		private boolean LOAD = false;    //用来标志当前是加载更多操作
	 
		
		/**
		 * Sort code sent as sortColumns: 0 is the unsorted state set by onUserVisible, and onClick
		 * sets a two-digit code whose tens digit is the column (1 left, 2 middle, 3 right) and
		 * whose units digit is 2 with the up arrow and 1 with the down arrow.
		 */
		private int ORDER = 0;
		
		/**
		 * Sent as pageNumber; callers set it to 1 before a refresh, and each successful response
		 * overwrites it with the server's next page number, which a later load-more sends.
		 */
		protected int nextPageNumber = 1;// 下页页码
		/**
		 * Stays false until the first successful response, so load-more is refused before any page
		 * has arrived.
		 */
		protected boolean hasNextPage;// 是否有下页

		protected int shareCurrentData;
		
		private  JsCallInterface shareBoard;
		
		/**
		 * Id of the last header button pressed; 0 after onUserVisible, so the next press of any
		 * button counts as a new column and sorts with the up arrow.
		 */
		private int lastBtnId;
		/**
		 * A repeat press of lastBtnId flips this flag, and a press of another button sets it true.
		 */
		private boolean sortStatus = false;
		
		private long lastTime;
		
		
		
		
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
			
			// The inflated view is kept across view recreation, so wiring runs once per fragment
			// instance; initShare must come before initViews because the adapter receives
			// shareBoard, and registerListener needs the fields initViews sets.
			if (rootView == null) {
				rootView = inflater.inflate(R.layout.fragment_product,
						container, false);
				initShare();
				initViews(rootView);
				initData();
				registerListener();
			}
			
			// A cached root may still be attached to an earlier container, and Android rejects
			// adding a view that already has a parent, so it is detached first.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			return rootView;
		}

		@Override
		protected void onUserVisible() {
			// Returning to the tab drops any chosen sort: ORDER and the page go back to their
			// start values, lastBtnId is cleared, and the header reset is posted to the handler
			// rather than run inline. sortStatus keeps its value but is overwritten by the next
			// press, because lastBtnId no longer matches.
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
			this.ll_top_sift =(LinearLayout) rootView.findViewById(R.id.ll_top_sift);
			this.ll_top_sift.setVisibility(View.GONE);
			this.v_h = rootView.findViewById(R.id.v_h);
			this.v_h.setVisibility(View.GONE);
			this.rl_load_error = (RelativeLayout)rootView.findViewById(R.id.rl_load_error);
			this.rl_waitting =(RelativeLayout)rootView.findViewById(R.id.rl_waitting);
			
			this.rl_left = (RelativeLayout)rootView.findViewById(R.id.rl_left);
			this.rl_middle = (RelativeLayout)rootView.findViewById(R.id.rl_middle);
			this.rl_right = (RelativeLayout)rootView.findViewById(R.id.rl_right);
			this.tv_left = (TextView)rootView.findViewById(R.id.tv_left);
			this.iv_left = (ImageView)rootView.findViewById(R.id.iv_left);
			this.tv_middle = (TextView)rootView.findViewById(R.id.tv_middle);
			this.iv_middle = (ImageView)rootView.findViewById(R.id.iv_middle);
			this.tv_right = (TextView)rootView.findViewById(R.id.tv_right);
			this.iv_right = (ImageView)rootView.findViewById(R.id.iv_right);
			// 获取下拉刷新控件
			this.mSwipeLayout = (RefreshAndMoreLayout)rootView.findViewById(R.id.swipe);
			this.lv_prd =(ListView)rootView.findViewById(R.id.lv_prd);
			this.prdAdapter = new ProductListAdapter(getActivity(), results,mActivity,shareBoard);
			lv_prd.setAdapter(prdAdapter);

			
		}

		private void initData() {
			
		}
		
		private void registerListener(){
			this.rl_left.setOnClickListener(this);
			this.rl_middle.setOnClickListener(this);
			this.rl_right.setOnClickListener(this);
			
			mSwipeLayout.setDelegate(this);
			mSwipeLayout.setRefreshViewHolder(new PrdRefreshViewHolder(mContext, true));
		}
		
		
		@Override
		public void onClick(View v) {
			
				// Example: a first press of the left button sets sortStatus true and ORDER 12 with
				// the up arrow; pressing it again flips the flag to false, giving ORDER 11; a
				// press of the middle button then sets it true again, giving ORDER 22.
				if(v.getId() == lastBtnId ){
					if(sortStatus){
						sortStatus = false;
					}else{
						sortStatus = true;
					}
				}else{
					sortStatus = true;
				}
				// Any sort change restarts paging from the first page.
				nextPageNumber = 1;
				switch (v.getId()) {
				case R.id.rl_left:
					
	            	tv_middle.setTextColor(Color.parseColor("#acacac"));
					tv_left.setTextColor(Color.parseColor("#ffa200"));
					tv_right.setTextColor(Color.parseColor("#acacac"));
					iv_middle.setImageResource(R.drawable.choice_down_arrow);
					iv_right.setImageResource(R.drawable.choice_down_arrow);
					
					
					if(sortStatus){
						ORDER = 12;
						iv_left.setImageResource(R.drawable.choice_up_arrow);
					}else{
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
					

					if(sortStatus){
						iv_middle.setImageResource(R.drawable.choice_up_arrow);
						ORDER = 22;
					}else{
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
					
					
					
					if(sortStatus){
						iv_right.setImageResource(R.drawable.choice_up_arrow);
						ORDER = 32;
					}else{
						iv_right.setImageResource(R.drawable.choice_down_arrow1);
						ORDER = 31;	
					}
					break;

				default:
					break;
				}
				
				// Recorded after the switch so the next press is compared against this one.
				lastBtnId = v.getId();
				refreshOrLoad(ORDER,REFRESH);
			

			
		}
		
		
		
		public void RessetStatus(){
				this.tv_middle.setTextColor(Color.parseColor("#acacac"));
				this.tv_left.setTextColor(Color.parseColor("#acacac"));
				this.tv_right.setTextColor(Color.parseColor("#acacac"));
				this.iv_left.setImageResource(R.drawable.choice_down_arrow);
				this.iv_middle.setImageResource(R.drawable.choice_down_arrow);
				this.iv_right.setImageResource(R.drawable.choice_down_arrow);
				
		}
		public void refreshOrLoad(int order,boolean type){
			String accountId ="";
			String token ="";
			// Without a current user, blank accountid and token strings are sent.
			if (User.getCurrentUser(mContext) != null) {
				accountId = User.getCurrentUser(getActivity()).getAccountid();
				token = User.getCurrentUser(getActivity()).getToken();
			}
			// pclass1 and pclass2 are fixed for this list; the page number is read from
			// nextPageNumber inside getPrdData, not passed in.
			getPrdData(accountId,token,"1", "8",order + "",type);
		}
		/**
		 * 加载网络错误
		 */
		@Override
		public void handleLoadError() {
			rl_waitting.setVisibility(View.GONE);
			rl_load_error.setVisibility(View.VISIBLE);
			// Retry reloads the first page as a refresh with the current ORDER.
			rl_load_error.setOnClickListener(new View.OnClickListener() {// 点击重新加载
						@Override
						public void onClick(View v) {
							nextPageNumber = 1;
							refreshOrLoad(ORDER,REFRESH);
						}
					});
		}

		/**
		 * 
		 * 加载成功
		 */
		@Override
		public void handleLoadSuccess() {
			rl_waitting.setVisibility(View.GONE);
			rl_load_error.setVisibility(View.GONE);

		}

		/**
		 * 
		 * 加载中
		 */
		@Override
		public void handleWaitting() {
			// The full-screen waiting view shows only while the list is empty; once rows are
			// present, the list stays visible during a request.
			if(results.size() == 0){
				rl_waitting.setVisibility(View.VISIBLE);
			}else{
				rl_waitting.setVisibility(View.GONE);
			}
			rl_load_error.setVisibility(View.GONE);
		}
		/**
		 * 获取产品列表数据
		 */
		private void getPrdData(String accountId ,String token,String pclass1, String pclass2,
				String sortColumns,final boolean type) {
			// A progress dialog is shown for every request, including load-more, and each callback
			// dismisses it.
			final MyDialog dialog = new MyDialog(getActivity(),R.layout.progessbar_lagout);
			dialog.show();
			Map<String, String> params = new HashMap<String, String>();
			params.put("accountid", accountId);
			params.put("token", token);
			params.put("pageNumber", nextPageNumber+"");
			params.put("pclass1", pclass1);
			params.put("pclass2", pclass2);
			params.put("sortColumns", sortColumns);
			String url = StringUtils.urlBuilder("lcbproductinfo/getPrdListNew_interface");
			FastJsonRequest<PrdData> getPrdReq = new FastJsonRequest<PrdData>(url,params,true,
					PrdData.class, new Response.Listener<BaseBean<PrdData>>() {//网络成功
						@Override
						public void onResponse(final BaseBean<PrdData> response) {
								// handleLoadSuccess runs for every server reply, so the error
								// layout is hidden even when errorCode reports a failure.
								dialog.dismiss();
								handleLoadSuccess();

							// Any errorCode other than "0000" shows the server message and ends the
							// indicator. The list and the paging state are left unchanged.
							if (!"0000".equals(response.getErrorCode())) {
								ToastUtils.showToast(response.getMsg());
								if (type) {
									mSwipeLayout.endRefreshing();
								} else {
									mSwipeLayout.endLoadingMore();
								}
							} else {
								try {
									// Any exception from here on is caught and only logged, and
									// results keeps whatever it held when the exception was
									// thrown.
									ArrayList<Result> res = (ArrayList<Result>)response.getData().getResult();
									if(type){
										mSwipeLayout.endRefreshing();
										// A refresh empties the shared list before the new page is
										// added, so page 1 replaces the rows instead of extending
										// them.
										results.removeAll(results);
									}else{
										mSwipeLayout.endLoadingMore();
									}
									
									// The server decides the next page: if page 1 returns 2, the
									// next load-more sends pageNumber 2.
									nextPageNumber = response.getData().getNextPageNumber();
									hasNextPage = response.getData().isHasNextPage();
									results.addAll(res);
									res.clear();
									// Called after the add, so the waiting view is hidden once
									// rows exist.
									handleWaitting();
									prdAdapter.update(results);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}, new Response.ErrorListener() {//网络失败

						@Override
						public void onErrorResponse(VolleyError error) {
							dialog.dismiss();
							// type is true for a refresh and false for load-more, so only the
							// indicator that was started is ended.
							if(type){
								mSwipeLayout.endRefreshing();
							}else{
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
			MobclickAgent.onPageStart(mPageName); // 统计页面
		}

		@Override
		public void onPause() {
			super.onPause();
			// Pairs with onPageStart in onResume and uses the same page name.
			MobclickAgent.onPageEnd(mPageName);
		}
		/**
		 * 下拉刷新
		 */
		@Override
		public void onRefreshLayoutBeginRefreshing(RefreshAndMoreLayout refreshLayout) {
			// A pull-down restarts at page 1 with the current sort.
			nextPageNumber = 1;
			refreshOrLoad(ORDER,REFRESH);
		}

		/**
		 * 上拉加载更多
		 */
		@Override
		public boolean onRefreshLayoutBeginLoadingMore(RefreshAndMoreLayout refreshLayout) {
			// With no next page, the indicator is ended here and false is returned without sending
			// a request.
			if (!hasNextPage) {
				mSwipeLayout.endLoadingMore();
				ToastUtils.showToast("没有更多数据了");
				return false;
			}
			refreshOrLoad(ORDER,LOAD);
			
			return true;
		}
		
}
