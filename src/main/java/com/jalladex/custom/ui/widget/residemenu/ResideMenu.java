package com.jalladex.custom.ui.widget.residemenu;

import android.content.Context;
import android.widget.FrameLayout;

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

    public ResideMenu(Context context) {
        super(context);
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * 关闭菜单
     */
    public void closeMenu() {
        opened = false;
        setVisibility(GONE);
    }
}
