/*
 * Binds a member card to a cinema. The screen loads the saved city and cinema and fetches that
 * city's cinema list. The user then picks a cinema, enters a card number and password, and can
 * request a mobile verify code. Server replies go to callback objects built with this activity, so
 * they can reach its package-private fields. Submitting checks the inputs and then starts another
 * cinema-list request handled by submitCallback. The verify-code row is shown or hidden from the
 * chosen cinema's flag.
 */
package com.jalladex.custom.ui.activity.card;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.ApiRequest;
import app.distance.ResourceIds;
import app.net.ActivityNavigator;
import util.Logger;
import util.ToastUtils;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.ui.BaseActivity;

public class BindMemberCardActivity extends BaseActivity implements View.OnClickListener {
    private View cardNumberLayout;
    private EditText cardNumberInput;
    private ImageView clearCardNumButton;
    private EditText passwordInput;
    private TextView completeButton;
    private View cinemaSelectLayout;
    private View passwordLayout;
    private View rootLayout;
    private TextView cinemaNameText;
    private City currentCity;
    /**
     * These are package-private so classes in this package, such as the listeners built below, can
     * reach the card number, cinema and password captured here.
     */
    String cardNumber;
    CinemaData selectedCinema;
    String cardPassword;
    private boolean showNavMenu;
    boolean typeExtra;
    private RelativeLayout mobileVerifyLayout;
    EditText verifyCodeInput;
    TextView getCodeText;
    private boolean stateFlag = false;
    /**
     * Each callback and the countdown runnable is built with this activity when the field is
     * initialised, so all of them exist before initViews runs.
     */
    private ApiRequest.ResultCallback submitCallback = new BindCardSubmitListener(this);
    ApiRequest.ResultCallback bindCallback = new BindCardResponseListener(this);
    private ApiRequest.ResultCallback verifyCodeCallback = new VerifyCodeResponseListener(this);
    Runnable countdownTask = new VerifyCodeCountdown(this);
    private ApiRequest.ResultCallback cinemaListCallback = new CinemaListResponseListener(this);
    int countdownSeconds;

