/*
 * Shows a sortable, paged product list loaded from the server, with pull-to-refresh and load-more.
 * The three sort buttons at the top set an order code. Refresh, retry, becoming visible and
 * load-more all go through refreshOrLoad, which reads the current user's credentials and passes
 * them to getPrdData. getPrdData sends the page number, two fixed category codes and the order
 * code through Volley. On success it either replaces or extends the shared results list and keeps
 * the server's next page number and has-more flag for the following call. Because that page number
 * is read from a field, callers reset it to 1 before any refresh.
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
import com.github.curioustechizen.xlog.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InsuranceListFragment extends BaseFragment implements RefreshAndMoreLayout.RefreshLayoutDelegate, ImagePagerAdapter.OnLoginListener, View.OnClickListener{

    /**
     * Backing list shared with prdAdapter. It is cleared on refresh and appended on load-more but
     * never reassigned, so the adapter keeps the same reference.
     */
    private ArrayList<Result> results = new ArrayList<Result>();
    private JsCallInterface shareBoard;

    private RelativeLayout rl_load_error;
    private RelativeLayout rl_waitting;

    private LinearLayout ll_top_sift;
    private RelativeLayout rl_left;
    private RelativeLayout rl_middle;
    private RelativeLayout rl_right;
    private TextView tv_left;
    private ImageView iv_left;
    private TextView tv_middle;
    private ImageView iv_middle;
    private TextView tv_right;
    private ImageView iv_right;
    private View v_h;
    /**
     * Id of the sort button clicked last, or 0 after onUserVisible; onClick compares against it to
     * tell whether a click repeats the previous button.
     */
    private int lastBtnId;

    private RefreshAndMoreLayout mSwipeLayout;
    private ProductListAdapter prdAdapter;

    private ListView lv_prd;
    public String mPageName = "保险";
    private View rootView;

    /**
     * REFRESH and LOAD are the two values passed as the type flag: true empties the list and ends
     * the pull-down indicator, false appends and ends the load-more indicator.
     */
    private boolean REFRESH = true;
    private boolean LOAD = false;

    /**
     * Sent as sortColumns. It is 0 after onUserVisible; otherwise the tens digit names the button
     * (1 left, 2 middle, 3 right) and the ones digit is 2 when sortStatus is true, 1 when false.
     */
    private int ORDER = 0;


    /**
     * Page asked for by the next request; set to 1 before each refresh and replaced by the
     * server's next page number after each successful response.
     */
    protected int nextPageNumber = 1;
    protected int shareCurrentData;
    /**
     * Taken from the last successful response; when false, load-more is refused without a request.
     */
    protected boolean hasNextPage;

    /**
     * True on the first click of a button, flipped on each repeat click of the same button.
     */
    private boolean sortStatus = false;
    public Handler handler;
    @Override
    public void onAttach(Activity activity) {
        // Posting message 1 runs RessetStatus on the thread that created this handler, the one
        // running onAttach; other message codes are ignored.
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

        LogUtil.e("fjg", "onCreateView  " + getClass().getSimpleName());

        // The inflated view is cached so later onCreateView calls reuse it with its list and
        // state; setup runs only once.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_product,container,false);
            initShare();
            initViews(rootView);
            initData();
            registerListener();
        }
        // A reused view may still be attached to its old parent and must be detached before
        // returning it, since a view can have only one parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent != null){
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    protected void onUserVisible() {
        LogUtil.e("fjg", "onUserVisible  " + getClass().getSimpleName());
        // Becoming visible drops the chosen sort: order 0, no remembered button and page 1, then
        // the button styling is reset through the handler and the first page reloaded.
        ORDER = 0;
        lastBtnId = 0;
        nextPageNumber = 1;
        handler.sendEmptyMessage(1);
        refreshOrLoad(ORDER, REFRESH);
    }

    private void initShare() {
        shareBoard = new JsCallInterface(getActivity());
    }

    @SuppressLint("ResourceAsColor")
    private void initViews(View rootView) {
        ll_top_sift = (LinearLayout)rootView.findViewById(R.id.ll_top_sift);

        ll_top_sift.setVisibility(View.VISIBLE);

        v_h = rootView.findViewById(R.id.v_h);
        v_h.setBackgroundColor(Color.parseColor("#e0e0e0"));

        rl_load_error = (RelativeLayout)rootView.findViewById(R.id.rl_load_error);
        rl_waitting = (RelativeLayout)rootView.findViewById(R.id.rl_waitting);
        rl_left = (RelativeLayout)rootView.findViewById(R.id.rl_left);
        rl_middle = (RelativeLayout)rootView.findViewById(R.id.rl_middle);
        rl_right = (RelativeLayout)rootView.findViewById(R.id.rl_right);

        tv_left = (TextView)rootView.findViewById(R.id.tv_left);
        iv_left = (ImageView)rootView.findViewById(R.id.iv_left);
        tv_middle = (TextView)rootView.findViewById(R.id.tv_middle);
        iv_middle = (ImageView)rootView.findViewById(R.id.iv_middle);
        tv_right = (TextView)rootView.findViewById(R.id.tv_right);
        iv_right = (ImageView)rootView.findViewById(R.id.iv_right);

        mSwipeLayout = (RefreshAndMoreLayout)rootView.findViewById(R.id.swipe);
        lv_prd = (ListView)rootView.findViewById(R.id.lv_prd);

        // The adapter receives the results list itself, so later changes to it reach the adapter
        // through update.
        prdAdapter = new ProductListAdapter(getActivity(),
                results,mActivity,shareBoard);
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

        // Clicking the same sort button again toggles the sort direction
        sortStatus = v.getId()==lastBtnId?(sortStatus?false:true):true;
        // Any sort change starts again from page 1. Example: tapping left three times gives
        // sortStatus true, false, true and ORDER 12, 11, 12; tapping middle next gives true and
        // ORDER 22.
        nextPageNumber = 1;

        switch(v.getId()){

            // The chosen button gets the highlight colour and an arrow matching sortStatus; the
            // other two go back to grey text and the default arrow.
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
        }

        // Stored after the switch so the next click compares against this one.
        lastBtnId = v.getId();
        refreshOrLoad(ORDER,REFRESH);
    }

    /**
     * Puts all three sort buttons back to grey text and the default arrow. ORDER and lastBtnId are
     * left alone; callers reset them themselves.
     */
    public void RessetStatus(){
        tv_middle.setTextColor(Color.parseColor("#acacac"));
        tv_left.setTextColor(Color.parseColor("#acacac"));
        tv_right.setTextColor(Color.parseColor("#acacac"));
        iv_left.setImageResource(R.drawable.choice_down_arrow);
        iv_middle.setImageResource(R.drawable.choice_down_arrow);
        iv_right.setImageResource(R.drawable.choice_down_arrow);
    }

    /**
     * Sends empty strings for account id and token when no user is signed in. The category codes
     * are fixed at "1" and "4", and the page comes from nextPageNumber, so callers set it before
     * calling.
     */
    public void refreshOrLoad(int order,boolean type){

        String accountId = "";
        String token = "";

        if(User.getCurrentUser(mContext) != null){
            accountId = User.getCurrentUser(getActivity()).getAccountid();
            token = User.getCurrentUser(getActivity()).getToken();
        }

        getPrdData(accountId, token, "1", "4", ""+order, type);
    }

    @Override
    public void handleLoadError(){
        // After a network failure the error panel replaces the waiting panel.
        rl_waitting.setVisibility(View.GONE);
        rl_load_error.setVisibility(View.VISIBLE);
        // Retrying reloads the first page with the current ORDER.
        rl_load_error.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                nextPageNumber = 1;
                refreshOrLoad(ORDER,REFRESH);
            }
        });
    }

    @Override
    public void handleLoadSuccess(){
        rl_waitting.setVisibility(View.GONE);
        rl_load_error.setVisibility(View.GONE);
    }

    @Override
    public void handleWaitting(){

        // The waiting panel stays visible only while results is empty, so a successful but empty
        // first page keeps it on screen.
        if(results.size() ==0){
            rl_waitting.setVisibility(View.VISIBLE);
        }else{
            rl_waitting.setVisibility(View.GONE);
        }

        rl_load_error.setVisibility(View.GONE);
    }

    /**
     * @param accountId
     *            用户id
     * @param token
     *            用户验证码
     * @param pclass1
     *            产品一级分类编码
     * @param pclass2
     *            产品二级分类编码
     */
    private void getPrdData(String accountId, String token, String pclass1,
                            String pclass2, final String sortColumns, final boolean type) {

        // A progress dialog is shown for every request, including pull-to-refresh and load-more,
        // and is dismissed in both the response and the error callback.
        final MyDialog dialog = new MyDialog(getActivity(), R.layout.progessbar_lagout);
        dialog.show();

        Map<String, String> params = new HashMap<String, String>();
        params.put("accountid", accountId);
        params.put("token", token);
        params.put("pageNumber", nextPageNumber+"");
        params.put("pclass1", pclass1);
        params.put("pclass2", pclass2);
        params.put("sortColumns", sortColumns);

        String url = StringUtils.urlBuilder("lcbproductinfo/getPrdListNew_interface");

        FastJsonRequest<PrdData> getPrdReq = new FastJsonRequest<PrdData>(url,
                params, true, PrdData.class,
                new Response.Listener<BaseBean<PrdData>>() {

                    @Override
                    public void onResponse(BaseBean<PrdData> response) {

                        dialog.dismiss();
                        // This runs before the error code check, so a server-side error also hides
                        // the error panel.
                        handleLoadSuccess();

                        // Only the error code "0000" counts as success. Any other code shows the
                        // server message and ends the indicator, leaving the list as it is.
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

                                // On refresh the old items are removed first so the first page
                                // replaces everything; on load-more the new page is appended after
                                // the existing items.
                                if(type){
                                    mSwipeLayout.endRefreshing();
                                    results.removeAll(results);
                                }else{
                                    mSwipeLayout.endLoadingMore();
                                }
                                //更新产品列表
                                nextPageNumber = response.getData().getNextPageNumber();
                                // Paging state comes from the server. Example: if page 1 arrives
                                // with next page number 2 and hasNextPage true, the next load-more
                                // asks for page 2.
                                hasNextPage = response.getData().isHasNextPage();

                                results.addAll(res);
                                // res is emptied only after its items have been copied into
                                // results, so results keeps them.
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
                    public void onErrorResponse(VolleyError volleyError) {
                        // On network failure only the dialog, the matching indicator and the
                        // panels change; results, nextPageNumber and hasNextPage keep their last
                        // values.
                        dialog.dismiss();
                        if(type){
                            mSwipeLayout.endRefreshing();
                        }else{
                            mSwipeLayout.endLoadingMore();
                        }
                        handleLoadError();
                    }
                });
        // The request runs asynchronously on the app-wide Volley queue, which delivers both
        // callbacks on the main thread, so they may touch views directly.
        AnBangApp.getInstance().addToRequestQueue(getPrdReq);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page visits are recorded in the analytics under mPageName, started here and ended in
        // onPause.
        MobclickAgent.onPageStart( mPageName );
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( mPageName );
    }

    @Override
    public void onRefreshLayoutBeginRefreshing(RefreshAndMoreLayout refreshLayout) {
        // Pulling down restarts from page 1 with the current sort order.
        nextPageNumber = 1;
        refreshOrLoad(ORDER,REFRESH);

    }

    @Override
    public boolean onRefreshLayoutBeginLoadingMore(RefreshAndMoreLayout refreshLayout) {
        // Returns false without sending a request when the last response reported no further page,
        // ending the indicator and showing a toast; otherwise it asks for nextPageNumber with the
        // current ORDER and returns true.
        boolean loadingMore = true;
        if(!hasNextPage){
            mSwipeLayout.endLoadingMore();
            ToastUtils.showToast("没有更多数据了");
            loadingMore = false;
        }else{
            refreshOrLoad(ORDER,LOAD);
        }
        return loadingMore;
    }

}
