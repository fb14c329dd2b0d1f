/*
 * Base activity that replaces the system action bar with a custom layout holding a back icon, a
 * title and a right icon. Subclasses use setBarTitle or setBarTitleAndRightIcon to fill it in. The
 * back icon, the hardware back key and onBackPressed all end by finishing the activity. onCreate
 * must run first, because it inflates the bar and binds the view fields the other methods use.
 */
package com.ab.lcb.base;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.lcb.R;
import com.ab.lcb.activity.LoginActivity;
import com.ab.lcb.app.AnBangApp;

/**
 * 
 * <p>
 *  BaseActivity用于公共操作如setActionBarLayout actionbar监听 onbackPressed等
 * </p>
 * 
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
		
	/**
	 * mContext 和mApp 分别为全局Context和AnBangApp的实例
	 */
	protected Context mContext = this;
	/**
	 * App singleton obtained when the activity is constructed, so it is ready before onCreate
	 * runs.
	 */
	protected AnBangApp mApp = AnBangApp.getInstance();

	// 初始化
	public ImageView btn_back;// 加载actionbar的左侧返回键侧
	public TextView tv_header;// 加载actionbar的标题
	private ImageView iv_rIcon;// 加载actionbar的右侧按钮ISHOW等

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The bar is installed only while mContext still refers to this activity, which is the
		// value its field initializer gives it.
		if (mContext == this) {
			super.onCreate(savedInstanceState);
			setActionBarLayout(R.layout.actionbar_diy_layout);
		}
	}

	/**
	 * 重写onKeyDown 按下返回键时 调用onBackPressed 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down event is handled, so holding the back key does not close several
		// screens. Returning true consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 重写actionbar的监听事件 根据事件执行响应的操作是
	 * 
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgAbReturn:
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
		// finish() is called before the default back handling, so the activity closes even if that
		// handling would not close it.
		finish();
		super.onBackPressed();
	}

	/**
	 * 设置actionbar的标题
	 * @param pname 标题内容
	 * 
	 */
	public void setBarTitleAndRightIcon(String pname) {
		// Requires setActionBarLayout to have run with a non-null action bar. Otherwise tv_header
		// and iv_rIcon are still null.
		tv_header.setText(pname);
		iv_rIcon.setVisibility(View.VISIBLE);
	}
	
	public void setBarTitle(String pname) {
		tv_header.setText(pname);
		iv_rIcon.setVisibility(View.GONE);
	}

	/**
	 * 设置actionbar的显示、隐藏
	 * 
	 */
	public void hideActionBar() {
		// Assumes the activity has an action bar; getActionBar() returns null when the theme
		// provides none.
		this.getActionBar().hide();
	}
	
	public void showActionBar() {
		this.getActionBar().show();
	}
	
	/**
	 * setActionBarLayout设置actionbar的布局方式
	 * 
	 */
	public void setActionBarLayout(int layoutId) {
		ActionBar actionBar = getActionBar();
		// With no action bar the method does nothing, and btn_back, tv_header and iv_rIcon stay
		// unset.
		if (null != actionBar) {
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);

			LayoutInflater inflator = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflator.inflate(layoutId, null);
			btn_back = (ImageView) v.findViewById(R.id.imgAbReturn);
			// Both icons send clicks to this activity's onClick. The base onClick handles only the
			// back icon's id, so a click on the right icon does nothing unless onClick is
			// overridden.
			btn_back.setOnClickListener(this);
			iv_rIcon = (ImageView) v.findViewById(R.id.iv_rIcon);
			iv_rIcon.setOnClickListener(this);
			tv_header = (TextView) v.findViewById(R.id.tv_header);
			// 是自定义的布局，而不是默认的标题的位置
			ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// MATCH_PARENT in both directions makes the custom view fill the whole bar instead of
			// sitting in the title slot.
			actionBar.setCustomView(v, layout);
		}
	}
	/**
	 * Opens the login screen without finishing this activity, so this screen is still on the back
	 * stack after login.
	 */
	public void goLogin() {
		Intent intent = new Intent(mContext, LoginActivity.class);
		this.startActivity(intent);
	}
}
