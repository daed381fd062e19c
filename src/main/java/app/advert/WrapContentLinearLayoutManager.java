/*
 * Lays out items like LinearLayoutManager, but measures every adapter item in onMeasure so the
 * list's height can follow its content. Each item view is taken from the recycler, measured,
 * written with its margins into a shared two-slot array, then recycled. onMeasure sums those sizes
 * along the orientation and takes the cross-axis size from the first item. An EXACTLY height spec
 * then replaces the summed height.
 */
package app.advert;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    /**
     * These match LinearLayoutManager's HORIZONTAL (0) and VERTICAL (1), so getOrientation() can
     * be compared with them directly.
     */
    private static final int VERTICAL = 1;
    private static final int HORIZONTAL = 0;
    private final int[] measuredSize = new int[2];

    private static final int MAX_SIZE = 100;
    private int defaultSize = MAX_SIZE;

    private boolean measured;

    /**
     * Reused buffer filled by measureChild: slot 0 holds width plus horizontal margins, slot 1
     * holds height plus vertical margins.
     */
    private int[] childSize = new int[2];

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation,
                                                        boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler,
                          RecyclerView.State state, int widthSpec,
                          int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        // Example: vertical items 40, 50 and 60 px tall, the first 200 px wide, give height 150
        // and width 200.
        for (int i = 0; i < getItemCount(); i++) {
            try {
                measureChild(recycler, i, widthSpec,
                                                 View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                                                 childSize);

            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            if (getOrientation() == HORIZONTAL) {
                width = width + childSize[0];
                if (i == 0) {
                    height = childSize[1];
                }
            } else {
                height = height + childSize[1];
                if (i == 0) {
                    width = childSize[0];
                }
            }
        }
        // Only EXACTLY replaces the content height with the spec size; the other modes keep the
        // sum.
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }
        setMeasuredDimension(widthSpec, height);
    }

    private void measureChild(RecyclerView.Recycler recycler, int position,
                              int widthSpec, int heightSpec, int[] measuredDimension) {
        View view = recycler.getViewForPosition(position);
        // When no view comes back, the array keeps its previous contents.
        if (view != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            // The child height spec is derived from the given spec, the vertical padding and the
            // child's own layout height.
            int childHeightSpec = ViewGroup.getChildMeasureSpec(
                    heightSpec,
                    getPaddingTop() + getPaddingBottom(),
                    p.height);
            view.measure(widthSpec, childHeightSpec);
            measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
            recycler.recycleView(view);
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler,
                                 RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }
}
