/*
 * Collects feedback text and a contact, shows a live character count against the 200 limit, and
 * submits both through ApiClient.addSuggestion. initData calls updateSubmitState once so the
 * counter starts at 0/200, and FeedbackTextWatcher is given this activity to drive later updates.
 * updateSubmitState is package-private, so that same-package watcher can call it. Submit trims
 * both fields and shows a toast for an empty one before the request goes out. The reply goes to
 * FeedbackCallback.
 */
package com.jalladex.custom.ui.activity;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.ApiRequest;
import app.distance.ResourceIds;

import util.ToastUtils;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.ui.BaseActivity;

/**
 * 意见反馈：反馈内容、联系方式，提交到 /user/add-suggestion
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	/** 反馈内容最多字数（与布局中 feedback_input 的 maxLength 一致） */
	private static final int MAX_LENGTH = 200;

	private View feedbackLayout;
	private EditText contentInput;
	private TextView textNumText;
	private TextView contactTitleText;
	private EditText contactInput;
	private TextView completeButton;

	private ApiRequest.ResultCallback feedbackCallback = new FeedbackCallback(this);

	@Override
	protected int getLayoutId() {
		return ResourceIds.LayoutIds.activity_feedback;
	}

	@Override
	protected void initViews() {
		feedbackLayout = findViewById(ResourceIds.ViewIds.layout_feedback);
		contentInput = (EditText) findViewById(ResourceIds.ViewIds.feedback_input);
		textNumText = (TextView) findViewById(ResourceIds.ViewIds.feedback_input_text_num);
		contactTitleText = (TextView) findViewById(ResourceIds.ViewIds.feedback_contact_title);
		contactInput = (EditText) findViewById(ResourceIds.ViewIds.feedback_contact);
		completeButton = (TextView) findViewById(ResourceIds.ViewIds.feedback_complete);
	}

	@Override
	protected void onViewsReady() {
		super.onViewsReady();
		ThemeColors.applyBackground(feedbackLayout);
		contentInput.setTextColor(ThemeColors.getPrimaryColor());
		contactInput.setTextColor(ThemeColors.getPrimaryColor());
		contactTitleText.setTextColor(ThemeColors.getPrimaryColor());
		// Colour 14 of the theme palette is used for the counter.
		textNumText.setTextColor(ThemeColors.getColor(14));
		ThemeColors.applyViewTheme(contentInput);
		ThemeColors.applyViewTheme(contactInput);
		ThemeColors.applyButtonTheme(completeButton);
	}

	@Override
	protected void initData() {
		updateSubmitState();
	}

	@Override
	protected void initListeners() {
		navBar.setHomeAsUp(this);
		navBar.setTitle(ResourceIds.StringIds.feedback_title);
		contentInput.addTextChangedListener(new FeedbackTextWatcher(this));
		completeButton.setOnClickListener(this);
	}

	/**
	 * 内容改变时更新字数，到达上限时提示
	 */
	void updateSubmitState() {
		// Counts raw characters, spaces included: 199 shows 199/200 with no toast, and 200 shows
		// 200/200 and warns.
		int length = contentInput.getText().length();
		textNumText.setText(length + "/" + MAX_LENGTH);
		// Warns on every update while at or over the limit, not only on the first time it is
		// reached.
		if (length >= MAX_LENGTH) {
			ToastUtils.show(this, ResourceIds.StringIds.feedback_text_num_warning);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceIds.ViewIds.feedback_complete) {
			// Trimmed, so input made only of spaces counts as empty.
			String content = contentInput.getText().toString().trim();
			String contact = contactInput.getText().toString().trim();
			// Content is checked before contact, so when both are empty only the content toast
			// shows.
			if (TextUtils.isEmpty(content)) {
				ToastUtils.show(this, ResourceIds.StringIds.feedback_content_not_empty);
			} else if (TextUtils.isEmpty(contact)) {
				ToastUtils.show(this, ResourceIds.StringIds.feedback_contact_not_empty);
			} else {
				// The wait dialog goes up first. The OS string is built by prefixing the release,
				// so a release of 9 is sent as Android 9, and the app version comes from
				// AppContext.
				showDefaultWaitDialog();
				// 联系方式、内容、手机型号、系统版本、应用版本
				ApiClient.addSuggestion(contact, content, Build.MODEL, "Android " + Build.VERSION.RELEASE,
						AppContext.getInstance().appInfo.versionName, feedbackCallback);
			}
		}
	}
}
