/*
 * Shows the signed-in user's asset summary (yesterday's income, total income and trial-fund
 * amount) and routes taps on its entries to login, a fund query or in-app browser pages. The root
 * view is inflated once and reused. onResume calls initData every time the page returns. That
 * method re-reads the stored User into the user field and, when one exists, posts an account
 * request whose success callback hands the parsed data to fillData. onClick depends on that field,
 * and the fund entry first asks the server for the page address and only then opens the browser.
 */
package com.ab.lcb.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.lcb.R;
import com.ab.lcb.activity.AnBangBrowserActivity;
import com.ab.lcb.activity.LoginActivity;
import com.ab.lcb.app.AnBangApp;
import com.ab.lcb.app.AnBangConstants;
import com.ab.lcb.model.BaseBean;
import com.ab.lcb.model.LcbUserAccountData;
import com.ab.lcb.model.User;
import com.ab.lcb.net.volley.FastJsonRequest;
import com.ab.lcb.net.volley.HttpUtils;
import com.ab.lcb.net.volley.ResponseCallback;
import com.ab.lcb.utils.MyDialog;
import com.ab.lcb.utils.StringUtils;
import com.ab.lcb.utils.ToastUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 资产页
 */
@SuppressLint("ViewHolder")
public class AssetFragment extends BaseFragment implements View.OnClickListener {
    
    private TextView tvIncome; // 昨日收益
    private TextView tvTotalIncome; // 累计收益
    
    private TextView tvFreemoney; // 我的体验金
    
    private LinearLayout llFoundation; // 基金查询
    private LinearLayout llWarranty; // 保单查询
    private LinearLayout llFreemoney; // 我的体验金
    
    private Button btnLogin; // 登陆
    private User user;// 登陆信息
    
