/*
 * Shows a shop page with a title built from the user's nickname, today's and total income, an edit
 * button and a four-cell grid of shop functions. The view is inflated and wired once. Each
 * onResume re-reads the stored User and, if present, queues a shop-info request whose response
 * fills the labels. Grid taps are routed by position, and every cell except the new-product one
 * needs a login and builds its browser address from the current account id and token. The
 * new-product cell hands off to the host activity through BaseFragment.startFragment.
 */
package com.ab.lcb.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.lcb.R;
import com.ab.lcb.activity.AnBangBrowserActivity;
import com.ab.lcb.activity.LoginActivity;
import com.ab.lcb.activity.ShopSettingActivity;
import com.ab.lcb.app.AnBangApp;
import com.ab.lcb.model.BaseBean;
import com.ab.lcb.model.LcbShopInfo;
import com.ab.lcb.model.User;
import com.ab.lcb.net.volley.FastJsonRequest;
import com.ab.lcb.utils.StringUtils;
import com.ab.lcb.utils.ToastUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 店铺页面
 */
@SuppressLint("ViewHolder")
public class AssetFragmentold extends BaseFragment {

    /**
     * Hides BaseFragment's mContext; onCreate sets this one from getActivity, and the code in this
     * class reads it.
     */
    private Context mContext;// 上下文
    private View rootView;// 整个容器实体
    private TextView tv_shopname; // 店铺名称
    private TextView tv_today_income; // 今日收益
    private TextView tv_total_income;// 累计收益
    private Button bt_edit_shopname;// 编辑按钮
    private GridView grid;// 店铺功能

    private User user;

    public String mPageName = "店铺页面";// 暴露此Fragment的名字
    
