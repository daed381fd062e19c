/*
 * Registers a new account from a mobile number, an SMS code, a password typed twice and a ticked
 * user agreement, and signs the user in on success. The code button validates the number and asks
 * the countdown helper to send a code, and the confirm button runs register(), which checks every
 * field before calling ApiClient.register. Both requests answer to onResult, which tells them
 * apart by identifier URL. A sent code starts the countdown, and a finished registration saves the
 * session, posts REGISTER_FINISHED and USER_LOG_IN, and closes the screen.
 */
package com.jalladex.custom.ui.activity.logon;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.ApiRequest;
import app.api.HttpResult;
import app.distance.ResourceIds;
import app.net.ActivityNavigator;
import app.net.JsonUtil;
import util.ToastUtils;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.ui.BaseActivity;

/**
 * 注册：手机号、短信验证码、密码，需同意用户协议
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, ApiRequest.ResultCallback {
    private View rootLayout;
    private EditText mobileInput;
    private EditText codeInput;
    private TextView getCodeButton;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private CheckBox agreeCheckBox;
    private TextView agreementText;
    private TextView confirmButton;
    /**
     * Set by checkMobile, so it holds the number from the last code request or submit; onResult
     * saves the session under this value.
     */
    private String mobile;
    // 验证码按钮及其倒计时
    private SmsCodeCountdown countdown;

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.activity_register;
    }

    @Override
    protected void initViews() {
        this.rootLayout = findViewById(ResourceIds.ViewIds.layout_register);
        this.mobileInput = (EditText) findViewById(ResourceIds.ViewIds.register_mobile_edittext);
        this.codeInput = (EditText) findViewById(ResourceIds.ViewIds.register_code_edittext);
        this.getCodeButton = (TextView) findViewById(ResourceIds.ViewIds.register_getcode_btn);
        // The countdown is built right after getCodeButton is looked up, because it is tied to
        // that button.
        this.countdown = new SmsCodeCountdown(this, this.getCodeButton);
        this.passwordInput = (EditText) findViewById(ResourceIds.ViewIds.register_pwd_edittext);
        this.confirmPasswordInput = (EditText) findViewById(ResourceIds.ViewIds.register_confirm_pwd_edittext);
        this.agreeCheckBox = (CheckBox) findViewById(ResourceIds.ViewIds.register_agree_checkbox);
        this.agreementText = (TextView) findViewById(ResourceIds.ViewIds.register_user_agreement);
        this.confirmButton = (TextView) findViewById(ResourceIds.ViewIds.register_confirm_btn);
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        ThemeColors.applyTheme(this.confirmButton);
        ThemeColors.applyTheme(this.getCodeButton, 12);
        this.agreementText.setTextColor(ThemeColors.getPrimaryColor());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        this.navBar.setHomeAsUp(this);
        this.navBar.setTitle(ResourceIds.StringIds.register_title);
        this.rootLayout.setOnClickListener(this);
        this.getCodeButton.setOnClickListener(this);
        this.agreementText.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
    }

    /**
     * Reads and trims the number into the mobile field as a side effect, then validates it. Both
     * the code button and register() go through here.
     */
    private boolean checkMobile() {
        this.mobile = this.mobileInput.getText().toString().trim();
        return InputChecks.checkMobile(this, this.mobile);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.ViewIds.register_getcode_btn) {
            if (checkMobile()) {
                // The number was just validated. The countdown itself starts only when onResult
                // sees a successful send-message answer.
                this.countdown.send("1", this.mobile, this);
            }
        } else if (id == ResourceIds.ViewIds.register_user_agreement) {
            ActivityNavigator.openRegisterService(this);
        } else if (id == ResourceIds.ViewIds.register_confirm_btn) {
            register();
        } else if (id == ResourceIds.ViewIds.layout_register) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Checks run in this order and return at the first failure: number, SMS code, the two
     * passwords, then the agreement box. Only when all of them pass is the wait dialog shown and
     * the request sent.
     */
    private void register() {
        if (!checkMobile()) {
            return;
        }
        String code = this.codeInput.getText().toString().trim();
        if (!InputChecks.checkCode(this, code)) {
            return;
        }
        String password = this.passwordInput.getText().toString().trim();
        String confirmPassword = this.confirmPasswordInput.getText().toString().trim();
        // Both values are trimmed before they reach checkNewPassword.
        if (!InputChecks.checkNewPassword(this, password, confirmPassword)) {
            return;
        }
        if (!this.agreeCheckBox.isChecked()) {
            ToastUtils.show(this, ResourceIds.StringIds.user_agreement_not_check);
            return;
        }
        showDefaultWaitDialog();
        ApiClient.register(this.mobile, code, password, this);
    }

    @Override
    public void onResult(String identifier, HttpResult result) {
        dismissProgressDialog();
        // A failure of either request, the code or the registration, goes to handleActionResult,
        // so a rejected send never starts the countdown.
        if (!result.isSuccess()) {
            handleActionResult(1, identifier, result);
        } else if (identifier.equals("http://api.cinema.example/user/send-message")) {
            this.countdown.start();
        } else if (identifier.equals("http://api.cinema.example/user/reg")) {
            // 注册成功即登录
            AppContext.getInstance().saveLoginSession(this.mobile, JsonUtil.getString(result.data, "session_id"));
            // The logon screen watches both REGISTER_FINISHED and USER_LOG_IN, and it closes on
            // either one.
            postEvent("REGISTER_FINISHED", 0, null);
            postEvent("USER_LOG_IN", 0, null);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown together with the screen.
        this.countdown.stop();
    }
}
