/*
 * Stand-in for ms-square's ExpandableTextView (com.ms.square.android.expandabletextview): a vertical LinearLayout
 * whose TextView shows at most maxCollapsedLines lines (the layout's maxCollapsedLines attribute, else 8); a click
 * on the text or on the toggle shows all lines, the next click collapses it again, and the listener hears each
 * change. It takes its first TextView child as the text (the library's @id/expandable_text) and its other child
 * as the toggle (@id/expand_collapse), shown only when the text is longer; without a TextView child it makes one.
 * No animation, no expand/collapse drawables.
 */
package com.ms.square.android.expandabletextview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    private static final int MAX_COLLAPSED_LINES = 8;

    private TextView textView;
    private View toggleView;
    private int maxCollapsedLines = MAX_COLLAPSED_LINES;
    private boolean collapsed = true;
    private boolean expandable;
    private boolean relayout;
    private OnExpandStateChangeListener listener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("maxCollapsedLines".equals(attrs.getAttributeName(i))) {
                    maxCollapsedLines = attrs.getAttributeIntValue(i, MAX_COLLAPSED_LINES);
                }
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    private void findViews() {
        if (textView != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (textView == null && child instanceof TextView) {
                textView = (TextView) child;
            } else if (toggleView == null) {
                toggleView = child;
            }
        }
        if (textView == null) {
            textView = new TextView(getContext());
            addView(textView, 0);
        }
        textView.setOnClickListener(this);
        if (toggleView != null) {
            toggleView.setOnClickListener(this);
        }
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.listener = listener;
    }

    public void setText(CharSequence text) {
        findViews();
        relayout = true;
        textView.setText(text);
        setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        if (!expandable) {
            return;
        }
        collapsed = !collapsed;
        textView.setMaxLines(collapsed ? maxCollapsedLines : Integer.MAX_VALUE);
        if (listener != null) {
            listener.onExpandStateChanged(textView, !collapsed);
        }
    }

    /** 文字改变后：量出全部行数，超过 maxCollapsedLines 行才可展开 */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!relayout || textView == null || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        if (toggleView != null) {
            toggleView.setVisibility(View.GONE);
        }
        textView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        expandable = textView.getLineCount() > maxCollapsedLines;
        if (!expandable) {
            return;
        }
        if (collapsed) {
            textView.setMaxLines(maxCollapsedLines);
        }
        if (toggleView != null) {
            toggleView.setVisibility(View.VISIBLE);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
