/*
 * Binds each product Result in the list to a row view that may be recycled, setting texts,
 * visibility and click handlers on every call. The logo, activity rows and buy button each log an
 * analytics click. If a user is signed in, they open the in-app browser at the product's public
 * URL, with the source, account and token placeholders filled in; otherwise they open the login
 * screen. The share button sets the share content through the JsCallInterface, opens the share
 * panel and reports a successful share back through that same object. lastTime drops a success
 * that arrives within a second of the previous one.
 */
package com.ab.lcb.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.lcb.R;
import com.ab.lcb.activity.AnBangBrowserActivity;
import com.ab.lcb.activity.LoginActivity;
import com.ab.lcb.model.Result;
import com.ab.lcb.model.ShareBean;
import com.ab.lcb.model.User;
import com.ab.lcb.share.JsCallInterface;
import com.ab.lcb.utils.ImageUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

import java.util.HashMap;
import java.util.List;

/**
 * Row adapter over Result items; it keeps an Activity for opening the share panel, separate from
 * the Context passed to the base class.
 */
public class ProductListAdapter extends BaseListAdapter<Result> {
	private Activity mActivity;
	/**
	 * Share helper from the caller: each share click sets its content and registers a listener on
	 * its controller before the panel opens, and it receives the success report.
	 */
	private JsCallInterface shareBoard;
	/**
	 * Milliseconds of the last successful share callback, shared by all rows; a success within
	 * 1000 ms of the previous one is not reported but still resets this time.
	 */
	private long lastTime;

	public ProductListAdapter(Context context, List<Result> values,
			Activity activity, JsCallInterface jsCallback) {
		super(context, values);
		this.shareBoard = jsCallback;
		mActivity = activity;
	}

