/*
 * First step of changing the phone number: shows the account's current mobile, requests an SMS
 * code for it, and submits the typed code together with that mobile. Views are looked up in
 * initViews, and the mobile is read once from the app-wide user data in initData. Both requests
 * made in onClick report to the single callback field. handlerView is the send-code button, and
 * onDestroy removes the countdown runnable from its queue.
 */
package com.jalladex.custom.ui.activity.account;

import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.ApiRequest;
import app.distance.ResourceIds;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.UserData;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.activity.logon.InputChecks;

/**
 * 更换手机第一步：验证原手机号
 */
public class CheckOldMobileActivity extends BaseActivity implements View.OnClickListener {
    private TextView mobileText;
    private EditText codeInput;
    /**
     * Left package-private, together with handlerView, countdownSeconds and countdownTask, which
     * keeps them reachable from the helper objects built with this activity.
     */
    TextView sendCodeButton;
    private TextView completeButton;
    View handlerView;
    private String mobile;
    int countdownSeconds;
    Runnable countdownTask = new CheckOldMobileCountdownRunnable(this);
    /**
     * One callback instance receives the results of both the send-code request and the complete
     * request.
     */
    private ApiRequest.ResultCallback callback = new CheckOldMobileCallback(this);

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.activity_check_old_mobile;
    }

    @Override
    protected void initViews() {
        this.mobileText = (TextView) findViewById(ResourceIds.ViewIds.check_old_mobile);
        this.codeInput = (EditText) findViewById(ResourceIds.ViewIds.check_old_code_edittext);
        this.sendCodeButton = (TextView) findViewById(ResourceIds.ViewIds.check_old_getcode_btn);
        this.completeButton = (TextView) findViewById(ResourceIds.ViewIds.check_old_complete);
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
        UserData userData = AppContext.getInstance().appInfo.userData;
        // With no user data the mobile becomes the empty string, so the label shows an empty
        // number and a send-code tap requests with an empty mobile.
        this.mobile = userData != null ? userData.mobile : "";
        this.mobileText.setText(getString(ResourceIds.StringIds.check_old_mobile_text, this.mobile));
    }

    @Override
    protected void initListeners() {
        this.navBar.setHomeAsUp(this);
        this.navBar.setTitle(ResourceIds.StringIds.check_old_mobile_title);
        this.sendCodeButton.setOnClickListener(this);
        this.completeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.ViewIds.check_old_getcode_btn) {
            showDefaultWaitDialog();
            // Sends the SMS request for the stored mobile, not for anything typed on this page.
            ApiClient.sendMessage("4", this.mobile, this.callback);
        } else if (id == ResourceIds.ViewIds.check_old_complete) {
            // The code is trimmed before checking; when InputChecks rejects it, nothing is sent
            // and no wait dialog is shown.
            String code = this.codeInput.getText().toString().trim();
            if (!InputChecks.checkCode(this, code)) {
                return;
            }
            showDefaultWaitDialog();
            // Submits the stored mobile with the checked code; the result goes to the same shared
            // callback.
            ApiClient.setPhone("1", this.mobile, code, this.callback);
        }
    }

    @Override
    protected void addReceiverActions(IntentFilter filter) {
        super.addReceiverActions(filter);
        // 新手机绑定成功后关闭本页
        filter.addAction("BIND_NEW_MOBILE");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeCallbacks drops any still-pending post of countdownTask on the send-code button,
        // so the countdown no longer touches views after the activity is gone.
        this.handlerView.removeCallbacks(this.countdownTask);
    }
}
