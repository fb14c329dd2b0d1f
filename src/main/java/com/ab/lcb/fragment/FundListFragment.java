/*
 * Shows a paged, sortable product list. Three header buttons pick a sort code, pull-to-refresh
 * reloads page one, and load-more fetches the page number the server last reported. Each path ends
 * in refreshOrLoad, which passes the current user's account id and token (or empty strings) to
 * getPrdData; getPrdData posts the request under a progress dialog. Its response handler either
 * replaces the list (refresh) or appends to it (load more), stores the next page number and
 * has-next flag, and switches the waiting and error panels. Every refresh path sets nextPageNumber
 * to 1 first, because getPrdData sends whatever value it holds.
 */
package com.ab.lcb.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.ab.lcb.net.volley.HttpUtils;
import com.ab.lcb.net.volley.ResponseCallback;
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
 * 基金列表fragment
 */
public class FundListFragment extends BaseFragment implements RefreshAndMoreLayout.RefreshLayoutDelegate,
        ImagePagerAdapter.OnLoginListener, View.OnClickListener {
    private LinearLayout ll_top_sift;
    private View v_h;
    private RelativeLayout rl_load_error;
    private RelativeLayout rl_waitting;
    private ImageView iv_waitting;
    private ListView lv_prd;
    /**
     * Inflated once and kept, so later onCreateView calls reuse the same views, adapter and list
     * contents.
     */
    private View rootView;
    private ProductListAdapter prdAdapter;
    /**
     * Backing list shared with prdAdapter; a refresh empties it and a load-more appends the new
     * page to it.
     */
    private ArrayList<Result> results = new ArrayList<>();
    private RefreshAndMoreLayout mSwipeLayout;
    public String mPageName = "基金";
    /**
     * REFRESH and LOAD are the two values passed as the type flag to getPrdData: true clears the
     * list and ends the refresh indicator, false appends and ends the load-more indicator.
     */
    private boolean REFRESH = true;
    private boolean LOAD = false;
    /**
     * Sort code sent as sortColumns: the tens digit is the button (1 left, 2 middle, 3 right) and
     * the ones digit is 2 with the up arrow or 1 with the down arrow; 0 after onUserVisible.
     */
    private int ORDER = 0;
    private long lastTime;
    private RelativeLayout rl_left;
    private RelativeLayout rl_middle;
    private RelativeLayout rl_right;
    private ImageView iv_left, iv_middle, iv_right;
    private TextView tv_left, tv_middle, tv_right;
    /**
     * Id of the last sort button clicked; 0 matches no button, so the next click counts as a new
     * button.
     */
    private int lastBtnId;
    /**
     * Set from each successful response; onRefreshLayoutBeginLoadingMore refuses to load when it
     * is false.
     */
    protected boolean hasNextPage;
    /**
     * Page sent with the next request; after a successful response it holds the server's reported
     * next page.
     */
    protected int nextPageNumber = 1;
    public Handler handler;
    /**
     * True selects the up-arrow sort (ones digit 2); flipped only by repeated clicks on the same
     * button.
     */
    private boolean sortStatus = false;
    private JsCallInterface shareBoard;
    protected int shareCurrentData;
    @Override
    public void onAttach(Activity activity) {
        // The no-argument Handler binds to the looper of the thread running onAttach, so message 1
        // resets the header icons later on that thread.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call builds and wires everything; later calls skip this and just return the
        // cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_product, container, false);
            initShare();
            initViews(rootView);
            initData();
            registerListener();
        }
        // A view can have only one parent, so the cached root is detached from its old container
        // before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void onUserVisible() {
        // Returning to the fragment drops the chosen sort and page, resets the header icons and
        // reloads page one unsorted. Because lastBtnId becomes 0, the next button click starts
        // with sortStatus true.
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
        ll_top_sift = (LinearLayout) rootView.findViewById(R.id.ll_top_sift);
        ll_top_sift.setVisibility(View.VISIBLE);
        v_h = rootView.findViewById(R.id.v_h);
        v_h.setBackgroundColor(Color.parseColor("#e0e0e0"));
        rl_load_error = (RelativeLayout) rootView.findViewById(R.id.rl_load_error);
        rl_waitting = (RelativeLayout) rootView.findViewById(R.id.rl_waitting);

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
        // The adapter gets the shared results list and the share helper created in initShare,
        // which is why initShare runs before initViews.
        prdAdapter = new ProductListAdapter(getActivity(), results, mActivity, shareBoard);
        lv_prd.setAdapter(prdAdapter);
    }

    private void initData() {

    }

    /**
     * 绑定监听器
     */
    private void registerListener() {
        rl_left.setOnClickListener(FundListFragment.this);
        rl_middle.setOnClickListener(FundListFragment.this);
        rl_right.setOnClickListener(FundListFragment.this);
        mSwipeLayout.setDelegate(FundListFragment.this);
        // The delegate is this fragment, so pull and load-more gestures arrive at
        // onRefreshLayoutBeginRefreshing and onRefreshLayoutBeginLoadingMore.
        mSwipeLayout.setRefreshViewHolder(new PrdRefreshViewHolder(mContext, true));
    }

    @Override
    public void onClick(View v) {
        // Clicking the same button again toggles the direction; a different button always starts
        // with sortStatus true. Example: left, left, left gives ORDER 12, then 11, then 12.
        if (v.getId() == lastBtnId) {
            if (sortStatus) {
                sortStatus = false;
            } else {
                sortStatus = true;

            }
        } else {
            sortStatus = true;

        }
        // A new sort always restarts from the first page, and the request below uses the REFRESH
        // flag so the old rows are replaced.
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
        // Stored after the switch so the next click can compare against this button.
        lastBtnId = v.getId();
        refreshOrLoad(ORDER, REFRESH);
    }

    /**
     * Puts all three headers back to grey text and plain down arrows; it does not change ORDER or
     * sortStatus.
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
     * 按排序方式加载产品列表数据
     */
    public void refreshOrLoad(int order, boolean type) {
        String accountId;
        String token;
        // With no current user, empty account id and token are sent instead.
        if (User.getCurrentUser(mContext) != null) {
            accountId = User.getCurrentUser(getActivity()).getAccountid();
            token = User.getCurrentUser(getActivity()).getToken();
        } else {
            accountId = "";
            token = "";
        }
        // The order is sent as its decimal string, e.g. 22 becomes "22"; the page number comes
        // from nextPageNumber inside getPrdData.
        getPrdData(accountId, token, "1", "5", order + "", type);
    }

    /**
     * 显示加载失败页面，点击重新加载
     */
    @Override
    public void handleLoadError() {
        // Any earlier retry listener is replaced each time this runs.
        rl_waitting.setVisibility(View.GONE);
        rl_load_error.setVisibility(View.VISIBLE);
        // The retry reloads the first page with the current sort as a refresh.
        rl_load_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restarts at page one with the current sort as a refresh, so the list is
                // replaced, not appended to.
                nextPageNumber = 1;
                refreshOrLoad(ORDER, REFRESH);
            }
        });
    }

    /**
     * 加载成功，隐藏等待和失败页面
     */
    @Override
    public void handleLoadSuccess() {
        rl_waitting.setVisibility(View.GONE);
        rl_load_error.setVisibility(View.GONE);
    }

    /**
     * 无数据时显示等待页面
     */
    @Override
    public void handleWaitting() {
        // After a successful load with no rows, the waiting panel is shown in place of the list.
        if (results.size() == 0)
            rl_waitting.setVisibility(View.VISIBLE);
        else
            rl_waitting.setVisibility(View.GONE);

        rl_load_error.setVisibility(View.GONE);
    }

    private void getPrdData(String accountId, String token, String pclass1, String pclass2, String sortColumns,
                            final boolean type) {
        // One dialog per call; both the success and error listeners dismiss it.
        final MyDialog dialog = new MyDialog(getActivity(), R.layout.progessbar_lagout);
        dialog.show();
        final Map<String, String> params = new HashMap<>();
        params.put("accountid", accountId);
        params.put("token", token);
        params.put("pageNumber", nextPageNumber + "");
        params.put("pclass1", pclass1);
        params.put("pclass2", pclass2);
        params.put("sortColumns", sortColumns);

        String url = StringUtils.urlBuilder("lcbproductinfo/getPrdListNew_interface");

        // Volley request parsed into BaseBean<PrdData>; error code "0000" is the only value
        // treated as success.
        FastJsonRequest<PrdData> getPrdReq = new FastJsonRequest<PrdData>(url, params, true, PrdData.class, new Response.Listener<BaseBean<PrdData>>() {

            @Override
            public void onResponse(BaseBean<PrdData> response) {
                dialog.dismiss();
                // Runs before the error-code check, so the panels are hidden even when the server
                // reports an error.
                handleLoadSuccess();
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
                            // A refresh empties the shared list before the new page is appended,
                            // so a refresh shows only page one.
                            results.removeAll(results);
                        } else {
                            mSwipeLayout.endLoadingMore();
                        }
                        // The next page number and has-next flag come from the server rather than
                        // being counted locally.
                        nextPageNumber = response.getData().getNextPageNumber();
                        hasNextPage = response.getData().isHasNextPage();
                        results.addAll(res);
                        // addAll has already copied the element references into results, so
                        // clearing res leaves the shown list intact.
                        res.clear();
                        handleWaitting();
                        // The adapter is handed the same results list it already holds.
                        prdAdapter.update(results);
                    } catch (Exception e) {
                        // Any exception while reading the data is only printed; the list keeps
                        // whatever it held before.
                        e.printStackTrace();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                // The indicator that the request started (refresh or load-more) is ended before
                // the error panel appears.
                if (type) {
                    mSwipeLayout.endRefreshing();
                } else {
                    mSwipeLayout.endLoadingMore();
                }
                handleLoadError();
            }
        });

        AnBangApp.getInstance().addToRequestQueue(getPrdReq);

        System.out.println("----begin----");
        // A second request with the same URL and parameters goes through HttpUtils; its callbacks
        // only show toasts and print to standard output, and they do not change the list or paging
        // state.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.asyncLcbPost(url, params, new ResponseCallback() {

            @Override
            public void onSuccess(BaseBean baseBean) {
                System.out.println("----end----");
                if (!"0000".equals(baseBean.getErrorCode())) {
                    ToastUtils.showToast(baseBean.getMsg());

                } else {
                    if (!TextUtils.isEmpty(baseBean.getMsg())) {
                        ToastUtils.showToast(baseBean.getMsg());
                    }
                    PrdData pdd = (PrdData) baseBean.getData();
                    System.out.println("----" + pdd.getResult().size());
                }
            }

            @Override
            public void onFailure() {
                System.out.println("----error----");
                ToastUtils.showToast(R.string.lcb_net_error);
            }
        }, PrdData.class);
    }

    /**
     * 友盟统计页面时长及访问次数
     */
    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported under mPageName in onResume and onPause, which gives the
        // page's visit count and time on screen.
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onRefreshLayoutBeginRefreshing(RefreshAndMoreLayout refreshLayout) {
        // Pull-to-refresh restarts from page one with the current sort.
        nextPageNumber = 1;
        refreshOrLoad(ORDER, REFRESH);
    }

    @Override
    public boolean onRefreshLayoutBeginLoadingMore(RefreshAndMoreLayout refreshLayout) {
        // With no further page, the indicator is ended at once, a toast says there is no more
        // data, and false is returned without a request.
        if (!hasNextPage) {
            mSwipeLayout.endLoadingMore();
            ToastUtils.showToast("没有更多数据了");
            return false;
        }
        // Load-more keeps the current sort and sends the stored nextPageNumber, appending the
        // result to the list.
        refreshOrLoad(ORDER, LOAD);
        return true;
    }
}
