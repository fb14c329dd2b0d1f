/*
 * FragmentActivity base that installs a custom action bar with a logo, a back button, a title, and
 * sort and shake icons. It then offers four presets that show or hide those views for different
 * screens. onCreate inflates the bar and binds the public view fields and actionBar. The
 * setBarTitle variants depend on that having happened. Back navigation, through the back button id
 * or onBackPressed, finishes the activity.
 */
package com.ab.lcb.base;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.lcb.R;
import com.ab.lcb.app.AnBangApp;

/**
 * 
 * <p>
 * BaseFragmentActivity用于公共操作如setActionBarLayout actionbar监听 onbackPressed等
 * </p>
 * 
 */
public class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * These nav views are assigned only in setActionBarLayout and are public, so subclasses can
	 * change them directly.
	 */
	public Button btn_nav_back;
	public ImageView iv_nav_logo;
	public TextView tv_nav_header;
	public ImageView iv_nav_shake;
	public ImageView iv_nav_sort;
	public ActionBar actionBar;

	/**
	 * mContext 和mApp 分别为全局Context和AnBangApp的实例
	 */
	protected Context mContext = this;
	protected AnBangApp mApp = AnBangApp.getSelf();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// As in BaseActivity, the bar is set up only while mContext still holds the value its
		// field initializer gives it, this activity.
		if (mContext == this) {
			super.onCreate(savedInstanceState);
			setActionBarLayout(R.layout.actionbar_custome_layout);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * 重写actionbar的监听事件 根据事件执行响应的操作是
	 * 
	 */
	@Override
	public void onClick(View v) {
		// Only the back button's id is handled here. Other clicks fall through with no action.
		switch (v.getId()) {
		case R.id.btn_nav_back:
			this.onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * 重写activity的onBackPressed方法 执行finish()
	 */
	@Override
	public void onBackPressed() {
		// finish() runs before the default back handling, so the activity closes either way.
		finish();
		super.onBackPressed();
	}

	/**
	 * 设置actionbar的标题栏样式
	 * 
	 */
	public void setBarTitle() {
		// Logo plus sort icon, with no title text. The variants below differ only in which of the
		// five views are visible: logo, title and shake; title and sort; or title alone.
		iv_nav_logo.setVisibility(View.VISIBLE);
		btn_nav_back.setVisibility(View.GONE);
		tv_nav_header.setVisibility(View.GONE);
		iv_nav_sort.setVisibility(View.VISIBLE);
		iv_nav_shake.setVisibility(View.GONE);
	}

	/**
	 * Shows the logo, the title and the shake icon, and hides the back button and the sort icon.
	 */
	public void setBarTitleAndLeftIconAndRightIcon(String pname) {
		tv_nav_header.setText(pname);
		iv_nav_logo.setVisibility(View.VISIBLE);
		btn_nav_back.setVisibility(View.GONE);
		tv_nav_header.setVisibility(View.VISIBLE);
		iv_nav_sort.setVisibility(View.GONE);
		iv_nav_shake.setVisibility(View.VISIBLE);
	}

	public void setBarTitleAndRightIcon(String pname) {
		tv_nav_header.setText(pname);
		iv_nav_logo.setVisibility(View.GONE);
		btn_nav_back.setVisibility(View.GONE);
		tv_nav_header.setVisibility(View.VISIBLE);
		iv_nav_sort.setVisibility(View.VISIBLE);
		iv_nav_shake.setVisibility(View.GONE);
	}

	public void setBarTitle(String pname) {
		tv_nav_header.setText(pname);
		iv_nav_logo.setVisibility(View.GONE);
		btn_nav_back.setVisibility(View.GONE);
		tv_nav_header.setVisibility(View.VISIBLE);
		iv_nav_sort.setVisibility(View.GONE);
		iv_nav_shake.setVisibility(View.GONE);
	}

	/**
	 * setActionBarLayout设置actionbar的布局方式
	 * 
	 */
	public void setActionBarLayout(int layoutId) {
		// Stored in a public field so subclasses can reach the bar later. It stays null when the
		// theme has no action bar, and then none of the nav views are bound.
		actionBar = getActionBar();
		if (null != actionBar) {
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);

			LayoutInflater inflator = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflator.inflate(layoutId, null);
			iv_nav_logo = (ImageView) v.findViewById(R.id.iv_nav_logo);
			btn_nav_back = (Button) v.findViewById(R.id.btn_nav_back);
			tv_nav_header = (TextView) v.findViewById(R.id.tv_nav_header);
			iv_nav_sort = (ImageView) v.findViewById(R.id.iv_nav_sort);
			iv_nav_shake = (ImageView) v.findViewById(R.id.iv_nav_shake);
			// 是自定义的布局，而不是默认的标题的位置
			ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// MATCH_PARENT layout params make the inflated view take over the full width and
			// height of the bar.
			actionBar.setCustomView(v, layout);
		}
	}
}
