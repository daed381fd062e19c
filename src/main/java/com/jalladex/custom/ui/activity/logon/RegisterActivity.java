package com.jalladex.custom.ui.activity.logon;

import android.text.TextUtils;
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
import format.PriceFormatter;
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
    TextView getCodeButton;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private CheckBox agreeCheckBox;
    private TextView agreementText;
    private TextView confirmButton;
    private String mobile;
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
        return ResourceIds.LayoutIds.activity_register;
    }

    @Override
    protected void initViews() {
        this.rootLayout = findViewById(ResourceIds.ViewIds.layout_register);
        this.mobileInput = (EditText) findViewById(ResourceIds.ViewIds.register_mobile_edittext);
        this.codeInput = (EditText) findViewById(ResourceIds.ViewIds.register_code_edittext);
        this.getCodeButton = (TextView) findViewById(ResourceIds.ViewIds.register_getcode_btn);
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
        if (id == ResourceIds.ViewIds.register_getcode_btn) {
            if (checkMobile()) {
                showDefaultWaitDialog();
                ApiClient.sendMessage("1", this.mobile, this);
            }
        } else if (id == ResourceIds.ViewIds.register_user_agreement) {
            ActivityNavigator.openRegisterService(this);
        } else if (id == ResourceIds.ViewIds.register_confirm_btn) {
            register();
        } else if (id == ResourceIds.ViewIds.layout_register) {
            ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void register() {
        if (!checkMobile()) {
            return;
        }
        String code = this.codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(this, ResourceIds.StringIds.code_not_empty);
            return;
        }
        String password = this.passwordInput.getText().toString().trim();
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
        if (!result.isSuccess()) {
            handleActionResult(1, identifier, result);
        } else if (identifier.equals("http://api.cinema.example/user/send-message")) {
            this.countdownSeconds = 60;
            this.getCodeButton.setEnabled(false);
            this.handler.post(this.countdownTask);
            ToastUtils.show(this, ResourceIds.StringIds.code_send);
        } else if (identifier.equals("http://api.cinema.example/user/reg")) {
            // 注册成功即登录
            AppContext.getInstance().saveLoginSession(this.mobile, JsonUtil.getString(result.data, "session_id"));
            postEvent("REGISTER_FINISHED", 0, null);
            postEvent("USER_LOG_IN", 0, null);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.handler.removeCallbacks(this.countdownTask);
    }
}
