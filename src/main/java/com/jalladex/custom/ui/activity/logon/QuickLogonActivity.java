/*
 * Logs in with a mobile number and an SMS code instead of a password. The get-code button
 * validates the number and has SmsCodeCountdown request the code. The complete button validates
 * the number and the code, then calls ApiClient.login with an empty password. onResult separates
 * the two replies by identifier. A sent code starts the countdown, and a successful login stores
 * the session, posts a logged-in event and closes the page.
 */
package com.jalladex.custom.ui.activity.logon;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.ApiRequest;
import app.api.HttpResult;
import app.distance.ResourceIds;
import app.net.JsonUtil;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.ui.BaseActivity;

/**
 * 快捷登录：手机号 + 短信验证码
 */
public class QuickLogonActivity extends BaseActivity implements View.OnClickListener, ApiRequest.ResultCallback {
    private EditText mobileInput;
    private EditText codeInput;
    private TextView getCodeButton;
    private TextView completeButton;
    /**
     * Refreshed by checkMobile on each click; the session is saved together with the number that
     * passed the last check.
     */
    private String mobile;
    // 验证码按钮及其倒计时
    private SmsCodeCountdown countdown;

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.activity_quick_logon;
    }

    @Override
    protected void initViews() {
        this.mobileInput = (EditText) findViewById(ResourceIds.ViewIds.quick_logon_mobile);
        this.codeInput = (EditText) findViewById(ResourceIds.ViewIds.quick_logon_code);
        this.getCodeButton = (TextView) findViewById(ResourceIds.ViewIds.quick_logon_getcode);
        this.countdown = new SmsCodeCountdown(this, this.getCodeButton);
        this.completeButton = (TextView) findViewById(ResourceIds.ViewIds.quick_logon_complete);
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        ThemeColors.applyTheme(this.completeButton);
        ThemeColors.applyTheme(this.getCodeButton, 12);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        this.navBar.setHomeAsUp(this);
        this.navBar.setTitle(ResourceIds.StringIds.quick_logon_title);
        this.getCodeButton.setOnClickListener(this);
        this.completeButton.setOnClickListener(this);
    }

    /**
     * Trims and stores the number before validating it, so this.mobile is current for the request
     * that follows a true return.
     */
    private boolean checkMobile() {
        this.mobile = this.mobileInput.getText().toString().trim();
        return InputChecks.checkMobile(this, this.mobile);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.ViewIds.quick_logon_getcode) {
            if (checkMobile()) {
                this.countdown.send("3", this.mobile, this);
            }
        } else if (id == ResourceIds.ViewIds.quick_logon_complete) {
            if (!checkMobile()) {
                return;
            }
            String code = this.codeInput.getText().toString().trim();
            if (!InputChecks.checkCode(this, code)) {
                return;
            }
            showDefaultWaitDialog();
            // An empty string fills the password argument, and the code is sent alongside it.
            ApiClient.login(this.mobile, "", code, this);
        }
    }

    @Override
    public void onResult(String identifier, HttpResult result) {
        // The wait dialog opened for either request is closed before the result is examined.
        dismissProgressDialog();
        if (!result.isSuccess()) {
            handleActionResult(1, identifier, result);
        } else if (identifier.equals("http://api.cinema.example/user/send-message")) {
            this.countdown.start();
        } else if (identifier.equals("http://api.cinema.example/user/login")) {
            // The session id comes from the session_id field of the response data and is saved
            // together with the number.
            AppContext.getInstance().saveLoginSession(this.mobile, JsonUtil.getString(result.data, "session_id"));
            // Listeners for USER_LOG_IN hear of the login before this page finishes.
            postEvent("USER_LOG_IN", 0, null);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending countdown tick so it cannot touch the button after the page is
        // destroyed.
        this.countdown.stop();
    }
}