    private View rootView;// 整个容器实体
    /**
     * Declares its own mPageName, hiding BaseFragment's field of the same name; the analytics
     * calls in onResume and onPause read this one.
     */
    public String mPageName = "资产页面";// 暴露此Fragment的名字
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across view recreations, so widgets and listeners are bound only once
        // and later calls reuse it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_myasset, container, false);
            initView();
        }
        // A reused view may still be attached to the container it was given before, and a view can
        // have only one parent, so it is detached before being returned; otherwise adding it again
        // would throw IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }
    
    /**
     * 描述：初始化view
     */
    private void initView() {
        if (rootView != null) {
            btnLogin = (Button) rootView.findViewById(R.id.btnMaLogin);
            tvIncome = (TextView) rootView.findViewById(R.id.tvMaIncome);
            tvTotalIncome = (TextView) rootView.findViewById(R.id.tvMaTotalIncome);
            llFoundation = (LinearLayout) rootView.findViewById(R.id.llMaFoundation);
            llFreemoney = (LinearLayout) rootView.findViewById(R.id.llMaFreemoney);
            llWarranty = (LinearLayout) rootView.findViewById(R.id.llMaWarranty);
            tvFreemoney = (TextView) rootView.findViewById(R.id.tvMaFreemoney);
            
            btnLogin.setOnClickListener(this);
            llFoundation.setOnClickListener(this);
            llWarranty.setOnClickListener(this);
            llFreemoney.setOnClickListener(this);
            
            // These placeholders stay until fillData receives account data; a failed or rejected
            // request leaves them showing.
            tvIncome.setText("--");
            tvTotalIncome.setText("--");
            tvFreemoney.setText("--");
            
        }
    }
    
    @Override
    public void onClick(View v) {
        // user is whatever initData read at the last onResume, so with no stored login every
        // entry, including the login button, opens LoginActivity.
        if (user == null) {
            startActivity(new Intent(mContext, LoginActivity.class));
        } else {
            switch (v.getId()) {
                // Even while logged in the button opens login; initData hides it in that state.
                case R.id.btnMaLogin: {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    break;
                }
                // 基金查询
                case R.id.llMaFoundation: {
                    getQueryFundData();
                    break;
                }
                // 我的体验金
                case R.id.llMaFreemoney: {
                    // Account id and token are substituted by String.format, so a null value would
                    // appear as the text "null".
                    String pattern = "https://www.finance.example/lcb_vf/lcbvirtualfund/getVirtualFundList_view?accountid=%s&token=%s";
                    String getUrl = String.format(pattern, user.getAccountid(), user.getToken());
                    Intent intent = new Intent(mContext, AnBangBrowserActivity.class);
                    intent.putExtra("", "我的体验金");
                    intent.putExtra("url", getUrl);
                    intent.putExtra("mPageName", "我的体验金");
                    startActivity(intent);
                    break;
                }
                // 保单查询
                case R.id.llMaWarranty: {
                    // Uri.encode percent-escapes the phone number, e.g. "+86 138" becomes
                    // "%2B86%20138", so it stays one query value. This re-reads the stored user
                    // instead of using the field.
                    String url = "https://policy.example/bdcx/external/checkUserAct!init.do?source=ibang&tel="
                            + Uri.encode(User.getCurrentUser(mContext).getMobphone());
                    Intent intent = new Intent(mContext, AnBangBrowserActivity.class);
                    intent.putExtra("", "保单查询");
                    intent.putExtra("url", url);
                    intent.putExtra("mPageName", "保单查询");
                    startActivity(intent);
                    break;
                }
                default:
                    break;
            }
        }
        
    }
    
    /********************************* 数据请求与填充 *********************************/
    private void initData() {
        // Runs on every onResume, so a login or logout done elsewhere shows up as soon as the page
        // returns; INVISIBLE keeps the hidden views' space in the layout.
        user = User.getCurrentUser(mContext);
        if (user == null) {
            btnLogin.setVisibility(View.VISIBLE);
            tvIncome.setVisibility(View.INVISIBLE);
            tvTotalIncome.setVisibility(View.INVISIBLE);
        } else {
            btnLogin.setVisibility(View.INVISIBLE);
            tvIncome.setVisibility(View.VISIBLE);
            tvTotalIncome.setVisibility(View.VISIBLE);
            getAccountInfoData();
        }
    }
    
    /**
     * 数据查询
     */
    private void getAccountInfoData() {
        
        // Relies on initData having just set user to a non-null value, since it is only called
        // from there.
        Map<String, String> params = new HashMap<String, String>();
        
        params.put("accountid", user.getAccountid());
        params.put("token", user.getToken());
        
        String url = StringUtils.urlBuilder("lcbaccountnaturallocal/getAccountInfo_interface");
        HttpUtils httpUtils = new HttpUtils();
        
        // The last argument tells HttpUtils which class to parse the data into, which is why the
        // cast in onSuccess holds.
        httpUtils.asyncLcbPost(url, params, new ResponseCallback() {
            @Override
            public <T> void onSuccess(BaseBean<T> baseBean) {
                // "9998" drops the stored user and opens login, "0000" fills the page, and any
                // other code shows the server's message.
                if ("9998".equals(baseBean.getErrorCode())) {
                    User.clearUser(mContext);
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else if ("0000".equals(baseBean.getErrorCode())) {
                    LcbUserAccountData userAccountData = ((LcbUserAccountData) (baseBean.getData()));
                    fillData(userAccountData);
                } else {
                    ToastUtils.showToast((baseBean.getMsg()));
                }
            }
            
            @Override
            public void onFailure() {
                ToastUtils.showToast(R.string.lcb_net_error);
            }
        }, LcbUserAccountData.class);
        
    }
    
    /**
     * 基金查询
     */
    private void getQueryFundData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("accountid", User.getCurrentUser(mContext).getAccountid());
        params.put("mobphone", User.getCurrentUser(mContext).getMobphone());
        params.put("token", User.getCurrentUser(mContext).getToken());
        params.put("sourceCode", AnBangConstants.SOURCE_CODE);
        
        String fundSearchUrl = StringUtils.urlBuilder("lcbaccountnaturallocal/getAssets_interface");
        // The progress dialog is shown before queuing and dismissed in both callbacks, except when
        // the fragment is no longer added.
        final MyDialog dialog = new MyDialog(getActivity(), R.layout.progessbar_lagout);
        dialog.show();
        FastJsonRequest<String> getFundQueryReq = new FastJsonRequest<String>(fundSearchUrl, params, String.class,
                new Response.Listener<BaseBean<String>>() {
            @Override
            public void onResponse(BaseBean<String> response) {
                // The user may have left the screen while the query was on its way; its dialog went
                // with it.
                if (!isAdded()) {
                    return;
                }
                dialog.dismiss();
                if ("0000".equals(response.getErrorCode())) {
                    // On success the data string is the address to open; trim strips surrounding
                    // whitespace before it becomes the browser URL.
                    String url = response.getDataStr().trim();
                    Intent intent = new Intent(mContext, AnBangBrowserActivity.class);
                    intent.putExtra("", "基金查询");
                    intent.putExtra("url", url);
                    intent.putExtra("mPageName", "基金查询");
                    startActivity(intent);
                } else {
                    ToastUtils.showToast((response.getMsg()));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                ToastUtils.showToast(R.string.lcb_net_error);
            }
        });
        // Queued on the app-wide request queue, so the request runs on after this method returns
        // and results arrive in the listeners above.
        AnBangApp.getInstance().addToRequestQueue(getFundQueryReq);
    }
    
    /**
     * 描述：填充数据
     * 
     * @param userAccountData
     */
    private void fillData(LcbUserAccountData userAccountData) {
        // A null payload leaves the earlier text, at first the "--" placeholders, unchanged.
        if (userAccountData != null) {
            // %.2f needs a floating-point or BigDecimal value and rounds to two decimals, e.g. 3.5
            // becomes " 3.50" with the leading space kept.
            tvIncome.setText(String.format(" %.2f", userAccountData.getUserLastAmt()));
            tvTotalIncome.setText(String.format("累计收益   %.2f元", userAccountData.getUserTotalAmt()));
            // %d needs an integral value, e.g. 200 gives "200元"; a floating-point value would
            // throw IllegalFormatConversionException.
            tvFreemoney.setText(String.format("%d元", userAccountData.getTotalVF()));
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause bracket each visible period under the same name.
        MobclickAgent.onPageStart(mPageName);
        initData();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }
    
}
