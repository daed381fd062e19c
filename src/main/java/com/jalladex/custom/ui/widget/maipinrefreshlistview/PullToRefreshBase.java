/*
 * Adds a subclass-created content view, a pull-direction mode and a two-way refresh listener to
 * the pull-to-refresh container it extends. The two readiness overrides combine the mode with the
 * subclass's isContentAtStart and isContentAtEnd. The two refresh overrides forward to the
 * listener.
 */
package com.jalladex.custom.ui.widget.maipinrefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 可下拉刷新、上拉加载更多的容器，内容控件由子类创建
 */
public abstract class PullToRefreshBase<T extends View>
        extends com.jalladex.custom.ui.widget.pulltorefresh.PullToRefreshBase {

    /**
     * 允许的拉动方向
     */
    public enum Mode {
        /** 只能下拉 */
        PULL_FROM_START,
        /** 只能上拉 */
        PULL_FROM_END,
        /** 上下都可以 */
        BOTH
    }

    /**
     * 下拉、上拉分别回调
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    /**
     * Defaults to pull-down only, so pull-up stays off until setMode changes it.
     */
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> refreshListener2;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Called from the constructor, before subclass fields are initialised, so implementations
        // must not rely on those fields.
        refreshableView = createRefreshableView(context, attrs);
        // Index 1 needs the superclass constructor to have added at least one child already, or
        // addView throws.
        addView(refreshableView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        refreshListener2 = listener;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // PULL_FROM_START and BOTH allow a pull from the start; PULL_FROM_END blocks it.
        return mode != Mode.PULL_FROM_END && isContentAtStart();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return mode != Mode.PULL_FROM_START && isContentAtEnd();
    }

    /** 内容已滚到顶部 */
    protected abstract boolean isContentAtStart();

    /** 内容已滚到底部 */
    protected abstract boolean isContentAtEnd();

    @Override
    protected void onPullStartRefresh() {
        super.onPullStartRefresh();
        // The listener is optional; without one, a pull-down still runs the superclass handling,
        // while a pull-up does nothing here.
        if (refreshListener2 != null) {
            refreshListener2.onPullDownToRefresh(this);
        }
    }

    @Override
    protected void onPullEndRefresh() {
        if (refreshListener2 != null) {
            refreshListener2.onPullUpToRefresh(this);
        }
    }
}
