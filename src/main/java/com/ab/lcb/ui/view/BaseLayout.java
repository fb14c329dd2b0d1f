/*
 * Stacks a shared header bar above a caller-supplied content layout in one RelativeLayout. The
 * constructor adds the header pinned to the top, then adds the content placed below the header's
 * id. Callers then fill the title and right-hand buttons through setTitleAndButton, and attach
 * listeners to the public button and image fields.
 */
package com.ab.lcb.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.lcb.R;

public class BaseLayout extends RelativeLayout {

	public Button btn_back;
	public Button btn_right1;
	public Button btn_right2;

	private TextView tv_header;

	private View ll_header_right;
	private View header_bar;

	public ImageView img_right2;
	public ImageView img_right1;

	@SuppressWarnings("unused")
	private Context mContext;

	@SuppressWarnings("deprecation")
	public BaseLayout(Context context, int layout_id) {
		super(context);
		this.mContext = context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The header goes in first because the content's BELOW rule points at R.id.header_bar,
		// which must be the id of the header layout's root for the rule to anchor.
		this.setHeaderBar(inflater);

		// Inflated with no parent, so the layout's own root layout attributes are dropped and
		// content_lp supplies them.
		View layout = inflater.inflate(layout_id, null);

		RelativeLayout.LayoutParams content_lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		content_lp.addRule(RelativeLayout.BELOW, R.id.header_bar);

		this.addView(layout, content_lp);
	}

	private void setHeaderBar(LayoutInflater inflater) {
		header_bar = inflater.inflate(R.layout.header_bar, null);
		tv_header = (TextView) this.header_bar.findViewById(R.id.tv_header);
		btn_back = (Button) this.header_bar.findViewById(R.id.btn_back);
		btn_right2 = (Button) this.header_bar.findViewById(R.id.btn_right2);
		btn_right1 = (Button) this.header_bar.findViewById(R.id.btn_right1);
		img_right2 = (ImageView) this.header_bar.findViewById(R.id.img_right2);
		img_right1 = (ImageView) this.header_bar.findViewById(R.id.img_right1);
		ll_header_right = this.header_bar.findViewById(R.id.ll_header_right);

		RelativeLayout.LayoutParams header_lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		header_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		this.addView(header_bar, header_lp);

	}

	public void setTitleAndButton(String title) {
		setTitleAndButton(title, "", "");
	}

	// タイトルと右側のボタン
	public void setTitleAndButton(String title, String btnStringOne,
			String btnStringTwo) {

		// The title and both labels must be non-null, since isEmpty is called on each; an empty
		// title removes the title view with GONE.
		if (!title.isEmpty()) {
			tv_header.setVisibility(View.VISIBLE);
			tv_header.setText(title);
		} else {
			tv_header.setVisibility(View.GONE);
		}
		if (btnStringOne.isEmpty() && btnStringTwo.isEmpty()) {
			// INVISIBLE keeps the right group's space in the header.
			ll_header_right.setVisibility(View.INVISIBLE);

			btn_right1.setVisibility(View.VISIBLE);
		} else {
			ll_header_right.setVisibility(View.VISIBLE);
			// The first label hides the second button, and the next check shows it again if the
			// second label is set; with only the second label set, btn_right1 keeps its earlier
			// visibility.
			if (!btnStringOne.isEmpty()) {
				btn_right1.setVisibility(View.VISIBLE);
				btn_right2.setVisibility(View.GONE);
				btn_right1.setText(btnStringOne);
			}

			if (!btnStringTwo.isEmpty()) {
				btn_right2.setVisibility(View.VISIBLE);
				btn_right2.setText(btnStringTwo);
			}
		}

	}
}
