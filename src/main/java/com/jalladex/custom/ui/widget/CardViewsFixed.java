/*
 * Stacks the adapter's views as overlapping cards: layout puts card i at top i * offsetBottom, so
 * each earlier card shows only a strip, and measuring recomputes that strip from the view height,
 * the last card's height and the card count. Vertical drags move cards directly with child.layout.
 * A tap on a card's strip starts translate animations that lift that card and the ones before it
 * to the top and push the later cards down. The next tap plays them back, and animating and
 * animPosition carry the tapped state from one tap to the next.
 */
package com.jalladex.custom.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ListAdapter;

/**
 * 固定的卡片视图，支持上滑下滑
 */
public class CardViewsFixed extends ViewGroup {
	private String TAG = "CardViews";
	// 用户滑动的步长比例
	private double scrollRatio = 2;
	// 卡片可见区域
	private int offsetBottom = 70;
	/**
	 * Set by slideCards as its animations start and cleared by restoreCards, so it marks the
	 * slid-out state, not a running animation.
	 */
	private boolean animating = false;
	private int animPosition = -1;
	private float downX;
	private float downY;
	// 按下时的纵坐标，downY 随移动更新
	private float startY;

	private int animDuration = 300;

	// 用户滑动阈值
	private int touchSlop = 8;

	// 点击事件，移动小于clickSlop定义为有效点击
	private int clickSlop = 10;

	private double scrollFactor = 0;

	/**
	 * True while calculateOffsetBottom runs; ACTION_MOVE ignores drags meanwhile.
	 */
	private boolean calculating = false;

	public CardViewsFixed(Context context) {
		super(context);
		initTouchSlop();
	}

