/*
 * Draws the header of the topmost visible section over a ListView and translates click positions
 * into section terms. All layout knowledge comes from the SectionedAdapter. dispatchDraw asks it
 * which section the first visible row belongs to and for that section's header view, keeps that
 * view between frames, and draws it after the rows so it sits on top. onItemClick uses the same
 * two mapping methods to route a tap to either the header callback or the row callback.
 */
package com.jalladex.common.viewsupport;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表：当前分组的标题固定在顶部，被下一组的标题顶上去。
 * 适配器需实现 SectionedAdapter，点击按“分组、组内位置”回调。
 */
public class PinnedHeaderListView extends ListView implements AdapterView.OnItemClickListener {

    /**
     * 分组的适配器
     */
    public interface SectionedAdapter extends ListAdapter {
        /** 列表行所在的分组 */
        int getSectionForPosition(int position);

        /** 列表行在组内的位置，分组标题行为 -1 */
        int getPositionInSectionForPosition(int position);

        /** 分组标题，没有标题的分组返回 null */
        View getSectionHeaderView(int section, View convertView, ViewGroup parent);
    }

    /**
     * 分组列表的点击回调
     */
    public static abstract class OnHeaderItemClickListener {
        /** 点击组内的一行 */
        public abstract void onHeaderItemClick(AdapterView<?> parent, View view, int section, int position, long id);

        /** 点击分组标题 */
        public abstract void onItemClick(AdapterView<?> parent, View view, int section, long id);
    }

    private SectionedAdapter sectionedAdapter;
    private OnHeaderItemClickListener headerItemClickListener;
    private View pinnedHeader;
    /**
     * pinnedHeader and pinnedSection cache the last drawn header; -1 means none yet, and
     * setAdapter resets both.
     */
    private int pinnedSection = -1;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The adapter must implement SectionedAdapter, or this cast throws ClassCastException.
        sectionedAdapter = (SectionedAdapter) adapter;
        pinnedHeader = null;
        pinnedSection = -1;
        super.setAdapter(adapter);
    }

    public void setOnItemClickListener(OnHeaderItemClickListener listener) {
        headerItemClickListener = listener;
        // The list registers itself as the plain listener, so no click reaches the section
        // callbacks until this overload is called.
        super.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
        int section = sectionedAdapter.getSectionForPosition(rawPosition);
        int position = sectionedAdapter.getPositionInSectionForPosition(rawPosition);
        // An in-section index of -1 marks a header row, which goes to onItemClick. Other rows go
        // to onHeaderItemClick with their index inside the section.
        if (position == -1) {
            headerItemClickListener.onItemClick(parent, view, section, id);
        } else {
            headerItemClickListener.onHeaderItemClick(parent, view, section, position, id);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // super draws the rows first, so the header drawn afterwards covers them.
        if (sectionedAdapter == null || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        int section = sectionedAdapter.getSectionForPosition(first);
        // The cached header is offered as convertView only for the same section, so the adapter
        // can rebind it instead of inflating. A null return, as for sections without a header,
        // draws nothing.
        View header = sectionedAdapter.getSectionHeaderView(section, section == pinnedSection ? pinnedHeader : null, this);
        if (header == null) {
            return;
        }
        // Measuring and layout run only for a new view or one that requested layout. The header
        // gets the list width and its own natural height, because it is not a child of the list
        // and would otherwise have no size.
        if (header != pinnedHeader || header.isLayoutRequested()) {
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
            header.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        pinnedHeader = header;
        pinnedSection = section;
        // 下一组的标题到顶时把当前标题顶上去
        int offset = 0;
        // When the row after the first visible one is the next header, the pinned header shifts up
        // by how far that row overlaps it. Example: with a header height of 40 and the next
        // header's top at 25, the offset is -15; a top at 40 or more gives 0.
        if (getChildCount() > 1 && sectionedAdapter.getPositionInSectionForPosition(first + 1) == -1) {
            offset = Math.min(0, getChildAt(1).getTop() - header.getHeight());
        }
        canvas.save();
        canvas.translate(0, offset);
        header.draw(canvas);
        canvas.restore();
    }
}
