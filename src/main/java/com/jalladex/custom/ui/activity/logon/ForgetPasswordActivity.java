package com.jalladex.custom.ui.activity.logon;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.ApiRequest;
import app.api.HttpResult;
import app.distance.ResourceIds;
import format.PriceFormatter;
import util.ToastUtils;

import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.ui.BaseActivity;

/**
 * 找回密码：手机号 + 短信验证码，设置新密码
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener, ApiRequest.ResultCallback {
    private EditText mobileInput;
    private EditText codeInput;
    TextView getCodeButton;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private TextView completeButton;
    private String mobile;
    // 由登录页打开，完成后把手机号带回
    private boolean fromLogon;
    int countdownSeconds;

    // 验证码倒计时：每秒更新一次，结束后可重新获取
    final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (countdownSeconds <= 0) {
                getCodeButton.setText(ResourceIds.StringIds.common_get_sms_code_again);
                getCodeButton.setEnabled(true);
                return;
            }
            getCodeButton.setText(getString(ResourceIds.StringIds.common_sms_code_count, String.valueOf(countdownSeconds)));
            countdownSeconds--;
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.activity_forget_password;
    }

    @Override
    protected void initViews() {
        this.mobileInput = (EditText) findViewById(ResourceIds.ViewIds.forget_pwd_mobile);
        this.codeInput = (EditText) findViewById(ResourceIds.ViewIds.forget_pwd_code);
        this.getCodeButton = (TextView) findViewById(ResourceIds.ViewIds.forget_pwd_getcode);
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
        this.fromLogon = getIntent().getBooleanExtra("STATUS", false);
    }

    @Override
    protected void initListeners() {
        this.navBar.setHomeAsUp(this);
        this.navBar.setTitle(ResourceIds.StringIds.forget_pwd_title);
        this.getCodeButton.setOnClickListener(this);
        this.completeButton.setOnClickListener(this);
    }

    private boolean checkMobile() {
        this.mobile = this.mobileInput.getText().toString().trim();
        if (TextUtils.isEmpty(this.mobile)) {
            ToastUtils.show(this, ResourceIds.StringIds.mobile_not_empty);
            return false;
        }
        if (!PriceFormatter.isValidMobile(this.mobile)) {
            ToastUtils.show(this, ResourceIds.StringIds.mobile_error);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.ViewIds.forget_pwd_getcode) {
            if (checkMobile()) {
                showDefaultWaitDialog();
                ApiClient.sendMessage("2", this.mobile, this);
            }
        } else if (id == ResourceIds.ViewIds.forget_pwd_complete) {
            submit();
        }
    }

    private void submit() {
        if (!checkMobile()) {
            return;
        }
        String code = this.codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(this, ResourceIds.StringIds.code_not_empty);
            return;
        }
        String password = this.newPasswordInput.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(this, ResourceIds.StringIds.pwd_not_empty);
            return;
        }
        if (password.length() < 6) {
            ToastUtils.show(this, ResourceIds.StringIds.pwd_too_short);
            return;
        }
        if (password.length() > 16) {
            ToastUtils.show(this, ResourceIds.StringIds.pwd_too_long);
            return;
        }
        String confirmPassword = this.confirmPasswordInput.getText().toString().trim();
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtils.show(this, ResourceIds.StringIds.confirm_not_empty);
            return;
        }
        if (!password.equals(confirmPassword)) {
            ToastUtils.show(this, ResourceIds.StringIds.pwd_not_equal);
            return;
        }
        showDefaultWaitDialog();
        ApiClient.forgetPassword(this.mobile, code, password, this);
    }

    @Override
    public void onResult(String identifier, HttpResult result) {
        dismissProgressDialog();
        if (!result.isSuccess()) {
            handleActionResult(1, identifier, result);
        } else if (identifier.equals("http://api.cinema.example/user/send-message")) {
            this.countdownSeconds = 60;
            this.getCodeButton.setEnabled(false);
            this.handler.post(this.countdownTask);
            ToastUtils.show(this, ResourceIds.StringIds.code_send);
        } else if (identifier.equals("http://api.cinema.example/user/forget-pd")) {
            ToastUtils.show(this, ResourceIds.StringIds.update_success);
            if (this.fromLogon) {
                Intent data = new Intent();
                data.putExtra("MOBILE", this.mobile);
                setResult(RESULT_OK, data);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.handler.removeCallbacks(this.countdownTask);
    }
}
