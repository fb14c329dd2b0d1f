/*
 * Shows a paged product list that the user can sort by tapping one of three filter headers, with
 * pull-to-refresh and load-more. A header tap, a refresh, a retry or the fragment becoming visible
 * all call refreshOrLoad, which sends the current user's credentials to getPrdData. getPrdData
 * posts a Volley request and, on success, either replaces or extends the shared results list and
 * hands it to the adapter. The fields ORDER, nextPageNumber, hasNextPage, lastBtnId and sortStatus
 * carry the sort and paging state between these calls. The root view is inflated and wired once,
 * then reused on later onCreateView calls.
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
 * Acts as its own click listener for the filter headers and as the delegate of the refresh layout.
 */
public class FinancialListFragment extends BaseFragment implements
        RefreshAndMoreLayout.RefreshLayoutDelegate, ImagePagerAdapter.OnLoginListener, View.OnClickListener {
    private RelativeLayout rl_waitting;
    // 加载失败View
    private RelativeLayout rl_load_error;
    private ListView lv_prd;
    private RefreshAndMoreLayout mSwipeLayout;
    // 箭头切换状态
    private ImageView iv_right, iv_middle, iv_left;
    // 网络请求到的数据列表
    private ArrayList<Result> results = new ArrayList<Result>();
    private ProductListAdapter prdAdapter;
    public  String mPageName ="理财";
    /**
     * 下拉刷新
     */
    private boolean REFRESH = true;
    /**
     * 上下加载
     */
    private boolean LOAD = false;

    /**
     * Created in onAttach; message what 1 resets the header colours and arrows, and any other
     * message is ignored.
     */
    public Handler handler;
    // 筛选条件默认为0
    private int ORDER = 0;
    // 下一页
    protected int nextPageNumber = 1;
    // 是否有下一页
    protected boolean hasNextPage;
    // arrows ship，remember last click btn id
    private int lastBtnId;
    // sort direction of the current filter button, toggled by clicking the same button again
    private boolean sortStatus = false;
    protected int shareCurrentData;
    private JsCallInterface shareBoard;
    /**
     * Cached so that inflation, view lookup and listener wiring happen only on the first
     * onCreateView.
     */
    private View rootView;

    @Override
    public void onAttach(Activity activity) {
        // Built on each attach, so a reattached fragment gets a new handler.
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
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_product, container,
                    false);
            initShare();
            initViews(rootView);
            initData();
            registerListener();
        }
        // A view passed back from onCreateView must not already have a parent, so the cached view
        // is detached from its old container first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void onUserVisible() {
        ORDER = 0;
        nextPageNumber = 1;
        lastBtnId = 0;
        handler.sendEmptyMessage(1);
        refreshOrLoad(ORDER, REFRESH);
    }

    private void initShare() {
        shareBoard = new JsCallInterface(this.getActivity());
    }

    private TextView tv_left, tv_right, tv_middle;
    private RelativeLayout rl_left, rl_right, rl_middle;
    private View v_h;
    private LinearLayout ll_top_sift;

    @SuppressLint("ResourceAsColor")
    private void initViews(View rootView) {
        ll_top_sift = (LinearLayout) rootView.findViewById(R.id.ll_top_sift);
        ll_top_sift.setVisibility(View.VISIBLE);
        v_h = rootView.findViewById(R.id.v_h);
        v_h.setBackgroundColor(Color.parseColor("#e0e0e0"));
        // 加载失败的view
        rl_load_error = (RelativeLayout) rootView
                .findViewById(R.id.rl_load_error);
        // 加载中的view
        rl_waitting = (RelativeLayout) rootView.findViewById(R.id.rl_waitting);
        rl_left = (RelativeLayout) rootView.findViewById(R.id.rl_left);
        rl_middle = (RelativeLayout) rootView.findViewById(R.id.rl_middle);
        rl_right = (RelativeLayout) rootView.findViewById(R.id.rl_right);
        // title to change color or text
        // 筛选的文字切换
        tv_left = (TextView) rootView.findViewById(R.id.tv_left);
        iv_left = (ImageView) rootView.findViewById(R.id.iv_left);
        tv_middle = (TextView) rootView.findViewById(R.id.tv_middle);
        iv_middle = (ImageView) rootView.findViewById(R.id.iv_middle);
        tv_right = (TextView) rootView.findViewById(R.id.tv_right);
        iv_right = (ImageView) rootView.findViewById(R.id.iv_right);

        mSwipeLayout = (RefreshAndMoreLayout) rootView
                .findViewById(R.id.swipe);
        lv_prd = (ListView) rootView.findViewById(R.id.lv_prd);
        // The adapter receives the same results list that getPrdData fills, plus the share bridge.
        prdAdapter = new ProductListAdapter(getActivity(), results, mActivity, shareBoard);
        lv_prd.setAdapter(prdAdapter);
    }

    private void initData() {
    }

    private void registerListener() {
        rl_left.setOnClickListener(this);
        rl_middle.setOnClickListener(this);
        rl_right.setOnClickListener(this);

        mSwipeLayout.setDelegate(this);
        mSwipeLayout.setRefreshViewHolder(new PrdRefreshViewHolder(mContext,
                true));

    }

    /**
     * Trace: the first tap on rl_left differs from lastBtnId, so sortStatus becomes true, giving
     * ORDER 12 and the up arrow. A second tap on rl_left flips it to false, giving ORDER 11 and
     * the alternate down arrow. A following tap on rl_middle sets sortStatus true again, giving
     * ORDER 22.
     */
    @Override
    public void onClick(View v) {
        // to determine the last and this time clicked btn, then control sort
        // status
        if (v.getId() == lastBtnId) {
            if (sortStatus) {
                sortStatus = false;
            } else {
                sortStatus = true;
            }
        } else {
            sortStatus = true;
        }
        // this is a new listView data,so page no.should be 1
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
        // Stored after the switch so that the next tap compares against this one.
        lastBtnId = v.getId();
        refreshOrLoad(ORDER, REFRESH);
    }

    // 重置  筛选控件状态
    public void RessetStatus() {
        // Only the visuals are reset; ORDER, sortStatus and lastBtnId keep their values.
        tv_middle.setTextColor(Color.parseColor("#acacac"));
        tv_left.setTextColor(Color.parseColor("#acacac"));
        tv_right.setTextColor(Color.parseColor("#acacac"));
        iv_left.setImageResource(R.drawable.choice_down_arrow);
        iv_middle.setImageResource(R.drawable.choice_down_arrow);
        iv_right.setImageResource(R.drawable.choice_down_arrow);
    }

    /**
     * With no current user, accountid and token are sent as empty strings. The page number is not
     * a parameter; getPrdData reads the nextPageNumber field, so callers set it first. The order
     * is sent as its decimal text, for example 12 becomes "12".
     */
    public void refreshOrLoad(int order, boolean type) {
        String accountId = "";
        String token = "";
        if (User.getCurrentUser(mContext) != null) {
            accountId = User.getCurrentUser(getActivity()).getAccountid();
            token = User.getCurrentUser(getActivity()).getToken();
        }
        getPrdData(accountId, token, "1", "6", order + "", type);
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
        // The loading view stays visible only while the list is empty. Because this runs after
        // rows are appended, a successful first page with no rows leaves it showing.
        if (results.size() == 0) {
            rl_waitting.setVisibility(View.VISIBLE);
        } else {
            rl_waitting.setVisibility(View.GONE);
        }
        rl_load_error.setVisibility(View.GONE);
    }

    private void getPrdData(String accountId, String token, String pclass1,
            String pclass2, String sortColumns, final boolean type) {

        // Each request shows its own progress dialog, which both the success and the error
        // listener dismiss.
        final MyDialog dialog = new MyDialog(getActivity(),
                R.layout.progessbar_lagout);
        dialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("accountid", accountId);
        params.put("token", token);
        // The page number comes from the field, which is 1 after a reset or the server's next page
        // after the previous response.
        params.put("pageNumber", nextPageNumber + "");
        params.put("pclass1", pclass1);
        params.put("pclass2", pclass2);
        params.put("sortColumns", sortColumns);
        String url = StringUtils.urlBuilder("lcbproductinfo/getPrdListNew_interface");
        FastJsonRequest<PrdData> getPrdReq = new FastJsonRequest<PrdData>(url,
                params, true, PrdData.class,
                new Response.Listener<BaseBean<PrdData>>() {

                    @Override
                    public void onResponse(BaseBean<PrdData> response) {

                        // The dialog and both status views are cleared before the error code is
                        // checked, so a server-side failure does not show the error view.
                        dialog.dismiss();
                        handleLoadSuccess();
                        // Any code other than "0000" only shows the server message and stops the
                        // active spinner; the list and paging state stay unchanged.
                        if (!"0000".equals(response.getErrorCode())) {
                            ToastUtils.showToast(response.getMsg());
                            if (type) {
                                mSwipeLayout.endRefreshing();
                            } else {
                                mSwipeLayout.endLoadingMore();
                            }
                        } else {
                            try {
                                // 全局网络返回List
                                ArrayList<Result> res = (ArrayList<Result>) response.getData()
                                        .getResult();
                                // A refresh empties the list before appending; a load-more
                                // appends. Example: a refresh returning 10 rows leaves 10, and a
                                // following load-more returning 10 leaves 20.
                                if (type) {
                                    mSwipeLayout.endRefreshing();
                                    // 刷新先移除之前list
                                    results.removeAll(results);
                                } else {
                                    mSwipeLayout.endLoadingMore();
                                }
                                // The next page number and hasNextPage come from the server and
                                // control the next load-more request.
                                nextPageNumber = response.getData()
                                        .getNextPageNumber();
                                // 获取是否有下一页
                                hasNextPage = response.getData()
                                        .isHasNextPage();
                                // 加入ListView列表
                                results.addAll(res);
                                // 然后清空网络返回列表
                                res.clear();
                                // 根据列表是否为空控制是否显示加载View
                                handleWaitting();
                                // update ListView
                                prdAdapter.update(results);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network failure the spinner matching the request type is stopped
                        // and the error view with its retry tap is shown.
                        dialog.dismiss();
                        if (type) {
                            mSwipeLayout.endRefreshing();
                        } else {
                            mSwipeLayout.endLoadingMore();
                        }
                        handleLoadError();
                    }
                });

        // Queued on the application-wide request queue; Volley delivers both callbacks on the main
        // thread, which is where the views are changed.
        AnBangApp.getInstance().addToRequestQueue(getPrdReq);

    }

    @Override
    public void onResume() {
        // Starts analytics page timing under mPageName; onPause ends it under the same name.
        super.onResume();
        // 友盟开始统计
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 友盟结束统计
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onRefreshLayoutBeginRefreshing(RefreshAndMoreLayout refreshLayout) {
        // A pull-to-refresh always restarts from page 1 with the current sort order.
        nextPageNumber = 1;
        refreshOrLoad(ORDER, REFRESH);
    }

    @Override
    public boolean onRefreshLayoutBeginLoadingMore(
            RefreshAndMoreLayout refreshLayout) {

        // hasNextPage stays false until a successful response sets it, so load-more is refused
        // with a toast before the first page arrives. Returning false tells the layout that no
        // load began; otherwise the next page is requested with LOAD and true is returned.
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
