/*
 * Hosts the four home tabs in one container. A RadioGroup selects the tab, and showFragment adds
 * that tab's fragment on first use, shows it and hides the others. It also recolours the tab
 * labels and sets the title bar. Fragments are tagged home_tab_0 to home_tab_3, so after
 * recreation onCreate picks up the restored ones from the FragmentManager instead of adding
 * duplicates. Fragments switch tabs through startFragment, which goes through the same RadioGroup
 * so the buttons stay in step.
 */
package com.ab.lcb.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ab.lcb.R;
import com.ab.lcb.base.BaseFragmentActivity;
import com.ab.lcb.fragment.AssetFragment;
import com.ab.lcb.fragment.BaseFragment;
import com.ab.lcb.fragment.ChoiceFragment;
import com.ab.lcb.fragment.MoreFragment;
import com.ab.lcb.fragment.ProductFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 首页：精选、产品、资产、账户四个标签，每个标签对应一个Fragment
 * 标签切换时显示对应的Fragment(其余隐藏)并设置标题栏
 */
public class HomeActivity extends BaseFragmentActivity implements
		BaseFragment.OnStartFragmentListener {

	/**
	 * Indexed by the same tab numbers as rbTabs and mFragments, giving the title for each tab.
	 */
	private static final String[] TAB_NAMES = { "精选", "产品", "资产", "账户" };
	private static final String TAG_PREFIX = "home_tab_";

	private RadioGroup rgTabs;
	private RadioButton[] rbTabs = new RadioButton[4];
	private Fragment[] mFragments = new Fragment[4];
	/**
	 * -1 means no tab is shown yet, so the first showFragment never returns early and hides any
	 * restored fragment other than the chosen one.
	 */
	private int mCurrentIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		rgTabs = (RadioGroup) findViewById(R.id.rgHmTabs);
		rbTabs[FRAGMENTCHOICE] = (RadioButton) findViewById(R.id.rbHmChoice);
		rbTabs[FRAGMENTPRD] = (RadioButton) findViewById(R.id.rbHmProduct);
		rbTabs[FRAGMENTASSET] = (RadioButton) findViewById(R.id.rbHmAsset);
		rbTabs[FRAGMENTMORE] = (RadioButton) findViewById(R.id.rbHmMore);

		// 界面重建时FragmentManager已恢复之前加入的Fragment
		FragmentManager fm = getSupportFragmentManager();
		for (int i = 0; i < mFragments.length; i++) {
			mFragments[i] = fm.findFragmentByTag(TAG_PREFIX + i);
		}

		rgTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbHmChoice:
					showFragment(FRAGMENTCHOICE);
					break;
				case R.id.rbHmProduct:
					showFragment(FRAGMENTPRD);
					break;
				case R.id.rbHmAsset:
					showFragment(FRAGMENTASSET);
					break;
				case R.id.rbHmMore:
					showFragment(FRAGMENTMORE);
					break;
				default:
					break;
				}
			}
		});
		// 默认显示精选
		rgTabs.check(R.id.rbHmChoice);
	}

	/**
	 * Fragment要求切换标签，例如FRAGMENTPRD切到产品
	 */
	@Override
	public void startFragment(int option) {
		// Checking the button fires the listener, which calls showFragment; option must be a valid
		// index into rbTabs.
		rgTabs.check(rbTabs[option].getId());
	}

	/**
	 * 显示第index个标签的Fragment(第一次显示时创建)，隐藏其余的，并设置标题栏
	 */
	private void showFragment(int index) {
		// Also absorbs a repeated check of the current tab, so the transaction and the title bar
		// are not redone.
		if (index == mCurrentIndex) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < mFragments.length; i++) {
			if (i == index) {
				if (mFragments[i] == null) {
					mFragments[i] = createFragment(i);
					ft.add(R.id.flHmContent, mFragments[i], TAG_PREFIX + i);
				} else {
					ft.show(mFragments[i]);
				}
			} else if (mFragments[i] != null) {
				ft.hide(mFragments[i]);
			}
			// Labels are recoloured in the same loop: the selected tab gets the first colour and
			// every other tab the second.
			rbTabs[i].setTextColor(Color.parseColor(i == index ? "#ffa200" : "#acacac"));
		}
		ft.commit();
		mCurrentIndex = index;

		switch (index) {
		case FRAGMENTCHOICE:
			// 活动中心(左)和摇一摇(右)图标
			setBarTitleAndLeftIconAndRightIcon(TAB_NAMES[index]);
			break;
		case FRAGMENTMORE:
			// 设置图标
			setBarTitleAndRightIcon(TAB_NAMES[index]);
			break;
		default:
			setBarTitle(TAB_NAMES[index]);
			break;
		}
	}

	private Fragment createFragment(int index) {
		switch (index) {
		case FRAGMENTPRD:
			return new ProductFragment();
		case FRAGMENTASSET:
			return new AssetFragment();
		case FRAGMENTMORE:
			return new MoreFragment();
		default:
			// Any index other than the three named tabs, FRAGMENTCHOICE included, gets a
			// ChoiceFragment.
			return new ChoiceFragment();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
