/*
 * Vertical LinearLayout that puts a text header above its content and a text footer below it. Each
 * is loadingHeight tall and pushed out of view by a negative margin, and is revealed by scrolling
 * the whole layout. Touches are taken over once a vertical move passes the touch slop while the
 * subclass reports the content at its top (or bottom); the layout then scrolls by half the
 * finger's travel. Releasing past loadingHeight sets refreshing, holds the header or footer in
 * view and calls the refresh hook; otherwise the layout scrolls back. onRefreshComplete resets
 * everything, and each move back is animated through the Scroller and computeScroll.
 */
package com.jalladex.custom.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import app.distance.ResourceIds;

/**
 * 下拉刷新的容器：内容到顶时下拉露出头部，松手超过头部高度即刷新，
 * onRefreshComplete() 后收回。子类说明内容何时到顶、到底。
 */
public abstract class PullToRefreshBase extends LinearLayout {

    /** 下拉距离与手指移动距离之比 */
    static final float FRICTION = 2.0f;

    /**
     * Pull direction: none, header side with the finger moving down, or footer side with the
     * finger moving up.
     */
    static final int PULL_NONE = 0;
    static final int PULL_START = 1;
    static final int PULL_END = 2;

    /**
     * 下拉刷新的回调
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final TextView headerView;
    private final TextView footerView;
    /**
     * 60 dp in pixels, used both as the header and footer height and as the release threshold.
     */
    private final int loadingHeight;
    private final int touchSlop;
    private final Scroller scroller;
    private OnRefreshListener refreshListener;
    /**
     * Y position of the last ACTION_DOWN; every pull distance is measured from it.
     */
    private float startY;
    private int pulling = PULL_NONE;
    /**
     * True from a release past the threshold until onRefreshComplete; meanwhile touches are
     * neither intercepted nor turned into pulls.
     */
    private boolean refreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
        // At density 2 this gives 120 px.
        loadingHeight = (int) (60 * getResources().getDisplayMetrics().density);

        headerView = createLoadingView(context, ResourceIds.StringIds.pull_to_refresh_pull_label);
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight);
        // The negative top margin places the header above the layout's top edge, and a negative
        // scrollY reveals it.
        headerParams.topMargin = -loadingHeight;
        addView(headerView, headerParams);

        footerView = createLoadingView(context, ResourceIds.StringIds.pull_to_refresh_from_bottom_pull_label);
        LayoutParams footerParams = new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight);
        // The footer sits below the bottom edge in the same way, and a positive scrollY reveals
        // it.
        footerParams.bottomMargin = -loadingHeight;
        addView(footerView, footerParams);
    }

    private TextView createLoadingView(Context context, int textId) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(textId);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 布局里的子控件加在底部之后，把底部移回最后
        removeView(footerView);
        addView(footerView);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /** 内容已在顶部，可以下拉 */
    protected abstract boolean isReadyForPullStart();

    /** 内容已在底部，可以上拉 */
    protected boolean isReadyForPullEnd() {
        // Pull-up is off by default; a subclass overrides this to allow it.
        return false;
    }

    /** 下拉松手后开始刷新 */
    protected void onPullStartRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /** 上拉松手后开始刷新 */
    protected void onPullEndRefresh() {
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * 刷新完成，收回头部（底部）
     */
    public void onRefreshComplete() {
        // Can be called when no refresh is running; it still resets both labels and scrolls back
        // to 0.
        refreshing = false;
        pulling = PULL_NONE;
        headerView.setText(ResourceIds.StringIds.pull_to_refresh_pull_label);
        footerView.setText(ResourceIds.StringIds.pull_to_refresh_from_bottom_pull_label);
        smoothScrollTo(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Once detectPull sees a pull it returns true, so the rest of the gesture comes to
        // onTouchEvent here instead of to the child.
        return !refreshing && detectPull(event);
    }

    /**
     * 按下时记下位置；移动超过 touchSlop 且内容到顶（底）时开始下拉（上拉）
     */
    private boolean detectPull(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startY = event.getY();
            // Each new press clears the previous direction.
            pulling = PULL_NONE;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && pulling == PULL_NONE) {
            float dy = event.getY() - startY;
            // A positive dy means the finger moved down. With a slop of 16, dy = 20 with the
            // content at its top starts PULL_START.
            if (dy > touchSlop && isReadyForPullStart()) {
                pulling = PULL_START;
            } else if (dy < -touchSlop && isReadyForPullEnd()) {
                pulling = PULL_END;
            }
        }
        // The direction is fixed for the rest of the gesture, because a move is only checked while
        // it is still PULL_NONE.
        return pulling != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing) {
            return super.onTouchEvent(event);
        }
        if (!detectPull(event)) {
            // When no child took the touch, returning true for ACTION_DOWN keeps the gesture
            // coming here, so a later move can still start a pull.
            return event.getAction() == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
        }
        // Dividing by FRICTION halves the travel: a 240 px downward drag gives an offset of -120,
        // which fully shows a 120 px header.
        int offset = Math.round((startY - event.getY()) / FRICTION);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (pulling == PULL_START) {
                    // Clamped at 0 so that dragging back past the start point does not reveal the
                    // footer.
                    scrollTo(0, Math.min(0, offset));
                    headerView.setText(-offset >= loadingHeight
                            ? ResourceIds.StringIds.pull_to_refresh_release_label
                            : ResourceIds.StringIds.pull_to_refresh_pull_label);
                } else {
                    scrollTo(0, Math.max(0, offset));
                    footerView.setText(offset >= loadingHeight
                            ? ResourceIds.StringIds.pull_to_refresh_from_bottom_release_label
                            : ResourceIds.StringIds.pull_to_refresh_from_bottom_pull_label);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Tests the actual scroll distance, so ACTION_CANCEL also starts a refresh when
                // the pull went past the threshold.
                if (Math.abs(getScrollY()) >= loadingHeight) {
                    startRefresh();
                } else {
                    pulling = PULL_NONE;
                    smoothScrollTo(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        refreshing = true;
        if (pulling == PULL_START) {
            headerView.setText(ResourceIds.StringIds.pull_to_refresh_refreshing_label);
            // Parks the layout so that the whole header stays visible while refreshing.
            smoothScrollTo(-loadingHeight);
            onPullStartRefresh();
        } else {
            footerView.setText(ResourceIds.StringIds.pull_to_refresh_from_bottom_refreshing_label);
            smoothScrollTo(loadingHeight);
            onPullEndRefresh();
        }
    }

    private void smoothScrollTo(int y) {
        // Stops any running animation so the new one starts from the current scrollY; each move
        // lasts 300 ms.
        scroller.forceFinished(true);
        scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), 300);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Called while drawing; postInvalidate keeps requesting frames until the scroller reaches
        // its end.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }
}
