/*
 * Resets a forgotten password from a mobile number, an SMS code and a new password typed twice.
 * The get-code button validates the number and asks SmsCodeCountdown to send the code. The
 * complete button validates each field in turn and calls ApiClient.forgetPassword. Both requests
 * report to onResult, which tells them apart by identifier: a sent code starts the countdown, and
 * a finished reset closes the page. When the page was opened from the logon page, a finished reset
 * also hands the number back as the result.
 */
package com.jalladex.custom.ui.activity.logon;

import android.content.Intent;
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
 * 找回密码：手机号 + 短信验证码，设置新密码
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener, ApiRequest.ResultCallback {
    private EditText mobileInput;
    private EditText codeInput;
    private TextView getCodeButton;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private TextView completeButton;
    /**
     * Filled by checkMobile on every click, so it matches the input as of the last check; the
     * reset request and the returned result both use this value.
     */
    private String mobile;
    // 由登录页打开，完成后把手机号带回
    private boolean fromLogon;
    // 验证码按钮及其倒计时
    private SmsCodeCountdown countdown;

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.activity_forget_password;
    }

    @Override
    protected void initViews() {
        this.mobileInput = (EditText) findViewById(ResourceIds.ViewIds.forget_pwd_mobile);
        this.codeInput = (EditText) findViewById(ResourceIds.ViewIds.forget_pwd_code);
        this.getCodeButton = (TextView) findViewById(ResourceIds.ViewIds.forget_pwd_getcode);
        this.countdown = new SmsCodeCountdown(this, this.getCodeButton);
        this.newPasswordInput = (EditText) findViewById(ResourceIds.ViewIds.forget_pwd_newpwd);
        this.confirmPasswordInput = (EditText) findViewById(ResourceIds.ViewIds.forget_pwd_confirm_pwd);
        this.completeButton = (TextView) findViewById(ResourceIds.ViewIds.forget_pwd_complete);
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        ThemeColors.applyTheme(this.completeButton);
        ThemeColors.applyTheme(this.getCodeButton, 12);
    }

    @Override
    protected void initData() {
        // A missing extra defaults to false, and the page then finishes without setting a result.
        this.fromLogon = getIntent().getBooleanExtra("STATUS", false);
    }

    @Override
    protected void initListeners() {
        this.navBar.setHomeAsUp(this);
        this.navBar.setTitle(ResourceIds.StringIds.forget_pwd_title);
        this.getCodeButton.setOnClickListener(this);
        this.completeButton.setOnClickListener(this);
    }

    /**
     * Stores the trimmed number before validating it, so callers may use this.mobile only after a
     * true return.
     */
    private boolean checkMobile() {
        this.mobile = this.mobileInput.getText().toString().trim();
        return InputChecks.checkMobile(this, this.mobile);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.ViewIds.forget_pwd_getcode) {
            if (checkMobile()) {
                // send shows the wait dialog itself; the countdown starts only once onResult sees
                // the send succeed.
                this.countdown.send("2", this.mobile, this);
            }
        } else if (id == ResourceIds.ViewIds.forget_pwd_complete) {
            submit();
        }
    }

    /**
     * Checks run in the order mobile, code, passwords and stop at the first failure, each with its
     * own toast; the network call happens only when all of them pass.
     */
    private void submit() {
        if (!checkMobile()) {
            return;
        }
        String code = this.codeInput.getText().toString().trim();
        if (!InputChecks.checkCode(this, code)) {
            return;
        }
        String password = this.newPasswordInput.getText().toString().trim();
        String confirmPassword = this.confirmPasswordInput.getText().toString().trim();
        if (!InputChecks.checkNewPassword(this, password, confirmPassword)) {
            return;
        }
        showDefaultWaitDialog();
        ApiClient.forgetPassword(this.mobile, code, password, this);
    }

    @Override
    public void onResult(String identifier, HttpResult result) {
        // Both requests open a wait dialog, so it is closed before branching on the outcome.
        dismissProgressDialog();
        if (!result.isSuccess()) {
            handleActionResult(1, identifier, result);
        } else if (identifier.equals("http://api.cinema.example/user/send-message")) {
            this.countdown.start();
        } else if (identifier.equals("http://api.cinema.example/user/forget-pd")) {
            ToastUtils.show(this, ResourceIds.StringIds.update_success);
            if (this.fromLogon) {
                Intent data = new Intent();
                data.putExtra("MOBILE", this.mobile);
                // The caller reads the number from the MOBILE extra.
                setResult(RESULT_OK, data);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending countdown tick so it cannot update the button after the activity is
        // gone.
        this.countdown.stop();
    }
}
