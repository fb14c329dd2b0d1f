/*
 * Shows a swipeable set of full-screen guide images, with a button that appears only on the last
 * page. initData builds one ImageView per drawable in guide_pic up front, and MyAdapter hands
 * those same views to the ViewPager, adding and removing them as pages come and go. The page
 * listener shows or hides the button. Tapping it opens HomeActivity unless the starting intent set
 * the goHome extra to false, and then closes the guide.
 */
package com.ab.lcb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.ab.lcb.R;
import com.ab.lcb.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 *
 */
public class GuideActivity extends BaseActivity {

    public static final String tag = "GuideActivity";
    private ViewPager viewPager;
    private Button button;
    // 数据
    private int[] guide_pic = {R.drawable.guide_1, R.drawable.guide_2,
            R.drawable.guide_3, R.drawable.guide_4};
    // 容器
    private List<ImageView> imgList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, because Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_guide);

        super.onCreate(savedInstanceState);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        button = (Button) findViewById(R.id.button);

        initData();
    }

    private void initData() {
        imgList = new ArrayList<ImageView>();
        // 构建四个引导页面
        for (int i = 0; i < guide_pic.length; i++) {
            // mContext comes from BaseActivity. One view is built per drawable, so the page count
            // always equals guide_pic.length.
            ImageView imageView = new ImageView(mContext);
            imageView.setBackgroundResource(guide_pic[i]);
            imgList.add(imageView);
        }

        viewPager.setAdapter(new MyAdapter());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // 滚动 当前下标当前偏移量
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            // 当前页面选中的时候回调
            @Override
            public void onPageSelected(int position) {
                // 当页面滚动到最后一页的时候 显示按钮
                if (position == imgList.size() - 1) {
                    // With four images, index 3 is the last page. The click listener is set again
                    // each time that page is selected, and each assignment replaces the previous
                    // one.
                    button.setVisibility(View.VISIBLE);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A missing extra counts as true, so only a caller that passes
                            // goHome=false skips HomeActivity; the guide then just closes and the
                            // screen beneath shows again.
                            boolean goHome = getIntent().getBooleanExtra("goHome", true);
                            if(goHome) {
                                Intent intent = new Intent(GuideActivity.this, HomeActivity.class);
                                startActivity(intent);
                            }
                            finish();
                        }
                    });
                } else {
                    button.setVisibility(View.GONE);
                }
            }

            // 状态改变
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    // 内部类 自己写适配器类继承自 PagerAdapter
    class MyAdapter extends PagerAdapter {
        // 返回容器的个数
        @Override
        public int getCount() {
            return imgList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The identity check works because instantiateItem returns the page's view itself as
            // its key object.
            return view == object;
        }

        // 初始化item view体现在哪个容器上 哪个item对应哪个位置
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reuses the prebuilt view for this position. A view can have only one parent, so
            // destroyItem must remove it before the pager can add it again.
            Log.i(tag, "instantiateItem position = " + position);
            ((ViewPager) container).addView(imgList.get(position));
            return imgList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.i(tag, "destroyItem position = " + position);
            ((ViewPager) container).removeView((View) object);
        }
    }

}