	public CardViewsFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTouchSlop();
	}

	public CardViewsFixed(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTouchSlop();
	}

	public void initTouchSlop() {
		ViewConfiguration conf = ViewConfiguration.get(getContext());
		touchSlop = conf.getScaledTouchSlop();

		Log.e(TAG, "touchSlop = " + touchSlop);
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Log.e(TAG, " onAttachedToWindow ============== " + getHeight() + " width = " + getWidth());
	}

	protected void dispatchDraw(Canvas canvas) {
		Log.e(TAG, " dispatchDraw ============== ");
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The view then takes the full width and height of the specs whatever their mode, and each
		// card is measured with those same specs.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Log.e(TAG, " onMeasure = ");
		int count = getChildCount();

		int specSize_width = MeasureSpec.getSize(widthMeasureSpec);
		int specSize_height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(specSize_width, specSize_height);
		Log.e(TAG, " specSize_width = " + specSize_width + " specSize_height = " + specSize_height);

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}

		// calculateOffsetBottom reads getHeight() of this view and of the last card, which are
		// sizes from the previous layout pass, not the ones just measured.
		calculateOffsetBottom();
	}

	/**
	 * 从顶部开始逐个摆放卡片，每张卡片比上一张下移 offsetBottom
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Log.e(TAG, "onLayout  changed = " + changed);

		int count = getChildCount();
		// Each card keeps its measured height, so later cards overlap earlier ones; with
		// offsetBottom 200 and three cards the tops are 0, 200 and 400.
		int top = 0;
		Log.e(TAG, "onLayout count = " + count + "l = " + l + " t = " + top + " r = " + r + " b = " + b);
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			Log.e(TAG, "onLayout count = " + count + "l = " + l + " t = " + top + " r = " + r + " b = " + child.getMeasuredHeight() + " child = " + child);
			child.layout(l, top, r, top + child.getMeasuredHeight());
			top += offsetBottom;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// startY keeps the press point for the tap test on release, because downY moves to
			// each new touch point during a drag.
			startY = downY;
			break;

		case MotionEvent.ACTION_MOVE:
			if (animating) {
				return true;
			}
			if (calculating) {
				return true;
			}
			float cx = ev.getX();
			float cy = ev.getY();
			int count = getChildCount();
			float movieY = downY - cy;
			if (movieY > 0) {
				for (int i = 0; i < count; i++) {
					View child = getChildAt(i);
					int t = child.getTop();
					int height = child.getMeasuredHeight();

					// movieY is positive for an upward drag, and small values are rounded: 0.7
					// gives rint 1, 1.9 gives floor(2.1) = 2, and 5 gives ceil(5 / 2) = 3.
					if (movieY > 0 && movieY < 1) {
						scrollFactor = Math.rint(movieY);
					} else if (movieY >= 1 && movieY < scrollRatio) {
						scrollFactor = Math.floor(movieY + 0.2);
					} else {
						scrollFactor = Math.ceil(movieY / scrollRatio);
					}
					// Only a card away from its resting top i * offsetBottom moves: it rises by
					// scrollFactor * i, so lower cards rise faster, and it is clamped at that
					// resting top.
					if (t != offsetBottom * i) {

						double moy = 0;
						if (movieY == 0) {
							return true;
						}
						if (scrollFactor != 0) {
							moy = scrollFactor * i;
						}
						t -= moy;
						Log.e(TAG, "up i = " + i + " l = " + child.getLeft() + " t = " + t + " r = " + child.getRight() + " b = " + child.getBottom() + " moy = " + moy + " movieY = " + movieY);
						if (t < offsetBottom * i) {
							t = offsetBottom * i;
						}
					}
					child.layout(child.getLeft(), t, child.getRight(), t + height);
				}
				requestLayout();
			} else {

				Log.e(TAG, "down  dx = " + downX + " dy = " + downY + " cx = " + cx + " cy = " + cy + " movieY = " + movieY + " count = " + count);
				for (int i = 0; i < count; i++) {
					View child = getChildAt(i);
					int t = child.getTop();
					int height = child.getMeasuredHeight();
					// Downward drags: movieY -5 gives floor(-2.5) = -3, so card i moves down 3 * i
					// px, clamped at i times its own height rather than at i * offsetBottom.
					if (movieY < 0 && movieY > -1) {
						scrollFactor = Math.rint(movieY);
					} else if ((movieY >= -1) && (movieY < -scrollRatio)) {
						scrollFactor = Math.floor(movieY / scrollRatio);
					} else {
						scrollFactor = Math.floor(movieY / scrollRatio);
					}
					if (t != height * i) {
						double moy = 0;
						if (movieY == 0) {
							return true;
						}
						if(scrollFactor!=0){
							moy = scrollFactor * i;
						}
						Log.e(TAG, "down i = " + i + " l = " + child.getLeft() + " t = " + t + " r = " + child.getRight() + " height = " + height + " moy = " + moy + " movieY = " + movieY    );

						t -= moy;

						if (t > height * i) {
							t = height * i;
						}
						Log.e(TAG, "down  t = " + t + " moy = " + moy);
					}
					child.layout(child.getLeft(), t, child.getRight(), t + height);
				}
				scrollFactor = 0;
				requestLayout();
			}
			// Later moves measure from this point, so each ACTION_MOVE applies only the distance
			// since the previous event.
			downY = cy;
			break;
		case MotionEvent.ACTION_UP:

			float upX = ev.getX();
			float upY = ev.getY();
			Log.e(TAG, "up  x = " + Math.abs(downX - upX) + " y = " + Math.abs(downY - upY) + " dx = "+downX+" dy = "+downY +" uy = "+ upY+" ux = "+upX);
			// A tap is a release within clickSlop of the press in x and of startY in y.
			if ((Math.abs(downX - upX) < clickSlop) && (Math.abs(startY - upY) < clickSlop)) {
				for (int i = 0; i < getChildCount(); i++) {
					View v = getChildAt(i);

					RectF rectF;
					// Each card's hit area runs from its top to the next card's top, and the last
					// card uses its full height; with tops 0, 200 and 400, a tap at y 250 picks
					// card 1. Tops are layout positions, which the animations do not change.
					if (i == getChildCount() - 1) {
						int top2 = v.getTop();
						int bottom2 = top2 + v.getMeasuredHeight();
						rectF = new RectF(0, top2, v.getRight(), bottom2);
					} else {
						int top2 = v.getTop();
						int bottom2 = getChildAt(i + 1).getTop();
						rectF = new RectF(0, top2, v.getRight(), bottom2);
					}
					if (rectF.contains(upX, upY)) {

						if (animating) {
							restoreCards(animPosition);
						} else {
							slideCards(i);
						}

						break;
					}
				}
			}
			break;
		}

		return true;
	}

	/**
	 * 将点击位置之后的卡片向下移出，之前的卡片向上移到顶部
	 * 
	 * @param position
	 *            被点击的卡片位置
	 */
	private void slideCards(int position) {
		int count = getChildCount();

		Log.e(TAG, "startAnim  bottom= " + getBottom());
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int t = child.getTop();
			int b = getBottom();
			Log.e(TAG, "startAnim i = " + i + " t = " + child.getTop() + " y = " + child.getBottom() + " parentb = " + getBottom());
			TranslateAnimation ta = null;
			// Later cards move down by this view's bottom coordinate; the tapped card and those
			// above it move up by their own top to end at the top edge, and a card already at 0
			// gets no animation.
			if (i > position) {
				ta = new TranslateAnimation(0, 0, 0, b);
			} else {
				if (t == 0) {
					continue;
				}
				ta = new TranslateAnimation(0, 0, 0, -t);
			}
			// fillAfter keeps each card drawn at its end offset while its layout position stays
			// put.
			ta.setFillAfter(true);
			ta.setDuration(animDuration);
			child.startAnimation(ta);
		}
		animating = true;
		animPosition = position;
	}

	/**
	 * 滑动到之前记录的位置
	 * 
	 * @param position
	 *            动画开始的位置
	 */
	private void restoreCards(int position) {
		if (animPosition == -1) {
			return;
		}

		int count = getChildCount();

		Log.e(TAG, "startAnim  bottom= " + getBottom());
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int t = child.getTop();
			int b = getBottom();
			Log.e(TAG, "restoreAnim i = " + i + " t = " + child.getTop() + " y = " + child.getBottom() + " parentb = " + getBottom());
			TranslateAnimation ta = null;
			// Plays slideCards back: each card starts from the offset slideCards gave it and
			// returns to 0, and fillBefore shows that start offset at once.
			if (i > position) {
				ta = new TranslateAnimation(0, 0, b, 0);
			} else {
				ta = new TranslateAnimation(0, 0, -t, 0);
			}

			ta.setFillBefore(true);
			ta.setFillAfter(true);
			ta.setDuration(animDuration);
			child.startAnimation(ta);
		}
		animating = false;
		animPosition = -1;
	}

	/**
	 * 创建卡片 ，注意为子控件指定事件监听器 ，需要调用requestLayout() 此方法务必在主线程执行
	 */
	@SuppressWarnings("deprecation")
	public void setAdapter(ListAdapter adapter) {

		if (adapter == null) {
			throw new IllegalArgumentException("adapter can not null");
		}
		final int count = adapter.getCount();
		if (count == 0) {
			return;
		}

		removeAllViews();

		for (int i = 0; i < count; i++) {
			View child = adapter.getView(i, null, this);
			System.out.println("=================child========================>" + child);

			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// A view without layout params ends the loop, keeping only the cards added before it.
			if (null == lp) {
				return;
			}
			System.out.println("=================isAdd before========================>" + lp);

			boolean isAdd = addViewInLayout(child, i, lp);

			System.out.println("=================isAdd after========================>" + child);
			Log.e(TAG, " i = " + i + " isAdd = " + isAdd + "child = " + child + " " + lp.height);
		}
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Log.e(TAG, "onSizeChanged w = " + w + " h = " + h + " oldw = " + oldw + " oldh = " + oldh);

	}

	/**
	 * Spreads the space above the last card over the other gaps, capped at that card's height: a
	 * 1000 px view with four 400 px cards gives (1000 - 400) / 3 = 200, while two such cards give
	 * 600, capped to 400.
	 */
	public void calculateOffsetBottom() {
		calculating = true;
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		View child = getChildAt(count - 1);
		int childHeight = child.getHeight();

		if (count == 1) {
			offsetBottom = 0;
		} else {
			offsetBottom = (getHeight() - childHeight) / (count - 1);

			if (offsetBottom > childHeight) {
				offsetBottom = childHeight;
			}
		}

		Log.e(TAG, "calculateOffSetBottom w = " + getWidth() + " h = " + getHeight() + " offSetBottom = " + offsetBottom);
		calculating = false;

		requestLayout();
	}

	/**
	 * Values under 50 are raised to 50, but calculateOffsetBottom then replaces offsetBottom
	 * whenever any card exists.
	 */
	public void setOffSetBottom(int offsetBottom) {
		this.offsetBottom = offsetBottom;

		if (offsetBottom < 50) {
			this.offsetBottom = 50;
		}
		calculateOffsetBottom();
		invalidate();

	}
}
