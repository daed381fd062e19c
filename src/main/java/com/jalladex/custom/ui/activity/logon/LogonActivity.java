/*
 * Signs a user in with mobile number and password, adding an image code field only after a failed
 * answer carries a code image URL. Clicks are routed by view id in onClick, and the confirm button
 * runs logon(), which checks the fields, shows a wait dialog and calls ApiClient.login with this
 * activity as the callback. onResult closes the dialog and then either reveals the code field or
 * saves the session, broadcasts USER_LOG_IN and finishes. The screen also finishes when a
 * USER_LOG_IN or REGISTER_FINISHED event arrives from another screen, and it takes a mobile number
 * back from the password recovery screen.
 */
package com.jalladex.custom.ui.activity.logon;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.ApiRequest;
import app.api.HttpResult;
import app.distance.ResourceIds;
import app.net.ActivityNavigator;
import app.net.ImageLoader;
import app.net.JsonUtil;
import util.ToastUtils;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.ui.BaseActivity;

/**
 * 登录：手机号 + 密码（服务器要求时再加验证码）
 */
public class LogonActivity extends BaseActivity implements View.OnClickListener, ApiRequest.ResultCallback {
    private View rootLayout;
    EditText mobileInput;
    EditText passwordInput;
    private View codeLayout;
    private EditText codeInput;
    private ImageView codeImage;
    private TextView quickLogonText;
    private TextView forgetPasswordText;
    private TextView newUserButton;
    private TextView confirmButton;
    // 登录过期或购票途中要求登录
    private boolean relogon;
    /**
     * Holds the mobile number as read at the last submit, so onResult saves the session under this
     * value and not under whatever the field holds when the answer comes.
     */
    private String mobile;

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.activity_logon;
    }

    @Override
    protected void initViews() {
        this.rootLayout = findViewById(ResourceIds.ViewIds.layout_logon);
        this.mobileInput = (EditText) findViewById(ResourceIds.ViewIds.logon_mobile_edittext);
        this.passwordInput = (EditText) findViewById(ResourceIds.ViewIds.logon_pwd_edittext);
        this.codeLayout = findViewById(ResourceIds.ViewIds.logon_code_layout);
        this.codeInput = (EditText) findViewById(ResourceIds.ViewIds.logon_code_edittext);
        this.codeImage = (ImageView) findViewById(ResourceIds.ViewIds.logon_code_image);
        this.quickLogonText = (TextView) findViewById(ResourceIds.ViewIds.logon_quick_text);
        this.forgetPasswordText = (TextView) findViewById(ResourceIds.ViewIds.logon_forget_pwd_text);
        this.newUserButton = (TextView) findViewById(ResourceIds.ViewIds.logon_new_user_btn);
        this.confirmButton = (TextView) findViewById(ResourceIds.ViewIds.logon_confirm_btn);
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        ThemeColors.applyTheme(this.confirmButton);
        ThemeColors.applyTheme(this.newUserButton, 12);
    }

    @Override
    protected void initData() {
        // A missing "STATUS" extra counts as false, so a plain start leaves the mobile field
        // empty. This line reads mobileInput, so it relies on initViews having run first.
        this.relogon = getIntent().getBooleanExtra("STATUS", false);
        if (this.relogon) {
            // 重新登录时带出上次登录的手机号
            this.mobileInput.setText(AppContext.getInstance().prefs.getLoginUserName());
        }
    }

    @Override
    protected void initListeners() {
        this.navBar.setHomeAsUp(this);
        this.navBar.setTitle(ResourceIds.StringIds.common_logon);
        // Taps on the background reach onClick, which hides the soft keyboard.
        this.rootLayout.setOnClickListener(this);
        this.quickLogonText.setOnClickListener(this);
        this.forgetPasswordText.setOnClickListener(this);
        this.newUserButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Branches compare view ids, so a clicked view whose id has no branch is ignored.
        int id = view.getId();
        if (id == ResourceIds.ViewIds.logon_confirm_btn) {
            logon();
        } else if (id == ResourceIds.ViewIds.logon_new_user_btn) {
            ActivityNavigator.openRegister(this);
        } else if (id == ResourceIds.ViewIds.logon_forget_pwd_text) {
            ActivityNavigator.openForgetPassword(this);
        } else if (id == ResourceIds.ViewIds.logon_quick_text) {
            ActivityNavigator.openQuickLogon(this);
        } else if (id == ResourceIds.ViewIds.layout_logon) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void logon() {
        // The trimmed number is stored in the field before validation, so a failed check still
        // replaces the previous value.
        this.mobile = this.mobileInput.getText().toString().trim();
        if (!InputChecks.checkMobile(this, this.mobile)) {
            return;
        }
        String password = this.passwordInput.getText().toString().trim();
        // The password is trimmed too, so one made only of spaces counts as empty.
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(this, ResourceIds.StringIds.pwd_not_empty);
            return;
        }
        // The code stays empty while the code row is hidden, so the first attempt always sends an
        // empty code.
        String code = "";
        // The row becomes visible only in onResult and is never hidden again here, so after one
        // request for a code every later attempt must pass checkCode.
        if (this.codeLayout.getVisibility() == View.VISIBLE) {
            code = this.codeInput.getText().toString().trim();
            if (!InputChecks.checkCode(this, code)) {
                return;
            }
        }
        // The wait dialog is closed in onResult, whatever the outcome.
        showDefaultWaitDialog();
        ApiClient.login(this.mobile, password, code, this);
    }

    @Override
    public void onResult(String identifier, HttpResult result) {
        dismissProgressDialog();
        if (!result.isSuccess()) {
            // 服务器要求输入验证码
            if (!TextUtils.isEmpty(result.codeUrl)) {
                this.codeLayout.setVisibility(View.VISIBLE);
                // Clears a code typed for the previous image, because that code no longer applies.
                this.codeInput.setText("");
                ImageLoader.display(result.codeUrl, this.codeImage, 0);
            }
            // Every failure, with a code image or without one, goes on to handleActionResult.
            handleActionResult(1, identifier, result);
            return;
        }
        // The session id is read from the "session_id" key of the answer's data and stored with
        // the mobile number from the last submit.
        AppContext.getInstance().saveLoginSession(this.mobile, JsonUtil.getString(result.data, "session_id"));
        // Other screens listening for USER_LOG_IN hear of the sign-in, and this screen is itself
        // registered for that event in addReceiverActions.
        postEvent("USER_LOG_IN", 0, null);
        finish();
    }

    @Override
    protected void addReceiverActions(IntentFilter filter) {
        super.addReceiverActions(filter);
        // Either event closes this screen in onAction, so a sign-in finished on the quick logon or
        // register screen also removes this one.
        filter.addAction("USER_LOG_IN");
        filter.addAction("REGISTER_FINISHED");
    }

    @Override
    public void onAction(String event, int type, Bundle extra) {
        // 快捷登录或注册成功后关闭登录页
        if (event.equals("USER_LOG_IN") || event.equals("REGISTER_FINISHED")) {
            finish();
            return;
        }
        // Other events keep the base class handling.
        super.onAction(event, type, extra);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 找回密码后带回手机号，用新密码登录
        if (requestCode == 13 && resultCode == RESULT_OK && data != null) {
            // Any other request code, a cancelled result or missing data leaves both fields as
            // they were.
            this.mobileInput.setText(data.getStringExtra("MOBILE"));
            this.passwordInput.setText("");
        }
    }
}
