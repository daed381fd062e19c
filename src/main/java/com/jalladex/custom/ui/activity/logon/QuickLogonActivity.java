package com.jalladex.custom.ui.activity.logon;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.ApiRequest;
import app.api.HttpResult;
import app.distance.ResourceIds;
import app.net.JsonUtil;
import format.PriceFormatter;
import util.ToastUtils;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.ui.BaseActivity;

/**
 * 快捷登录：手机号 + 短信验证码
 */
public class QuickLogonActivity extends BaseActivity implements View.OnClickListener, ApiRequest.ResultCallback {
    private EditText mobileInput;
    private EditText codeInput;
    TextView getCodeButton;
    private TextView completeButton;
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
        return ResourceIds.LayoutIds.activity_quick_logon;
    }

    @Override
    protected void initViews() {
        this.mobileInput = (EditText) findViewById(ResourceIds.ViewIds.quick_logon_mobile);
        this.codeInput = (EditText) findViewById(ResourceIds.ViewIds.quick_logon_code);
        this.getCodeButton = (TextView) findViewById(ResourceIds.ViewIds.quick_logon_getcode);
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
        if (id == ResourceIds.ViewIds.quick_logon_getcode) {
            if (checkMobile()) {
                showDefaultWaitDialog();
                ApiClient.sendMessage("3", this.mobile, this);
            }
        } else if (id == ResourceIds.ViewIds.quick_logon_complete) {
            if (!checkMobile()) {
                return;
            }
            String code = this.codeInput.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.show(this, ResourceIds.StringIds.code_not_empty);
                return;
            }
            showDefaultWaitDialog();
            ApiClient.login(this.mobile, "", code, this);
        }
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
        } else if (identifier.equals("http://api.cinema.example/user/login")) {
            AppContext.getInstance().saveLoginSession(this.mobile, JsonUtil.getString(result.data, "session_id"));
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
