/*
 * Side menu panel that inflates its layout, binds and themes its rows, then fills in the contact
 * number, the signed-in user's name and avatar, the cache size and the app version. Clicks are
 * routed by view id to screens through ActivityNavigator. Orders, cards and the account screen
 * send users without a token to the logon screen instead. The view registers with the app's event
 * dispatcher for four user actions and refills its data when they arrive, and that registration
 * lasts until unregisterReceiver is called. Static helpers measure and format the size of the
 * cache directory, and a recursive delete removes files and folders.
 */
package com.jalladex.custom.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.ApiRequest;
import app.net.ActivityNavigator;
import app.net.ImageLoader;
import app.net.StringUtils;

import app.broadcast.EventDispatcher;

import app.distance.ResourceIds;

import util.Logger;
import util.ToastUtils;

import com.jalladex.custom.application.AppConfig;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.UserData;
import com.jalladex.custom.ui.DialogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

public class SideMenuView
extends LinearLayout
implements View.OnClickListener,
EventDispatcher.ActionListener {
    private LinearLayout contentLayout;
    private View sideMenuTop;
    private View cinemaDescLayout;
    private View promotionLayout;
    private View comingMovieLayout;
    private View orderLayout;
    private View cardLayout;
    private View clearLayout;
    private View checkVersionLayout;
    private View feedbackLayout;
    private View divider;
    private TextView cinemaDescText;
    private TextView promotionText;
    private TextView comingMovieText;
    private TextView orderText;
    private TextView cardText;
    private TextView clearText;
    private TextView clearSizeText;
    private TextView checkVersionText;
    private TextView currentVersionText;
    private TextView feedbackText;
    private TextView contactText;
    private String contactPhone;
    private CircleImageView avatar;
    private View myAccountLayout;
    private TextView nameText;
    /**
     * Current loading dialog, shared with VersionCheckCallback, which closes it through
     * dismissDialog when the version result arrives.
     */
    Dialog dialog;
    /**
     * Created with the view, so it posts to the looper of the thread that built the view.
     */
    final Handler handler = new Handler();
    Runnable clearRunnable = new ClearCacheTask(this);
    /**
     * One callback instance is reused for every version check.
     */
    private ApiRequest.ResultCallback versionCallback = new VersionCheckCallback(this);
    /**
     * Kept for navigation and toasts; VersionCheckCallback also reads it for its toasts.
     */
    Activity activity;
    private BroadcastReceiver receiver;

    public SideMenuView(Activity activity) {
        super(activity);
        this.activity = activity;
        this.init(activity, null);
        EventDispatcher eventDispatcher = AppContext.getInstance().getEventDispatcher();
        if (this.receiver != null) {
            eventDispatcher.unregisterReceiver(this.receiver);
        }
        // The receiver is created with this view as its ActionListener, whose onAction handles the
        // four actions registered below.
        this.receiver = eventDispatcher.createReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("USER_DATA_CHANGE");
        intentFilter.addAction("USER_SESSION_INVALID_IN_ACCOUNT");
        intentFilter.addAction("USER_LOG_OUT");
        intentFilter.addAction("USER_LOG_IN");
        eventDispatcher.registerReceiver(this.receiver, intentFilter);
    }

    private void init(Context context, AttributeSet attributeSet) {
        // The order matters: views must be inflated and added before bindViews looks them up, and
        // bound before applyTheme and initData use them.
        this.addView(LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.layout_side_menu, null));
        this.bindViews();
        this.applyTheme();
        this.initData();
    }

    /**
     * Runs at construction and again after each user action, so it first resets the avatar and
     * name to the signed-out defaults. Without that reset, a logout would leave the previous
     * user's name and picture on screen.
     */
    private void initData() {
        String phone = AppContext.getInstance().prefs.getContactPhone();
        // An empty stored phone, or the literal text "null", falls back to a fixed default number.
        if (StringUtils.isEmpty(phone) || phone.equals("null")) {
            phone = "4000000000";
        }
        this.contactPhone = phone;
        this.contactText.setText(this.getContext().getString(ResourceIds.StringIds.cinema_contact) + phone);
        this.avatar.setImageResource(ResourceIds.DrawableIds.home_swip_icon_image);
        this.nameText.setText(this.getContext().getString(ResourceIds.StringIds.not_login));
        UserData userData = AppContext.getInstance().appInfo.userData;
        if (userData != null) {
            Logger.log("SideMenuView->initData", "data.nickname:" + userData.nickname);
            this.nameText.setText(userData.nickname);
            // An empty image address keeps the default avatar set above.
            if (!TextUtils.isEmpty(userData.head_img)) {
                ImageLoader.load(userData.head_img, this.avatar, ResourceIds.DrawableIds.home_swip_icon_image);
            }
        }
        this.refreshCacheSize();
        this.currentVersionText.setText("V" + AppContext.getInstance().appInfo.versionName);
    }

    /**
     * Measures the app's cache directory through getFileSizeText and shows the formatted result,
     * for example "1.50KB", next to the clear-cache label.
     */
    public void refreshCacheSize() {
        String sizeText = SideMenuView.getFileSizeText(this.getContext().getCacheDir().getAbsolutePath());
        this.clearText.setText(this.getContext().getString(ResourceIds.StringIds.side_menu_clear));
        this.clearSizeText.setText(sizeText);
    }

    /**
     * Looks up every row, label and the avatar in the inflated layout, and makes this view the
     * click listener for the ten clickable ones so onClick can tell them apart by id.
     */
    private void bindViews() {
        this.sideMenuTop = this.findViewById(ResourceIds.ViewIds.side_menu_top);
        this.cinemaDescLayout = this.findViewById(ResourceIds.ViewIds.side_menu_cinema_desc_layout);
        this.promotionLayout = this.findViewById(ResourceIds.ViewIds.side_menu_promotion_layout);
        this.comingMovieLayout = this.findViewById(ResourceIds.ViewIds.side_menu_coming_movie_layout);
        this.orderLayout = this.findViewById(ResourceIds.ViewIds.side_menu_order_layout);
        this.cardLayout = this.findViewById(ResourceIds.ViewIds.side_menu_card_layout);
        this.clearLayout = this.findViewById(ResourceIds.ViewIds.side_menu_clear_layout);
        this.checkVersionLayout = this.findViewById(ResourceIds.ViewIds.side_menu_check_version_layout);
        this.feedbackLayout = this.findViewById(ResourceIds.ViewIds.side_menu_feedback_layout);
        this.cinemaDescText = (TextView)this.findViewById(ResourceIds.ViewIds.side_menu_cinema_desc_text);
        this.promotionText = (TextView)this.findViewById(ResourceIds.ViewIds.side_menu_promotion_text);
        this.comingMovieText = (TextView)this.findViewById(ResourceIds.ViewIds.side_menu_coming_movie_text);
        this.orderText = (TextView)this.findViewById(ResourceIds.ViewIds.side_menu_order_text);
        this.cardText = (TextView)this.findViewById(ResourceIds.ViewIds.side_menu_card_text);
        this.clearText = (TextView)this.findViewById(ResourceIds.ViewIds.side_menu_clear_text);
        this.clearSizeText = (TextView)this.findViewById(ResourceIds.ViewIds.side_menu_clear_size_text);
        this.checkVersionText = (TextView)this.findViewById(ResourceIds.ViewIds.side_menu_check_version_text);
        this.currentVersionText = (TextView)this.findViewById(ResourceIds.ViewIds.side_menu_current_version_text);
        this.feedbackText = (TextView)this.findViewById(ResourceIds.ViewIds.side_menu_feedback_text);
        this.contactText = (TextView)this.findViewById(ResourceIds.ViewIds.side_menu_contact);
        this.divider = this.findViewById(ResourceIds.ViewIds.side_menu_divider);
        this.avatar = (CircleImageView)this.findViewById(ResourceIds.ViewIds.side_menu_avatar);
        this.myAccountLayout = this.findViewById(ResourceIds.ViewIds.side_menu_my_account);
        this.nameText = (TextView)this.findViewById(ResourceIds.ViewIds.side_menu_name);
        this.cinemaDescLayout.setOnClickListener(this);
        this.promotionLayout.setOnClickListener(this);
        this.comingMovieLayout.setOnClickListener(this);
        this.orderLayout.setOnClickListener(this);
        this.cardLayout.setOnClickListener(this);
        this.clearLayout.setOnClickListener(this);
        this.checkVersionLayout.setOnClickListener(this);
        this.feedbackLayout.setOnClickListener(this);
        this.contactText.setOnClickListener(this);
        this.myAccountLayout.setOnClickListener(this);
    }

    /**
     * The top area and the background take their colors from ThemeColors. Only the five lower item
     * rows get the item background, and header labels, item labels and secondary values each get
     * their own text color.
     */
    private void applyTheme() {
        int topColor = ThemeColors.getColor(0);
        this.setBackgroundColor(ThemeColors.getColor(1));
        this.sideMenuTop.setBackgroundColor(topColor);
        ThemeColors.applyItemBackground(this.orderLayout);
        ThemeColors.applyItemBackground(this.cardLayout);
        ThemeColors.applyItemBackground(this.clearLayout);
        ThemeColors.applyItemBackground(this.checkVersionLayout);
        ThemeColors.applyItemBackground(this.feedbackLayout);
        int itemTextColor = ThemeColors.getColor(17);
        int headerTextColor = ThemeColors.getColor(15);
        int secondaryTextColor = ThemeColors.getColor(14);
        this.nameText.setTextColor(headerTextColor);
        this.cinemaDescText.setTextColor(headerTextColor);
        this.promotionText.setTextColor(headerTextColor);
        this.comingMovieText.setTextColor(headerTextColor);
        this.orderText.setTextColor(itemTextColor);
        this.cardText.setTextColor(itemTextColor);
        this.clearText.setTextColor(itemTextColor);
        this.clearSizeText.setTextColor(secondaryTextColor);
        this.checkVersionText.setTextColor(itemTextColor);
        this.currentVersionText.setTextColor(secondaryTextColor);
        this.feedbackText.setTextColor(itemTextColor);
        this.contactText.setTextColor(ThemeColors.getColor(12));
        ThemeColors.applyDividerColor(this.divider);
    }

    /**
     * Dispatches by the clicked view's id; only ids registered in bindViews reach here, and any
     * other id does nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.ViewIds.side_menu_cinema_desc_layout) {
            ActivityNavigator.openCinemaDetail(this.activity);
        } else if (id == ResourceIds.ViewIds.side_menu_promotion_layout) {
            ActivityNavigator.openPromotionList(this.activity);
        } else if (id == ResourceIds.ViewIds.side_menu_coming_movie_layout) {
            ActivityNavigator.openComingMovies(this.activity);
        } else if (id == ResourceIds.ViewIds.side_menu_order_layout) {
            // An empty token means no user is signed in, so the logon screen opens instead of the
            // order list.
            if (StringUtils.isEmpty(AppContext.getInstance().appInfo.getToken())) {
                ActivityNavigator.openLogon(this.activity, false);
            } else {
                ActivityNavigator.openOrderList(this.activity);
            }
        } else if (id == ResourceIds.ViewIds.side_menu_card_layout) {
            // The config flag is checked before the token, so the card-not-supported toast shows
            // even to users who are not signed in.
            if (AppConfig.nonsupportCardEnabled) {
                ToastUtils.show(this.activity, this.activity.getString(ResourceIds.StringIds.nonsupport_card));
            } else if (StringUtils.isEmpty(AppContext.getInstance().appInfo.getToken())) {
                ActivityNavigator.openLogon(this.activity, false);
            } else {
                ActivityNavigator.openMyCardList(this.activity, false, null);
            }
        } else if (id == ResourceIds.ViewIds.side_menu_clear_layout) {
            this.showClearCacheDialog();
        } else if (id == ResourceIds.ViewIds.side_menu_check_version_layout) {
            this.checkVersion();
        } else if (id == ResourceIds.ViewIds.side_menu_feedback_layout) {
            ActivityNavigator.openFeedback(this.activity);
        } else if (id == ResourceIds.ViewIds.side_menu_contact) {
            ActivityNavigator.dial(this.activity, this.contactPhone);
        } else if (id == ResourceIds.ViewIds.side_menu_my_account) {
            if (StringUtils.isEmpty(AppContext.getInstance().appInfo.getToken())) {
                ActivityNavigator.openLogon(this.activity, false);
            } else {
                ActivityNavigator.openUserAccount(this.activity);
            }
        }
    }

    /**
     * Asks for confirmation first; what happens on confirm is left to ClearCacheDialogListener.
     */
    private void showClearCacheDialog() {
        DialogUtil.showConfirmDialog(this.getContext(), 0, this.getContext().getString(ResourceIds.StringIds.warm_tip), this.getContext().getString(ResourceIds.StringIds.clear_cache_warning), 0, new ClearCacheDialogListener(this));
    }

    private void checkVersion() {
        // Any earlier dialog is closed before the field is replaced, so it is not left on screen
        // with no reference to dismiss it.
        this.dismissDialog();
        this.dialog = DialogUtil.createLoadingDialog(this.getContext(), this.getContext().getString(ResourceIds.StringIds.check_version_waiting));
        this.dialog.show();
        // The reply goes to versionCallback, which closes this loading dialog.
        ApiClient.checkUpdate(this.versionCallback);
    }

    /**
     * Does nothing when there is no dialog or it is already hidden, so it can be called from any
     * result path.
     */
    final void dismissDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    public void unregisterReceiver() {
        if (this.receiver != null) {
            AppContext.getInstance().getEventDispatcher().unregisterReceiver(this.receiver);
        }
    }

    @Override
    public void onAction(String action, int code, Bundle bundle) {
        // Sign-in, sign-out and data changes only need the name, avatar and other data refreshed.
        if (action.equals("USER_DATA_CHANGE") || action.equals("USER_LOG_OUT") || action.equals("USER_LOG_IN")) {
            this.initData();
        } else if (action.equals("USER_SESSION_INVALID_IN_ACCOUNT")) {
            ActivityNavigator.openLogon(this.activity, false);
            AppContext.getInstance().clearLoginData();
            this.initData();
        }
    }

    public void deleteFile(String path) {
        this.deleteFile(new File(path));
    }

    /**
     * Deletes depth-first: a folder is removed only after each of its children has been deleted,
     * since a directory must be empty to be deleted. A path that does not exist is skipped, and a
     * folder whose listing is null is treated as empty.
     */
    public void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files == null || files.length == 0) {
                    file.delete();
                } else {
                    for (File child : files) {
                        this.deleteFile(child);
                    }
                    file.delete();
                }
            }
        }
    }

    /**
     * A folder is summed recursively and anything else is measured as one file. Any exception
     * during measuring leaves size at zero, so the text becomes "0B".
     */
    public static String getFileSizeText(String path) {
        File file = new File(path);
        long size = 0;
        try {
            if (file.isDirectory()) {
                size = SideMenuView.getDirectorySize(file);
                Logger.log("\u83b7\u53d6\u6587\u4ef6\u5927\u5c0f", "file.isDirectory()" + size);
            } else {
                size = SideMenuView.getFileSize(file);
                Logger.log("\u83b7\u53d6\u6587\u4ef6\u5927\u5c0f", "file.isNotDirectory()" + size);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            Logger.log("\u83b7\u53d6\u6587\u4ef6\u5927\u5c0f", "\u83b7\u53d6\u5931\u8d25!");
        }
        return SideMenuView.formatSize(size);
    }

    /**
     * Adds up file sizes through every level of subfolders; a null listing throws, and
     * getFileSizeText catches it.
     */
    private static long getDirectorySize(File file) throws Exception {
        long size = 0;
        File[] files = file.listFiles();
        for (int i = 0; i < files.length; ++i) {
            if (files[i].isDirectory()) {
                size += SideMenuView.getDirectorySize(files[i]);
                continue;
            }
            size += SideMenuView.getFileSize(files[i]);
        }
        return size;
    }

    // A missing file is created empty and counts as zero bytes.
    private static long getFileSize(File file) throws Exception {
        // The size is taken from available() on a stream opened over the file, and the stream is
        // closed even if that call throws.
        long size = 0;
        if (file.exists()) {
            FileInputStream stream = new FileInputStream(file);
            try {
                size = stream.available();
            } finally {
                stream.close();
            }
        } else {
            file.createNewFile();
            Logger.log("\u83b7\u53d6\u6587\u4ef6\u5927\u5c0f", "\u6587\u4ef6\u4e0d\u5b58\u5728!");
        }
        return size;
    }

    /**
     * Uses binary units, with 1024 bytes per KB, 1048576 per MB and 1073741824 per GB, always
     * shown with two decimals. For example, 1536 bytes gives 1536 / 1024 = 1.5, shown as "1.50KB",
     * and 512 bytes gives "512.00B".
     */
    private static String formatSize(long size) {
        String text;
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        // Zero is returned directly because the "#.00" pattern would print 0 as ".00".
        if (size == 0) {
            return "0B";
        }
        if (size < 1024) {
            text = decimalFormat.format((double)size) + "B";
        } else if (size < 1048576) {
            text = decimalFormat.format((double)size / 1024.0) + "KB";
        } else if (size < 1073741824) {
            text = decimalFormat.format((double)size / 1048576.0) + "MB";
        } else {
            text = decimalFormat.format((double)size / 1.073741824E9) + "GB";
        }
        return text;
    }
}
