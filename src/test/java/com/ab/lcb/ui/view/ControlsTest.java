package com.ab.lcb.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;

import com.ab.lcb.AppTestBase;
import com.ab.lcb.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class ControlsTest extends AppTestBase {

	@Test
	public void baseLayoutPutsHeaderBarOverThePage() {
		BaseLayout frame = new BaseLayout(context, R.layout.activity_shopsetting);
		frame.setTitleAndButton("店铺设置", "保存", "");
		frame.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		frame.layout(0, 0, 480, 800);
		View header = frame.findViewById(R.id.header_bar);
		View page = frame.getChildAt(1);
		assertTrue(page.findViewById(R.id.et_nickname) != null);
		assertEquals(0, header.getTop());
		assertEquals(48 * context.getResources().getDisplayMetrics().density, header.getHeight(), 2);
		assertEquals(header.getBottom(), page.getTop());
		assertEquals(800, page.getBottom());
		assertTrue(showsText(header, "店铺设置"));
		assertTrue(showsText(header, "保存"));
		assertEquals(View.GONE, frame.btn_right2.getVisibility());

		frame.setTitleAndButton("");
		assertEquals(View.GONE, header.findViewById(R.id.tv_header).getVisibility());
		assertEquals(View.INVISIBLE, header.findViewById(R.id.ll_header_right).getVisibility());
	}

	@Test
	public void colorTextViewDrawsOneCellPerWordInItsColour() {
		ColorTextView tags = new ColorTextView(context, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.text, "保本,灵活")
				.addAttribute(R.attr.color, "#FF0000,#00FF00")
				.addAttribute(R.attr.margin, "5")
				.build());
		tags.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		final List<RectF> cells = new ArrayList<RectF>();
		final List<Integer> colours = new ArrayList<Integer>();
		final List<String> words = new ArrayList<String>();
		tags.draw(new Canvas() {
			@Override
			public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
				cells.add(new RectF(rect));
				colours.add(paint.getColor());
			}

			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				words.add(text + "@" + paint.getColor());
			}
		});
		assertEquals("[保本@" + 0xFFFF0000 + ", 灵活@" + 0xFF00FF00 + "]", words.toString());
		assertEquals("[" + 0xFFFF0000 + ", " + 0xFF00FF00 + "]", colours.toString());
		assertEquals(5f, cells.get(0).left, 0);
		assertEquals(5f, cells.get(1).top, 0);
		assertTrue("cells run left to right", cells.get(1).left > cells.get(0).right);
		assertEquals(cells.get(1).right + 10, tags.getMeasuredWidth(), 0);
		assertEquals(cells.get(1).bottom + 5, tags.getMeasuredHeight(), 0);
	}

	@Test
	public void colorTextViewTakesMoreWordsThanColoursAndEveryConstructor() {
		ColorTextView styled = new ColorTextView(context, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.text, "保本").build(), 0);
		styled.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		assertTrue(styled.getMeasuredWidth() > 0);

		// one word shown, then six words against the five default colours: the sixth takes the first
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ColorTextView tags = new ColorTextView(context);
		tags.setText("一");
		activity.setContentView(tags);
		shadowOf(Looper.getMainLooper()).idle();
		tags.setText("一,二,三,四,五,六");
		shadowOf(Looper.getMainLooper()).idle();
		final List<Integer> colours = new ArrayList<Integer>();
		tags.draw(new Canvas() {
			@Override
			public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
				colours.add(paint.getColor());
			}
		});
		assertEquals(6, colours.size());
		assertEquals(colours.get(0), colours.get(5));
	}
}
