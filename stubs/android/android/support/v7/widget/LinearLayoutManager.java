/*
 * Stand-in for recyclerview-v7's LinearLayoutManager: lays out all the adapter's items one after another,
 * left to right (HORIZONTAL) or top to bottom (VERTICAL; reverseLayout puts the last item first), and sizes a
 * wrap_content RecyclerView to its items.
 */
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    int mOrientation;
    private final boolean mReverseLayout;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    /**
     * Any orientation value is accepted here and in setOrientation; the library's
     * LinearLayoutManager throws IllegalArgumentException for anything but HORIZONTAL and
     * VERTICAL.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        mOrientation = orientation;
        mReverseLayout = reverseLayout;
    }

    public void setOrientation(int orientation) {
        if (orientation != mOrientation) {
            mOrientation = orientation;
            requestLayout();
        }
    }

    public int getOrientation() {
        return mOrientation;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    /**
     * Every item is laid out on each pass, and no scroll method is overridden, so nothing scrolls;
     * the library lays out only enough items to fill the view, recycles the rest and scrolls.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        removeAndRecycleAllViews(recycler);
        int count = getItemCount();
        int offset = mOrientation == HORIZONTAL ? getPaddingLeft() : getPaddingTop();
        for (int i = 0; i < count; i++) {
            View view = recycler.getViewForPosition(mReverseLayout ? count - 1 - i : i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            if (mOrientation == HORIZONTAL) {
                int left = offset + lp.leftMargin;
                int top = getPaddingTop() + lp.topMargin;
                layoutDecorated(view, left, top, left + width, top + height);
                offset = left + width + lp.rightMargin;
            } else {
                int left = getPaddingLeft() + lp.leftMargin;
                int top = offset + lp.topMargin;
                layoutDecorated(view, left, top, left + width, top + height);
                offset = top + height + lp.bottomMargin;
            }
        }
    }

    /** wrap_content 时按子项定大小 */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        onLayoutChildren(recycler, state);
        int along = 0;
        int across = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int height = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            along += mOrientation == HORIZONTAL ? width : height;
            across = Math.max(across, mOrientation == HORIZONTAL ? height : width);
        }
        int paddingX = getPaddingLeft() + getPaddingRight();
        int paddingY = getPaddingTop() + getPaddingBottom();
        int width = (mOrientation == HORIZONTAL ? along : across) + paddingX;
        int height = (mOrientation == HORIZONTAL ? across : along) + paddingY;
        setMeasuredDimension(chooseSize(widthSpec, width, getMinimumWidth()), chooseSize(heightSpec, height, getMinimumHeight()));
    }
}
