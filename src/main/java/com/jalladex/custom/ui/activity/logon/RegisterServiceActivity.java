/*
 * Shows the service agreement layout with a back-enabled, titled navigation bar; it loads no data
 * and sets no listeners of its own.
 */
package com.jalladex.custom.ui.activity.logon;

import app.distance.ResourceIds;

import com.jalladex.custom.ui.BaseActivity;

/**
 * 用户服务协议
 */
public class RegisterServiceActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.activity_register_service;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        this.navBar.setHomeAsUp(this);
        this.navBar.setTitle(ResourceIds.StringIds.register_service_title);
    }
}
