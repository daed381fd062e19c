/*
 * Changes the password: on the complete button it checks the old password, the new one and its
 * confirmation, then calls ApiClient.changePassword. Only this one request reports to onResult, so
 * onResult never looks at the identifier and closes the page on any success.
 */
package com.jalladex.custom.ui.activity.logon;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.ApiRequest;
import app.api.HttpResult;
import app.distance.ResourceIds;
import util.ToastUtils;

import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.ui.BaseActivity;

/**
 * 修改密码：原密码 + 新密码
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener, ApiRequest.ResultCallback {
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private TextView completeButton;

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.activity_reset_password;
    }

    @Override
    protected void initViews() {
        this.oldPasswordInput = (EditText) findViewById(ResourceIds.ViewIds.reset_pwd_oldpwd);
        this.newPasswordInput = (EditText) findViewById(ResourceIds.ViewIds.reset_pwd_newpwd);
        this.confirmPasswordInput = (EditText) findViewById(ResourceIds.ViewIds.reset_pwd_confirm_pwd);
        this.completeButton = (TextView) findViewById(ResourceIds.ViewIds.reset_pwd_complete);
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        ThemeColors.applyTheme(this.completeButton);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        this.navBar.setHomeAsUp(this);
        this.navBar.setTitle(ResourceIds.StringIds.reset_pwd_title);
        this.completeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != ResourceIds.ViewIds.reset_pwd_complete) {
            return;
        }
        String oldPassword = this.oldPasswordInput.getText().toString().trim();
        // The old password only has to be non-empty; the 6 to 16 length rule applies to the new
        // password alone.
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtils.show(this, ResourceIds.StringIds.pwd_not_empty);
            return;
        }
        String password = this.newPasswordInput.getText().toString().trim();
        String confirmPassword = this.confirmPasswordInput.getText().toString().trim();
        // checkNewPassword runs before the sameness test, so a too-short new password reports that
        // even when it matches the old one.
        if (!InputChecks.checkNewPassword(this, password, confirmPassword)) {
            return;
        }
        // Both values are trimmed, so "abc123 " and "abc123" count as the same password here.
        if (password.equals(oldPassword)) {
            ToastUtils.show(this, ResourceIds.StringIds.password_not_change);
            return;
        }
        showDefaultWaitDialog();
        ApiClient.changePassword(oldPassword, password, this);
    }

    @Override
    public void onResult(String identifier, HttpResult result) {
        // The wait dialog opened in onClick is closed before the outcome is handled.
        dismissProgressDialog();
        if (!result.isSuccess()) {
            // On failure the page stays open and the fields keep what was typed.
            handleActionResult(1, identifier, result);
            return;
        }
        ToastUtils.show(this, ResourceIds.StringIds.update_success);
        finish();
    }
}