    /**
     * Also hides BaseFragment's mApp; this copy comes from AnBangApp.getSelf() in onCreate and
     * queues the shop-info request.
     */
    protected AnBangApp mApp;
    /**
     * Grid positions. They must stay in step with the order of the names array in HomeAdapter,
     * since onItemClick switches on the tapped position.
     */
    private static final int MY_LIKE = 0;
    private static final int MY_SHOP = 1;
    private static final int ADD_NEW_PRODUCT = 2;
    private static final int ORDER_MANAGER = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mApp = AnBangApp.getSelf();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_myshop, container, false);
            initView();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        initData();
    }

    /**
     * 描述：初始化view
     */
    private void initView() {
        if (rootView != null) {
            tv_shopname = (TextView) rootView.findViewById(R.id.tv_shopname);
            tv_today_income = (TextView) rootView.findViewById(R.id.tv_today_income);
            tv_total_income = (TextView) rootView.findViewById(R.id.tv_total_income);
            grid = (GridView) rootView.findViewById(R.id.grid);
            grid.setAdapter(new HomeAdapter(mContext));
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Every entry but 上新货 opens a page of the user's own
                    if (position != ADD_NEW_PRODUCT && User.getCurrentUser(mContext) == null) {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                        return;
                    }
                    switch (position) {
                        case MY_LIKE:
                            // intent is declared in this case, but the later cases share the
                            // switch's single scope, so they reassign it instead of declaring it
                            // again.
                            Intent intent = new Intent(mContext, AnBangBrowserActivity.class);
                            intent.putExtra("", "我喜欢的");
                            intent.putExtra("url", buildTokenUrl("lcbfavorites/favlist_view"));

                            intent.putExtra("mPageName", "我喜欢的");
                            startActivity(intent);
                            break;
                        case MY_SHOP:
                            intent = new Intent(mContext, AnBangBrowserActivity.class);
                            intent.putExtra("", "我的店铺");
                            intent.putExtra("url", buildTokenUrl("lcbshopinfo/shop_view"));
                            intent.putExtra("mPageName", "我的店铺");
                            startActivity(intent);
                            break;

                        case ADD_NEW_PRODUCT:
                            // Opens no page itself; the host activity's startFragment decides what
                            // FRAGMENTPRD shows.
                            startFragment(OnStartFragmentListener.FRAGMENTPRD);
                            break;
                        case ORDER_MANAGER:
                             intent = new Intent(mContext, AnBangBrowserActivity.class);
                             intent.putExtra("", "订单管理");
                             intent.putExtra("url",  buildTokenUrl("dzsworder/order_view"));
                             intent.putExtra("mPageName", "订单管理");
                             startActivity(intent);
                            break;
                        default:
                            break;

                    }

                }

                // Appends the account id and token as a query string to the address from
                // StringUtils.urlBuilder, e.g. id "A1" and token "T1" add
                // "?accountid=A1&token=T1". It is only reached after the login check in
                // onItemClick, so user is non-null here.
                private String buildTokenUrl(String uri) {
                    User user = User.getCurrentUser(mContext);

                    String result = StringUtils.urlBuilder(uri);
                    return result + String.format("?accountid=%s&token=%s", user.getAccountid(), user.getToken());
                }
            });
            bt_edit_shopname = (Button) rootView.findViewById(R.id.bt_edit_shopname);
            bt_edit_shopname.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Checked at tap time: without a stored user the button opens login, otherwise
                    // the nickname is passed to ShopSettingActivity.
                    User user = User.getCurrentUser(mContext);

                    if (user == null) {

                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        Intent intent = new Intent(mContext, ShopSettingActivity.class);
                        intent.putExtra("nickname", user.getNickname());
                        startActivity(intent);
                    }
                }
            });
        }

    }

    private void initData() {
        user = User.getCurrentUser(mContext);
        // Without a login there is no shop to load
        if (user == null) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("accountid", user.getAccountid());
        params.put("token", user.getToken());
        String url = StringUtils.urlBuilder("lcbshopinfo/shopInfo_interface");

        FastJsonRequest<LcbShopInfo> getShopInfo = new FastJsonRequest<LcbShopInfo>(url, params, LcbShopInfo.class,
                new Response.Listener<BaseBean<LcbShopInfo>>() {

            @Override
            public void onResponse(BaseBean<LcbShopInfo> response) {
                // "9998" clears the stored user and opens login; every other code, with or without
                // data, goes to fillData, which ignores a null payload.
                if ("9998".equals(response.getErrorCode())) {
                    User.clearUser(mContext);
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {

                    LcbShopInfo shopInfo = response.getData();
                    fillData(shopInfo);

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showToast(R.string.lcb_net_error);
            }
        });

        // Runs asynchronously, so the labels change only when the listener is called back.
        mApp.addToRequestQueue(getShopInfo);
    }

    /************************************ 数据填充 ***********************************/

    /**
     * 描述：填充数据
     * 
     * @param shopInfo
     */
    private void fillData(LcbShopInfo shopInfo) {
        if (shopInfo != null) {
            if (user != null) {
                String nickName = user.getNickname();
                // A null or empty nickname gives "您的小店", and a nickname "Lily" gives "Lily的小店".
                // The name comes from the user read in initData, not from the shop data.
                tv_shopname.setText((nickName == null || nickName.equals("") ? "您" : nickName) + "的小店");
            }
            // String.valueOf prints the amounts unformatted, with no fixed number of decimal
            // places.
            tv_today_income.setText(String.valueOf(shopInfo.getLastAmt()));
            tv_total_income.setText(String.valueOf(shopInfo.getTotalAmt()));

        }
    }
    
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }
    
    
    /************************************ 定义适配器 ***********************************/
    class HomeAdapter extends BaseAdapter {
        /**
         * getCount returns names.length, so the grid shows four cells and only the first four
         * icons are ever read.
         */
        private String[] names = { "我喜欢的", "我的店铺", "上新货", "订单管理"};
        private int[] icons = { R.drawable.like, R.drawable.shop_icon, R.drawable.new_product,
                R.drawable.order, R.drawable.income, R.drawable.more };
        private Context context;

        public HomeAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {

            return names.length;
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new cell view on every call without reusing convertView, which is what the
            // class-level ViewHolder lint suppression covers.
            View view = View.inflate(mContext, R.layout.grid_item_myshop, null);
            ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_homeitem_icon);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_homeitem_name);
            tv_name.setText(names[position]);
            iv_icon.setImageResource(icons[position]);
            return view;
        }

    }

}
