/*
 * Second step of changing the phone number: it checks a new mobile number, requests an SMS code
 * for it, then binds it with the entered code. The activity is its own callback for both requests,
 * so onResult tells them apart by their URL identifier. A successful code request disables the
 * send button and starts a 60-second countdown through SmsCountdownRunnable posted on handlerView.
 * A successful bind updates the locally saved user data, posts two events and closes the page.
 */
package com.jalladex.custom.ui.activity.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.ApiRequest;
import app.api.HttpResult;
import app.distance.ResourceIds;
import util.ToastUtils;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.UserData;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.activity.logon.InputChecks;

/**
 * 更换手机第二步：绑定新手机号
 */
public class BindNewMobileActivity extends BaseActivity implements View.OnClickListener, ApiRequest.ResultCallback {
    private EditText mobileInput;
    private EditText codeInput;
    TextView sendCodeButton;
    private TextView completeButton;
    /**
     * The view whose post and removeCallbacks drive the countdown; initViews sets it to the
     * send-code button.
     */
    View handlerView;
    private String mobile;
    /**
     * Set to 60 after a successful send, at the same moment the send button is disabled.
     */
    int countdownSeconds;
    Runnable countdownTask = new SmsCountdownRunnable(this);

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.activity_bind_new_mobile;
    }

    @Override
    protected void initViews() {
        this.mobileInput = (EditText) findViewById(ResourceIds.ViewIds.bind_new_mobile_edittext);
        this.codeInput = (EditText) findViewById(ResourceIds.ViewIds.bind_new_code_edittext);
        this.sendCodeButton = (TextView) findViewById(ResourceIds.ViewIds.bind_new_getcode_btn);
        this.completeButton = (TextView) findViewById(ResourceIds.ViewIds.bind_new_complete);
        this.handlerView = this.sendCodeButton;
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        ThemeColors.applyTheme(this.completeButton);
        ThemeColors.applyTheme(this.sendCodeButton, 12);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        this.navBar.setHomeAsUp(this);
        this.navBar.setTitle(ResourceIds.StringIds.bind_new_mobile_title);
        this.sendCodeButton.setOnClickListener(this);
        this.completeButton.setOnClickListener(this);
    }

    /**
     * Also stores the trimmed input in mobile, which both requests and the later user-data update
     * read, whether or not the check passes.
     */
    private boolean checkMobile() {
        this.mobile = this.mobileInput.getText().toString().trim();
        return InputChecks.checkMobile(this, this.mobile);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.ViewIds.bind_new_getcode_btn) {
            if (checkMobile()) {
                showDefaultWaitDialog();
                // The wait dialog stays up until onResult dismisses it, on success or failure.
                ApiClient.sendMessage("5", this.mobile, this);
            }
        } else if (id == ResourceIds.ViewIds.bind_new_complete) {
            // The number is checked again here, so it may differ from the one the code was sent to
            // if the input changed in between.
            if (!checkMobile()) {
                return;
            }
            String code = this.codeInput.getText().toString().trim();
            if (!InputChecks.checkCode(this, code)) {
                return;
            }
            showDefaultWaitDialog();
            // The mobile sent is the one just re-read from the input; the "2" argument is passed
            // as given.
            ApiClient.setPhone("2", this.mobile, code, this);
        }
    }

    @Override
    public void onResult(String identifier, HttpResult result) {
        dismissProgressDialog();
        // Every failure goes to the base handler with 1 and the identifier; only successes reach
        // the URL branches below.
        if (!result.isSuccess()) {
            handleActionResult(1, identifier, result);
        } else if (identifier.equals("http://api.cinema.example/user/send-message")) {
            this.countdownSeconds = 60;
            this.sendCodeButton.setEnabled(false);
            // The countdown starts by posting on the button's own view queue; onDestroy removes it
            // there.
            this.handlerView.post(this.countdownTask);
            ToastUtils.show(this, ResourceIds.StringIds.code_send);
        } else if (identifier.equals("http://api.cinema.example/user/set-phone")) {
            ToastUtils.show(this, ResourceIds.StringIds.bind_new_mobile_toast);
            // The local copy is updated and saved only if user data is loaded; otherwise only the
            // server side changes.
            UserData userData = AppContext.getInstance().appInfo.userData;
            if (userData != null) {
                userData.mobile = this.mobile;
                AppContext.getInstance().prefs.saveUserData(userData);
            }
            // BIND_NEW_MOBILE is posted before USER_DATA_CHANGE, and both go out before finish().
            postEvent("BIND_NEW_MOBILE", 0, null);
            postEvent("USER_DATA_CHANGE", 0, null);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending countdown post, so the runnable, which was built with this activity,
        // does not run after the page is destroyed.
        this.handlerView.removeCallbacks(this.countdownTask);
    }
}
