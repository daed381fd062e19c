/*
 * Lets the user edit the nickname. The field is prefilled from the app-wide user data. Pressing
 * complete trims the text, rejects an empty or unchanged value with a toast, and otherwise sends
 * the update. newName keeps the submitted value on the activity, where the callback built with it
 * can reach it.
 */
package com.jalladex.custom.ui.activity.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ApiClient;
import app.distance.ResourceIds;
import util.ToastUtils;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.UserData;
import com.jalladex.custom.ui.BaseActivity;

/**
 * 修改昵称
 */
public class UpdateNameActivity extends BaseActivity implements View.OnClickListener {
    private EditText nameInput;
    private TextView completeButton;
    String newName;

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.activity_update_name;
    }

    @Override
    protected void initViews() {
        this.nameInput = (EditText) findViewById(ResourceIds.ViewIds.update_name_input);
        this.completeButton = (TextView) findViewById(ResourceIds.ViewIds.update_name_complete);
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        ThemeColors.applyTheme(this.completeButton);
    }

    @Override
    protected void initData() {
        UserData userData = AppContext.getInstance().appInfo.userData;
        if (userData != null && userData.nickname != null) {
            this.nameInput.setText(userData.nickname);
            // Placing the cursor after the last character lets the user append or delete right
            // away.
            this.nameInput.setSelection(userData.nickname.length());
        }
    }

    @Override
    protected void initListeners() {
        this.navBar.setHomeAsUp(this);
        this.navBar.setTitle(ResourceIds.StringIds.update_name_title);
        this.completeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any view other than the complete button is ignored.
        if (view.getId() != ResourceIds.ViewIds.update_name_complete) {
            return;
        }
        this.newName = this.nameInput.getText().toString().trim();
        // Whitespace-only input counts as empty because the text was trimmed first.
        if (TextUtils.isEmpty(this.newName)) {
            ToastUtils.show(this, ResourceIds.StringIds.name_not_empty);
            return;
        }
        UserData userData = AppContext.getInstance().appInfo.userData;
        // Example: nickname "Tom" typed as " Tom " trims to "Tom" and is rejected as unchanged.
        // With no user data the comparison is skipped, and any non-empty name is sent.
        if (userData != null && this.newName.equals(userData.nickname)) {
            ToastUtils.show(this, ResourceIds.StringIds.nick_not_change);
            return;
        }
        showDefaultWaitDialog();
        ApiClient.updateUserInfo(this.newName, new UpdateNameCallback(this));
    }
}
