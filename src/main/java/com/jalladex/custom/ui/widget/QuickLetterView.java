/*
 * Draws a vertical column of letter strings and reports which one the finger is over. init must
 * run before letters are drawn or touched, since it supplies the list, its size and the text size.
 * Touches pick a letter from the y position and redraw it highlighted; the listener is told only
 * when the picked index changes.
 */
package com.jalladex.custom.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public class QuickLetterView extends View {
	private int textSize;
	private List<String> letters=null;
	private int letterCount;
	/** 选中 */
	private int selectedIndex = -1;
	private Paint paint = new Paint();
	/** 是否按下 */
	private boolean touching = false;
	private LetterSelectListener touchListener;

    public void setOnTouchingLetterChangedListener(
            LetterSelectListener onLetterTouched){
        this.touchListener = onLetterTouched;
    }

	public QuickLetterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public QuickLetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuickLetterView(Context context) {
		super(context);
	}

	public void init(Activity activity, List<String> letters) {
		this.letters = letters;
		// The count is stored once, so later changes to the list's size are not seen by drawing or
		// touch handling.
		letterCount = letters.size();
	       // 设置字体
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		//FLOAT 类型
		textSize = (int)(13 * metrics.density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 按下时改变背景颜色.
		if(touching)
			canvas.drawColor(Color.parseColor("#40000000"));

		if(null != letters && !letters.isEmpty()) {
			int l = getHeight();// 获取对应高度
			int w = getWidth(); // 获取对应宽度
			int multiH = 50; // 间距
			// Each letter gets an equal share of the height left after a 50-pixel margin; 570
			// pixels and 26 letters give 20 each.
			int height = (l - multiH) / letterCount; // 获取每一个letter的高度

			for (int i = 0; i < letterCount; i++) {
				paint.setTypeface(Typeface.DEFAULT_BOLD);
				paint.setTextSize(textSize);// 设置字体大小
				paint.setAntiAlias(true); // 设置画笔的锯齿效果
				// 选中的状态
				if (i == selectedIndex) {
					paint.setColor(Color.parseColor("#06559b"));
					paint.setFakeBoldText(true); // 设置字体为粗体
				} else {
					paint.setColor(Color.parseColor("#848484"));
				}

	            float xPos = w / 2 - paint.measureText(letters.get(i)) / 2;
	            // The baseline sits at the bottom of the letter's slot plus 10.
	            float yPos = height * i + height + 10;
	            canvas.drawText(letters.get(i), xPos, yPos, paint);
	            // Reset clears the selected colour and fake bold, which is why typeface, size and
	            // anti-alias are set again on every pass.
	            paint.reset();
			}
		}
	}

	/**
	 * 判断选中
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldSelectedIndex = selectedIndex;
		// Uses the full view height, not the drawn slots: at height 570 with 26 letters, y = 100
		// gives 100/570*26 ≈ 4.56, truncated to index 4.
		final int c = (int) (y / getHeight() * letterCount);
		switch (action) {
		case MotionEvent.ACTION_UP:
			touching = false;
			selectedIndex = -1;
			invalidate();
			break;
		case MotionEvent.ACTION_DOWN:
			touching = true;
			if (oldSelectedIndex != c) {
				// Without a listener the selection is never updated, so no letter is highlighted.
				if (touchListener != null && c >= 0 && c < letterCount) {
					touchListener.onTouchingLetterChanged(letters.get(c));
					selectedIndex = c;
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (oldSelectedIndex != c) {
				if (touchListener != null && c >= 0 && c < letterCount) {
					touchListener.onTouchingLetterChanged(letters.get(c));
					selectedIndex = c;
					invalidate();
				}
			}
			break;
		}
		// Every event is reported as consumed, including actions this switch ignores.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * 选中接口
	 *
	 */
	public interface LetterSelectListener {
		public void onTouchingLetterChanged(String s);
	}
}
