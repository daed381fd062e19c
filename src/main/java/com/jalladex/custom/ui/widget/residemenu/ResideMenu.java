/*
 * Side menu that attachToActivity places inside the activity's window decor. The decor's first
 * child becomes content, stacked above the inflated menu layout, and this view takes its place at
 * index 0. Opening shifts content right by the menu width and shows the menu; closing undoes both.
 * attachToActivity must run before opening, closing or touching, since content is null until then.
 * While the menu is open, dispatchTouchEvent swallows touches on the shifted content and closes on
 * release; while closed, it opens on a long rightward swipe. The back key also closes an open
 * menu.
 */
package com.jalladex.custom.ui.widget.residemenu;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.distance.ResourceIds;

/**
 * 首页侧滑菜单
 */
public class ResideMenu extends FrameLayout {

    /**
     * 菜单打开、关闭的回调
     */
    public interface OnMenuListener {
        void onMenuOpened();

        void onMenuClosed();
    }

    private boolean opened;

    private final LinearLayout leftMenu;

    /** 页面原来的内容，放在菜单之上 */
    private View content;

    private OnMenuListener menuListener;

    private float downX, downY;

    public ResideMenu(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.layout_reside_menu, this);
        leftMenu = (LinearLayout) findViewById(ResourceIds.ViewIds.layout_left_menu);
        // Focusable in touch mode so that requestFocus in openMenu can route key events such as
        // Back to this view.
        setFocusableInTouchMode(true);
    }

    /**
     * 挂到 activity 的窗口上：页面内容移到菜单之上
     */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor must have a first child; that view is moved here, not copied.
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        // Index 0 places this view behind any other children of the decor.
        decor.addView(this, 0);
    }

    /**
     * 左侧菜单的内容
     */
    public void addMenuItem(View item) {
        leftMenu.addView(item, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenuListener(OnMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * 打开菜单：页面内容右移，露出左侧菜单
     */
    public void openMenu() {
        opened = true;
        leftMenu.setVisibility(VISIBLE);
        content.setTranslationX(leftMenu.getWidth());
        requestFocus();
        if (menuListener != null) {
            menuListener.onMenuOpened();
        }
    }

    /**
     * 关闭菜单
     */
    public void closeMenu() {
        opened = false;
        leftMenu.setVisibility(INVISIBLE);
        content.setTranslationX(0);
        if (menuListener != null) {
            menuListener.onMenuClosed();
        }
    }

    /** 右滑打开菜单；打开时点页面内容关闭菜单 */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch at or right of the content's shifted left edge is on the content. The whole
        // gesture is consumed and the menu closes when it is released.
        if (opened && ev.getX() >= content.getTranslationX()) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                closeMenu();
            }
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (!opened && ev.getAction() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            // With a width of 1080, dx must exceed 270 (integer division) and be more than twice
            // the vertical travel.
            if (dx > getWidth() / 4 && dx > 2 * Math.abs(ev.getY() - downY)) {
                openMenu();
            }
        }
        // Events still reach the children as usual, so the opening swipe is also delivered to the
        // content.
        return super.dispatchTouchEvent(ev);
    }

    /** 打开时返回键关闭菜单 */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (opened && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // ACTION_DOWN is consumed as well, so the activity never sees this Back press.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                closeMenu();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
