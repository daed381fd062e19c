/*
 * Top navigation bar whose child views come from an inflated layout. onFinishInflate finds the
 * home area, icon, title and action container, and every later call shows, hides or fills them. A
 * click on the home area runs homeBackListener if one is set, and otherwise finishes the stored
 * activity. A menu item click goes to the NavigationCallback together with the NavigationMenuItem
 * kept in the view's tag. themeColor colors the home icon and all menu texts, including items
 * created later. A one-pixel line is drawn along the bottom edge until hideDivider is called.
 */
package com.jalladex.custom.ui.widget.navigation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.distance.ResourceIds;

/**
 * 页面顶部的导航条：左边返回，中间标题，右边菜单（布局 layout_nav_bar）
 */
public class NavBarLayout extends RelativeLayout implements View.OnClickListener {

    private View homeLayout;
    private ImageView homeIcon;
    private TextView titleView;
    private LinearLayout actionLayout;

    /**
     * Set by setHomeAsUp; it is finished on a home click only when no homeBackListener is set.
     */
    private Activity homeActivity;
    private View.OnClickListener homeBackListener;
    private NavigationCallback menuListener;
    /**
     * Starts as the title's inflated text color and is applied to each menu item as it is created.
     */
    private int themeColor;

    private final Paint dividerPaint = new Paint();
    private boolean dividerVisible = true;

    public NavBarLayout(Context context) {
        super(context);
    }

    public NavBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The setters below dereference these views, so they must not be called before inflation
        // has finished.
        homeLayout = findViewById(ResourceIds.ViewIds.layout_nav_bar_home);
        homeIcon = (ImageView) findViewById(ResourceIds.ViewIds.nav_bar_icon);
        titleView = (TextView) findViewById(ResourceIds.ViewIds.nav_bar_title);
        actionLayout = (LinearLayout) findViewById(ResourceIds.ViewIds.layout_nav_bar_action);
        homeLayout.setOnClickListener(this);
        // Takes the layout's title color as the default theme color, used until setThemeColor is
        // called.
        themeColor = titleView.getCurrentTextColor();
        dividerPaint.setColor(getResources().getColor(ResourceIds.ColorIds.recharge_divider));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * 返回图标和菜单文字的颜色
     */
    public void setThemeColor(int color) {
        themeColor = color;
        // Recolors only the items already in actionLayout; items added afterwards get themeColor
        // in setNavBarMenuListener.
        homeIcon.setColorFilter(color);
        for (int i = 0; i < actionLayout.getChildCount(); i++) {
            // Every child must hold a TextView with this id; items inflated by
            // setNavBarMenuListener do.
            TextView text = (TextView) actionLayout.getChildAt(i).findViewById(ResourceIds.ViewIds.nav_bar_action_visiable_item_text);
            text.setTextColor(color);
        }
    }

    public void setNavBarBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    /**
     * 显示返回，点击关闭页面
     */
    public void setHomeAsUp(Activity activity) {
        homeActivity = activity;
        homeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 点击返回时改为调用此监听（不再直接关闭页面）
     */
    public void setHomeBackListener(View.OnClickListener listener) {
        homeBackListener = listener;
    }

    public void showMenu() {
        actionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 由回调创建右侧菜单，点击菜单项交给回调处理
     */
    public void setNavBarMenuListener(NavigationCallback listener) {
        menuListener = listener;
        // Clearing the old views first means that calling this again replaces the menu instead of
        // appending to it.
        actionLayout.removeAllViews();
        // The listener must not be null. Views are added in list order, and NavigationItem keeps
        // that list sorted by order.
        NavigationItem navItem = listener.createNavigationItem();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (NavigationMenuItem menuItem : navItem.menuItems) {
            View itemView = inflater.inflate(ResourceIds.LayoutIds.layout_nav_bar_active_item, actionLayout, false);
            TextView text = (TextView) itemView.findViewById(ResourceIds.ViewIds.nav_bar_action_visiable_item_text);
            // A zero id means no title or no icon, so the inflated default is left in place.
            if (menuItem.titleId != 0) {
                text.setText(menuItem.titleId);
            }
            if (menuItem.iconId != 0) {
                text.setCompoundDrawablesWithIntrinsicBounds(menuItem.iconId, 0, 0, 0);
            }
            text.setTextColor(themeColor);
            itemView.setVisibility(menuItem.visible ? View.VISIBLE : View.GONE);
            // The tag carries the menu item back to onClick, which casts it.
            itemView.setTag(menuItem);
            itemView.setOnClickListener(this);
            actionLayout.addView(itemView);
        }
        // The callback receives the item only after all of its views exist.
        listener.onNavigationItemCreated(navItem);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * 恢复初始状态：无返回、无标题、无菜单，并隐藏（页面自带导航时用）
     */
    public void init() {
        // Clears the back handling, title and menu. themeColor and the divider setting are kept.
        homeActivity = null;
        homeBackListener = null;
        menuListener = null;
        homeLayout.setVisibility(View.GONE);
        titleView.setText("");
        actionLayout.removeAllViews();
        actionLayout.setVisibility(View.GONE);
        setVisibility(View.GONE);
    }

    public void hideDivider() {
        dividerVisible = false;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dividerVisible) {
            // Drawn after the children so the line sits on top of them; y = height - 1 is the last
            // pixel row.
            canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, dividerPaint);
        }
    }

    @Override
    public void onClick(View v) {
        // Compares by identity. The only other views given this listener are menu item views,
        // whose tag is a NavigationMenuItem.
        if (v == homeLayout) {
            if (homeBackListener != null) {
                homeBackListener.onClick(v);
            } else if (homeActivity != null) {
                homeActivity.finish();
            }
        } else if (menuListener != null) {
            menuListener.onMenuItemClick((NavigationMenuItem) v.getTag());
        }
    }
}