    TextView bottomHintText;

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.activity_bind_member_card;
    }

    @Override
    protected void initViews() {
        this.rootLayout = findViewById(ResourceIds.ViewIds.layout_bind_member_card);
        this.cinemaSelectLayout = findViewById(ResourceIds.ViewIds.bind_card_select_cinema_layout);
        this.cardNumberLayout = findViewById(ResourceIds.ViewIds.bind_card_number_layout);
        this.passwordLayout = findViewById(ResourceIds.ViewIds.bind_card_pwd_layout);
        this.cardNumberInput = (EditText) findViewById(ResourceIds.ViewIds.bind_card_number);
        this.clearCardNumButton = (ImageView) findViewById(ResourceIds.ViewIds.clearcardnum);
        this.clearCardNumButton.setOnClickListener(this);
        this.passwordInput = (EditText) findViewById(ResourceIds.ViewIds.bind_card_pwd);
        this.completeButton = (TextView) findViewById(ResourceIds.ViewIds.bind_card_complete);
        this.cinemaNameText = (TextView) findViewById(ResourceIds.ViewIds.bind_card_select_cinema_text);
        this.bottomHintText = (TextView) findViewById(ResourceIds.ViewIds.bind_card_bottom_hint_text);
        this.getCodeText = (TextView) findViewById(ResourceIds.ViewIds.tv_get_code);
        this.verifyCodeInput = (EditText) findViewById(ResourceIds.ViewIds.et_mobile_verify_code);
        this.mobileVerifyLayout = (RelativeLayout) findViewById(ResourceIds.ViewIds.rl_mobile_verify);
        // The verify row starts hidden and is shown only through updateMobileVerifyLayout, once a
        // cinema that needs mobile verification is chosen.
        this.mobileVerifyLayout.setVisibility(View.GONE);
        this.completeButton.setOnClickListener(this);
        this.getCodeText.setOnClickListener(this);
        this.cinemaNameText.setOnClickListener(this);
        this.cinemaSelectLayout.setOnClickListener(this);
        this.rootLayout.setOnClickListener(this);
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        ThemeColors.applyTheme(this.completeButton);
        this.cinemaNameText.setTextColor(ThemeColors.getInstance().getTextColor(ThemeColors.getPrimaryColor(), 0));
        this.cardNumberInput.setTextColor(ThemeColors.getPrimaryColor());
        this.passwordInput.setTextColor(ThemeColors.getPrimaryColor());
        this.bottomHintText.setTextColor(ThemeColors.getThemeColor(14));
        ThemeColors.applyTheme(this.getCodeText, 12);
    }

    @Override
    protected void initData() {
        try {
            // All steps share one try block. A null city throws on the log line and a null cinema
            // throws on setText. The exception is printed, and the later steps, including the wait
            // dialog and the cinema-list request, are skipped.
            this.currentCity = AppContext.getInstance().prefs.getCity();
            Logger.log("mCity", " ==== " + this.currentCity + " mCity.id = " + this.currentCity.id);
            this.selectedCinema = AppContext.getInstance().prefs.getCinema();
            // STATUS decides whether the navigation menu is shown, and TYPE is only stored in
            // typeExtra. Both default to true when the extra is absent.
            this.showNavMenu = getIntent().getBooleanExtra("STATUS", true);
            this.typeExtra = getIntent().getBooleanExtra("TYPE", true);
            this.cinemaNameText.setText(this.selectedCinema.name);
            showDefaultWaitDialog();
            ApiClient.getCinemaList(null, this.currentCity.id, this.cinemaListCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shows the verify-code row only when the selected cinema requires mobile verification.
    final void updateMobileVerifyLayout() {
        Logger.log("isNeedMovileVerify", " is_mobile_verification_needed ==== " + this.selectedCinema.is_mobile_verification_needed);
        // Calling equals on the field needs is_mobile_verification_needed to be non-null. Only the
        // exact string "1" shows the row, and any other value such as "0" or "" hides it.
        if (this.selectedCinema.is_mobile_verification_needed.equals("1")) {
            this.mobileVerifyLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.mobileVerifyLayout.setVisibility(View.GONE);
        // Only the hide path asks the root layout to redraw.
        this.rootLayout.postInvalidate();
    }

    @Override
    protected void initListeners() {
        this.navBar.setHomeAsUp(this);
        this.navBar.setTitle(ResourceIds.StringIds.bind_card_title);
        // The menu and its listener are attached only when the STATUS extra was true or missing.
        if (this.showNavMenu) {
            this.navBar.showMenu();
            this.navBar.setNavBarMenuListener(new BindCardNavListener(this));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.ViewIds.bind_card_complete) {
            // The checks run in order: cinema, then card number, then password. The first failure
            // shows a toast and stops. Inputs are trimmed, so a value of only spaces counts as
            // empty.
            if (this.selectedCinema == null) {
                ToastUtils.show(this, ResourceIds.StringIds.card_cinema_not_empty);
                return;
            }
            this.cardNumber = this.cardNumberInput.getText().toString().trim();
            if (TextUtils.isEmpty(this.cardNumber)) {
                ToastUtils.show(this, ResourceIds.StringIds.card_number_not_empty);
                return;
            }
            this.cardPassword = this.passwordInput.getText().toString().trim();
            if (TextUtils.isEmpty(this.cardPassword)) {
                ToastUtils.show(this, ResourceIds.StringIds.pwd_not_empty);
            } else {
                showDefaultWaitDialog();
                // A valid submit does not bind here. It refetches the cinema list for the current
                // city and hands the reply to submitCallback.
                ApiClient.getCinemaList(null, this.currentCity.id, this.submitCallback);
            }
        } else if (id == ResourceIds.ViewIds.bind_card_select_cinema_text || id == ResourceIds.ViewIds.bind_card_select_cinema_layout) {
            // Opens the cinema picker, seeded with the current city and the cinema chosen so far.
            ActivityNavigator.openSelectCinema(this, this.currentCity, 4, this.selectedCinema);
        } else if (view.getId() == ResourceIds.ViewIds.layout_bind_member_card) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else if (id == ResourceIds.ViewIds.clearcardnum) {
            this.cardNumberInput.setText("");
        } else if (id == ResourceIds.ViewIds.tv_get_code) {
            this.cardNumber = this.cardNumberInput.getText().toString().trim();
            if (TextUtils.isEmpty(this.cardNumber)) {
                ToastUtils.show(this, ResourceIds.StringIds.card_number_not_empty);
                return;
            }
            showDefaultWaitDialog();
            // Only the card number is checked before this request. It asks for a verify code for
            // the typed card at the selected cinema, with an empty string as the first argument,
            // and the reply goes to verifyCodeCallback.
            ApiClient.verifyMobileCard("", this.selectedCinema.id, this.cardNumber, this.verifyCodeCallback);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled. The whole cinema object comes back under
        // the CINEMA_ID key, together with the city. Both replace the current selection before the
        // verify row is checked again.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            this.selectedCinema = (CinemaData) data.getSerializableExtra("CINEMA_ID");
            this.currentCity = (City) data.getSerializableExtra("CITY");
            this.cinemaNameText.setText(this.selectedCinema.name);
            updateMobileVerifyLayout();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
