/*
 * Places its children left to right in rows, starting a new row when a child would pass the right
 * padding. Each child's computed bounds are stored in a table keyed by the child. onMeasure fills
 * that table and onLayout applies it, so layout relies on a measure pass having run first;
 * children with no entry are not placed.
 */
package com.jalladex.custom.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Hashtable;

public class NextLineLayout extends LinearLayout{
			private class ChildBounds {int left,top,right,bottom;};
			Hashtable childBounds = new Hashtable();
			int currentLeft, currentRight, rowTop, currentBottom;
			public NextLineLayout(Context context, AttributeSet attrs) {
				super(context, attrs);
			}

			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				int parentWidth = MeasureSpec.getSize(widthMeasureSpec);

				int childCount = getChildCount();
				currentLeft = 0;
				currentRight = 0;
				rowTop = 5;
				currentBottom = 0;
				int lastIdx = 0;
				int lastTop = 0;

				for (int i = 0; i < childCount; i++) {
					View child = getChildAt(i);
					// Zero specs are UNSPECIFIED mode, so each child reports its own preferred
					// size regardless of the parent's width.
					child.measure(0, 0);

					int prefHeight = child.getMeasuredHeight();
					
					ChildBounds bounds = new ChildBounds();

					// i - lastIdx is the child's index within its row; lastIdx marks the index
					// where the current row began.
					currentLeft = getChildLeft(i - lastIdx, i);

					currentRight = currentLeft + child.getMeasuredWidth();
					if (currentRight > parentWidth - getPaddingRight()) {
						lastIdx = i;
						currentLeft = getPaddingLeft();
						currentRight = currentLeft + child.getMeasuredWidth();
						// The new row's top is the previous row's top plus this child's height and
						// a 5-pixel gap.
						rowTop =  lastTop + prefHeight + 5;
					}

					currentBottom = rowTop + child.getMeasuredHeight();
					lastTop = rowTop;
					bounds.left = currentLeft;
					// The child is placed 3 pixels below its row top, while its bottom stays at
					// rowTop plus its height.
					bounds.top = rowTop +3;
					bounds.right = currentRight;
					bounds.bottom = currentBottom;
					childBounds.put(child, bounds);

				}

				// Height is the bottom of the last child placed, or zero when there are no
				// children.
				setMeasuredDimension(parentWidth, currentBottom);
			}

			@Override
			protected LayoutParams generateDefaultLayoutParams() {
				return new LayoutParams(0, 0);
			}

			@Override
			protected void onLayout(boolean changed, int l, int t, int r, int b) {
				int childCount = getChildCount();

				for (int j = 0; j < childCount; j++) {
					View child = getChildAt(j);

					ChildBounds bnds = (ChildBounds) childBounds.get(child);

					if (bnds != null) {
						child.layout(bnds.left, bnds.top, bnds.right, bnds.bottom);
					}
				}
			}

			public NextLineLayout(Context context) {
				super(context);
			}
			public NextLineLayout(Context context, int layerType, int renderNodeRange) {
				super(context);
			}
			// Left edge of a child: the padding plus the widths of the earlier children in its row, 8 apart.
			public int getChildLeft(int currentRowNum, int totalNum) {
				if (currentRowNum > 0) {
					// Recurses once per earlier child in the row: with left padding 0 and widths
					// 40 and 50, the third child starts at 0+40+8+50+8 = 106.
					return getChildLeft(currentRowNum - 1, totalNum - 1) + getChildAt(totalNum - 1).getMeasuredWidth() + 8;
				} else {
					return getPaddingLeft();
				}
			}
		}