	/**
	 * A recycled convertView reuses the ViewHolder stored in its tag; otherwise the layout is
	 * inflated and each child is looked up once. Because rows are reused, every text and
	 * visibility is set on each call, and listeners are replaced so they capture this position's
	 * Result.
	 */
	@Override
	protected View getItemView(View convertView, final int position) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.prd_list_item, null);
			holder.rl_logo = (RelativeLayout) convertView
					.findViewById(R.id.rl_logo);
			holder.iv_prd_logo = (ImageView) convertView
					.findViewById(R.id.iv_prd_logo);
			holder.iv_ishot = (ImageView) convertView
					.findViewById(R.id.iv_ishot);
			holder.tv_title_left = (TextView) convertView
					.findViewById(R.id.tv_title_left);
			holder.tv_value_left = (TextView) convertView
					.findViewById(R.id.tv_value_left);
			holder.tv_prd_name = (TextView) convertView
					.findViewById(R.id.tv_prd_name);
			holder.tv_prd_type = (TextView) convertView
					.findViewById(R.id.tv_prd_type);
			holder.tv_title_right = (TextView) convertView
					.findViewById(R.id.tv_title_right);
			holder.tv_value_right = (TextView) convertView
					.findViewById(R.id.tv_value_right);
			holder.ll_countprice = (LinearLayout) convertView
					.findViewById(R.id.ll_countprice);
			holder.rl_countprice_left = (RelativeLayout) convertView
					.findViewById(R.id.rl_countprice_letf);
			holder.rl_countprice_right = (RelativeLayout) convertView
					.findViewById(R.id.rl_countprice_right);
			holder.tv_title3 = (TextView) convertView
					.findViewById(R.id.tv_title3);
			holder.tv_value3 = (TextView) convertView
					.findViewById(R.id.tv_value3);
			holder.tv_standardtitle = (TextView) convertView
					.findViewById(R.id.tv_standardtitle);
			holder.tv_standardvalue = (TextView) convertView
					.findViewById(R.id.tv_standardvalue);
			holder.ll_act = (LinearLayout) convertView
					.findViewById(R.id.ll_act);
			holder.ll_act1 = (LinearLayout) convertView
					.findViewById(R.id.ll_act1);
			holder.ll_act2 = (LinearLayout) convertView
					.findViewById(R.id.ll_act2);
			holder.tv_act1 = (TextView) convertView.findViewById(R.id.tv_act1);
			holder.tv_act2 = (TextView) convertView.findViewById(R.id.tv_act2);
			holder.btn_share = (Button) convertView
					.findViewById(R.id.btn_share);
			holder.btn_buy = (Button) convertView.findViewById(R.id.btn_buy);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// shareData is rebuilt on each bind and passed to every browser intent, so the opened page
		// can share this product.
		final Result res = mValues.get(position);
		final ShareBean shareData = new ShareBean();
		shareData.setId(res.getId());
		shareData.setPicShareUrl(res.getPicShareUrl());
		shareData.setPname(res.getPname());
		shareData.setPublicUrl(res.getPublicUrl());
		shareData.setSlogan(res.getSlogan());
		ImageUtils.displayImage(res.getPicUrl(), holder.iv_prd_logo);
		// Maps the pclass2 code to a category label; unlisted codes such as 9 get a blank label,
		// so a recycled row does not keep the previous one.
		switch (res.getPclass2()) {
		case 4:
			holder.tv_prd_type.setText("保险");
			break;
		case 5:
			holder.tv_prd_type.setText("基金");
			break;
		case 6:
			holder.tv_prd_type.setText("银行");
			break;
		case 7:
			holder.tv_prd_type.setText("P2P");
			break;
		case 8:
			holder.tv_prd_type.setText("证券");
			break;
		case 10:
			holder.tv_prd_type.setText("无抵押");
			break;
		case 11:
			holder.tv_prd_type.setText("众筹股权");
			break;
		case 12:
			holder.tv_prd_type.setText("保障");
			break;
		case 13:
			holder.tv_prd_type.setText("生活消费");
			break;
		default:
			holder.tv_prd_type.setText("");
			break;
		}
		// Any non-zero isHot shows the badge, and 0 hides it.
		if (res.getIsHot() == 0) {
			holder.iv_ishot.setVisibility(View.GONE);
		} else {
			holder.iv_ishot.setVisibility(View.VISIBLE);
		}
		// Names longer than ten characters are cut to their first eleven plus "..."; a
		// 15-character name shows 11 characters and the ellipsis. getPname must not be null.
		if (res.getPname().length() > 10)
			holder.tv_prd_name.setText(res.getPname().substring(0, 11) + "...");
		else {
			holder.tv_prd_name.setText(res.getPname());
		}

		// These texts are set even when the count-price block below ends up hidden.
		holder.tv_title_left.setText(res.getShowTitle1());
		holder.tv_title_right.setText(res.getShowTitle2());
		holder.tv_value_left.setText(res.getShowValue1());
		holder.tv_value_right.setText(res.getShowValue2());
		holder.tv_title3.setText(res.getShowTitle3());
		holder.tv_value3.setText(res.getShowValue3());
		holder.tv_standardtitle.setText(res.getStandardtitle());
		holder.tv_standardvalue.setText(res.getStandardvalue());
		// Logo click logs a Click event of type PrdName with the product name before checking
		// sign-in.
		holder.rl_logo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, String> keyValuePairs = new HashMap<String, String>();
				keyValuePairs.put("type", "PrdName");
				keyValuePairs.put("prdname", res.getPname());
				MobclickAgent.onEvent(mContext, "Click", keyValuePairs);

				if (User.getCurrentUser(mContext) != null) {
					// The public URL is trimmed and its placeholders are filled in order:
					// @srcType@ becomes 3, then the signed-in user's account id and token.
					// getCurrentUser is called again for each value.
					String url = res.getPublicUrl().trim()
							.replace("@srcType@", "3")
							.replace("@AccountID@",
									User.getCurrentUser(mContext).getAccountid())
							.replace("@AccessToken@",
									User.getCurrentUser(mContext).getToken());
					Intent intent = new Intent(mContext,
							AnBangBrowserActivity.class).putExtra("", "详情")
							.putExtra("url", url).putExtra("mPageName", "详情")
							.putExtra("isShare", "分享")
							.putExtra("res", shareData);
					mContext.startActivity(intent);
				} else {
					goLogin();
				}
			}
		});
		// The count-price block shows when either pair is complete (title and value both
		// non-empty), and each half then shows only if its own pair is complete. Example: title3
		// and value3 set but no standard value gives a visible block, a visible left half and a
		// hidden right half. All four getters must return non-null strings.
		if ((!res.getShowTitle3().isEmpty() && !res.getShowValue3().isEmpty())
				|| (!res.getStandardtitle().isEmpty() && !res
						.getStandardvalue().isEmpty())) {
			holder.ll_countprice.setVisibility(View.VISIBLE);
			if (!res.getShowValue3().isEmpty()
					&& !res.getShowTitle3().isEmpty()) {
				holder.rl_countprice_left.setVisibility(View.VISIBLE);
			} else {
				holder.rl_countprice_left.setVisibility(View.GONE);
			}
			if (!res.getStandardtitle().isEmpty()
					&& !res.getStandardvalue().isEmpty()) {
				holder.rl_countprice_right.setVisibility(View.VISIBLE);
			} else {
				holder.rl_countprice_right.setVisibility(View.GONE);
			}

		} else {
			holder.ll_countprice.setVisibility(View.GONE);
		}
		// Only the first two activity entries are shown.
		switch (res.getLcbProductActivityList().size()) {
		// With no activities, the block and both rows are hidden.
		case 0:
			holder.ll_act.setVisibility(View.GONE);
			holder.ll_act1.setVisibility(View.GONE);
			holder.ll_act2.setVisibility(View.GONE);
			break;
		// With one activity, only the first row is shown; the second is hidden explicitly in case
		// a recycled row had shown it.
		case 1:
			holder.ll_act.setVisibility(View.VISIBLE);
			holder.ll_act1.setVisibility(View.VISIBLE);
			holder.ll_act2.setVisibility(View.GONE);
			// An activity row opens the product's own public URL, not a per-activity link, under
			// the activity-detail page name.
			holder.ll_act1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					HashMap<String, String> keyValuePairs = new HashMap<String, String>();
					keyValuePairs.put("type", "PrdActivity_one");
					keyValuePairs.put("prdname", res.getPname());
					MobclickAgent.onEvent(mContext, "Click", keyValuePairs);
					if (User.getCurrentUser(mContext) != null) {
						String url = res.getPublicUrl().trim()
								.replace("@srcType@", "3")
								.replace(
										"@AccountID@",
										User.getCurrentUser(mContext)
												.getAccountid())
								.replace(
										"@AccessToken@",
										User.getCurrentUser(mContext)
												.getToken());
						Intent intent = new Intent(mContext,
								AnBangBrowserActivity.class)
								.putExtra("", "详情").putExtra("url", url)
								.putExtra("mPageName", "活动详情")
								.putExtra("isShare", "分享")
								.putExtra("res", shareData);
						mContext.startActivity(intent);
					} else {
						goLogin();
					}
				}
			});
			holder.tv_act1.setText(res
					.getLcbProductActivityList().get(0).getTitle());
			break;
		// Both rows get titles and listeners; the two listeners differ only in the event type they
		// log.
		default: // two or more
			holder.ll_act.setVisibility(View.VISIBLE);
			holder.ll_act1.setVisibility(View.VISIBLE);
			holder.tv_act1.setText(res
					.getLcbProductActivityList().get(0).getTitle());
			holder.ll_act2.setVisibility(View.VISIBLE);
			holder.tv_act2.setText(res
					.getLcbProductActivityList().get(1).getTitle());
			holder.ll_act1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					HashMap<String, String> keyValuePairs = new HashMap<String, String>();
					keyValuePairs.put("type", "PrdActivity_one");
					keyValuePairs.put("prdname", res.getPname());
					MobclickAgent.onEvent(mContext, "Click", keyValuePairs);
					if (User.getCurrentUser(mContext) != null) {
						String url = res.getPublicUrl().trim()
								.replace("@srcType@", "3")
								.replace(
										"@AccountID@",
										User.getCurrentUser(mContext)
												.getAccountid())
								.replace(
										"@AccessToken@",
										User.getCurrentUser(mContext)
												.getToken());
						Intent intent = new Intent(mContext,
								AnBangBrowserActivity.class)
								.putExtra("", "详情").putExtra("url", url)
								.putExtra("mPageName", "活动详情")
								.putExtra("isShare", "分享")
								.putExtra("res", shareData);
						mContext.startActivity(intent);
					} else {
						goLogin();
					}
				}
			});
			holder.ll_act2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					HashMap<String, String> keyValuePairs = new HashMap<String, String>();
					keyValuePairs.put("type", "PrdActivity_two");
					keyValuePairs.put("prdname", res.getPname());
					MobclickAgent.onEvent(mContext, "Click", keyValuePairs);
					if (User.getCurrentUser(mContext) != null) {
						String url = res.getPublicUrl().trim()
								.replace("@srcType@", "3")
								.replace(
										"@AccountID@",
										User.getCurrentUser(mContext)
												.getAccountid())
								.replace(
										"@AccessToken@",
										User.getCurrentUser(mContext)
												.getToken());
						Intent intent = new Intent(mContext,
								AnBangBrowserActivity.class)
								.putExtra("", "详情").putExtra("url", url)
								.putExtra("mPageName", "活动详情")
								.putExtra("isShare", "分享")
								.putExtra("res", shareData);
						mContext.startActivity(intent);
					} else {
						goLogin();
					}
				}
			});
			break;
		}
		// Share requires a signed-in user, yet the shared URL has its account and token
		// placeholders removed, so the link carries only the source type.
		holder.btn_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, String> keyValuePairs = new HashMap<String, String>();
				keyValuePairs.put("prdname", res.getPname());
				MobclickAgent.onEvent(mContext, "Share", keyValuePairs);
				if (User.getCurrentUser(mContext) != null) {
					String url = res.getPublicUrl().trim()
							.replace("@srcType@", "3")
							.replace("@AccountID@", "")
							.replace("@AccessToken@", "");
					shareBoard.setShareContent(res.getPicShareUrl(),
							res.getPname(), res.getSlogan(), url);
					// The listener is both registered on the controller and passed to openShare.
					// It unregisters itself on completion, whatever the result, so listeners from
					// earlier clicks do not pile up.
					final SnsPostListener snsPostListener = new SnsPostListener() {
						@Override
						public void onStart() {
						}

						@Override
						public void onComplete(SHARE_MEDIA platform, int eCode,
								SocializeEntity entity) {
							// Only eCode 200 counts as success. The report carries the user's
							// account and token, the product id, the platform's media type code
							// and the row position, and the user is read again at callback time.
							if (eCode == 200) {
								if ((System.currentTimeMillis() - lastTime) > 1000) {
									User user = User
											.getCurrentUser(mContext);
									shareBoard.getShareData(
											user.getAccountid(),
											user.getToken(),
											res.getId() + "",
											JsCallInterface.getMediaType(platform)
													+ "", position);
								}
								lastTime = System.currentTimeMillis();
							}
							shareBoard.mController.unregisterListener(this);
						}
					};
					// Registration must come before openShare so the completion callback reaches
					// this listener.
					shareBoard.mController.registerListener(snsPostListener);
					shareBoard.mController.openShare(mActivity,
							snsPostListener);
				} else {
					goLogin();
				}
			}
		});
		// Buy follows the logo flow but logs type buy and gives the browser the purchase-details
		// page name.
		holder.btn_buy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, String> keyValuePairs = new HashMap<String, String>();
				keyValuePairs.put("type", "buy");
				keyValuePairs.put("prdname", res.getPname());
				MobclickAgent.onEvent(mContext, "Click", keyValuePairs);
				if (User.getCurrentUser(mContext) != null) {
					String url = res.getPublicUrl().trim()
							.replace("@srcType@", "3")
							.replace("@AccountID@",User.getCurrentUser(mContext).getAccountid())
							.replace("@AccessToken@",User.getCurrentUser(mContext).getToken());
					Intent intent = new Intent(mContext,AnBangBrowserActivity.class)
							.putExtra("", "购买详情").putExtra("url", url)
							.putExtra("mPageName", "购买详情")
							.putExtra("isShare", "分享")
							.putExtra("res", shareData);
					mContext.startActivity(intent);
				} else {
					goLogin();
				}
			}
		});

		return convertView;
	}

	/**
	 * Caches one row's child views, so findViewById runs only when a row is first inflated.
	 */
	final class ViewHolder {
		RelativeLayout rl_logo;
		ImageView iv_prd_logo;
		ImageView iv_ishot;
		TextView tv_title_left;
		TextView tv_value_left;
		TextView tv_prd_name;
		TextView tv_prd_type;
		TextView tv_title_right;
		TextView tv_value_right;
		TextView tv_prd_desc;
		TextView tv_prd_share;
		TextView tv_prd_zan;
		LinearLayout ll_countprice;
		RelativeLayout rl_countprice_left;
		RelativeLayout rl_countprice_right;
		TextView tv_title3;
		TextView tv_value3;
		TextView tv_standardtitle;
		TextView tv_standardvalue;
		LinearLayout ll_act;
		LinearLayout ll_act1;
		TextView tv_act1;
		LinearLayout ll_act2;
		TextView tv_act2;
		Button btn_share;
		Button btn_buy;
	}

	/**
	 * Opens the login screen; each click handler falls back to it when no user is signed in.
	 */
	public void goLogin() {
		Intent intent = new Intent(mContext, LoginActivity.class);
		mContext.startActivity(intent);
	}

}
