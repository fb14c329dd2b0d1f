/*
 * Draws comma-separated words as one row of rounded outlined boxes, each box and its word in a
 * color from a comma-separated list. setText and setColor split their strings into arrays.
 * onMeasure turns the words into cell rectangles from the current text size and margin, and onDraw
 * outlines each rectangle and centers its word in it, so a measure must come before drawing.
 */
package com.ab.lcb.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ab.lcb.R;

@SuppressLint("DrawAllocation")
public class ColorTextView extends View {

	/**
	 * Fallback palette for setColor when no color string is given.
	 */
	private static String TEXT_COLOR = "#FFA200,#FF5449,#00ABD6,#08AD00,#A56ED9";
	private static final int DEFALUT_PADDING = 10;
	private static final int DEFAULT_MARGIN = 5;
	private static final int DEFAULT_SPACE = 10;

	private String text;
	private String color;
	private int textSize;
	private int margin;

	private String[] textArray = new String[] {};
	private int[] colorArray = new int[] {};;
	private Rect[] rectArray;

	private Paint mPaint;

	public ColorTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.ColorTextView);

		String text = ta.getString(R.styleable.ColorTextView_text);
		String color = ta.getString(R.styleable.ColorTextView_color);
		// Both values are read as plain integers and used as pixels.
		int textSize = ta.getInt(R.styleable.ColorTextView_textSize, 20);
		int margin = ta.getInt(R.styleable.ColorTextView_margin, DEFAULT_MARGIN);

		ta.recycle();

		setText(text);
		setColor(color);
		setTextSize(textSize);
		setMargin(margin);

		mPaint = new Paint();
	}

	public ColorTextView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);

	}

	public ColorTextView(Context context) {
		super(context);

		this.setText("ColorTextView1,ColorTextView2");
		this.setColor(TEXT_COLOR);
		this.setTextSize(20);
		this.setMargin(DEFAULT_MARGIN);

		mPaint = new Paint();
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		// Null or empty text gives no words, so the view measures to just the margin in each
		// direction.
		this.textArray = TextUtils.isEmpty(text) ? new String[0] : text
				.split(",");

		// The cells are measured anew for the new words before the redraw. Words beyond the
		// colors take them again from the first (see onDraw).
		this.requestLayout();
		this.invalidate();
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;

		// Color.parseColor throws IllegalArgumentException on any entry it cannot parse, such as
		// one with a space after the comma.
		String[] strColorArray = TextUtils.isEmpty(color) ? TEXT_COLOR
				.split(",") : color.split(",");
		this.colorArray = new int[strColorArray.length];
		for (int i = 0; i < strColorArray.length; i++) {
			this.colorArray[i] = Color.parseColor(strColorArray[i]);
		}

		this.invalidate();
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		// The size is only stored: it takes effect at the next measure, as no layout is requested
		// here; the same holds for setMargin.
		this.textSize = textSize;
	}

	public int getMargin() {
		return margin;
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int offsetWidth = margin;
		int offsetHeight = margin;

		this.mPaint.setTextSize(this.textSize);
		rectArray = new Rect[textArray.length];
		for (int i = 0; i < textArray.length; i++) {
			this.mPaint.setTextAlign(Paint.Align.CENTER);
			Rect textRect = new Rect();
			this.mPaint.getTextBounds(this.textArray[i], 0,
					this.textArray[i].length(), textRect);

			int cellWidth = textRect.right - textRect.left;
			int cellHeight = textRect.bottom - textRect.top;

			// All cells sit on one row, laid out left to right
			rectArray[i] = new Rect();
			rectArray[i].left = offsetWidth;
			rectArray[i].right = offsetWidth + cellWidth + DEFALUT_PADDING * 2;
			rectArray[i].top = margin;
			rectArray[i].bottom = margin + cellHeight + DEFALUT_PADDING
					* 2;

			// Example: margin 5 and a word bounded 40 by 15 px give the cell left 5, right 65, top
			// 5, bottom 40, then offsetWidth 75 and offsetHeight 45; the last word's trailing
			// space of 10 stays in the measured width.
			offsetWidth += cellWidth + DEFALUT_PADDING * 2 + DEFAULT_SPACE;

			offsetHeight = margin * 2 + cellHeight + DEFALUT_PADDING * 2;
		}

		setMeasuredDimension(
				resolveSizeAndState(offsetWidth, widthMeasureSpec, 0),
				resolveSizeAndState(offsetHeight, heightMeasureSpec, 0));
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		this.mPaint.setStrokeWidth(2);
		this.mPaint.setAntiAlias(true);

		for (int i = 0; i < textArray.length; i++) {
			this.mPaint.setStyle(Paint.Style.STROKE);
			this.mPaint.setColor(this.colorArray[i % colorArray.length]);

			// rectArray comes from onMeasure and matches textArray only if a measure ran after the
			// last setText.
			RectF rectF = new RectF(rectArray[i]);
			canvas.drawRoundRect(rectF, 5, 5, this.mPaint);

			this.mPaint.setStyle(Paint.Style.FILL);
			this.mPaint.setTextAlign(Paint.Align.CENTER);
			this.mPaint.setTextSize(this.textSize);
			Paint.FontMetricsInt fm = this.mPaint.getFontMetricsInt();
			// Baseline that centers the text vertically in the cell
			int y = rectArray[i].top
					+ (rectArray[i].bottom - rectArray[i].top - fm.bottom + fm.top)
					/ 2 - fm.top;

			canvas.drawText(this.textArray[i], rectArray[i].centerX(), y,
					this.mPaint);
		}
	}
}
