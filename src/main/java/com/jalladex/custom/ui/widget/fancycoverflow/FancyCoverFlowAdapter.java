/*
 * Adapter base for the cover flow. getView is final and hands every call to getCoverFlowItem,
 * passing the recycled view on as reusableView.
 */
package com.jalladex.custom.ui.widget.fancycoverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * FancyCoverFlow 的适配器，子类用 getCoverFlowItem 提供每一项
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return getCoverFlowItem(position, convertView, parent);
    }

    public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);
}
