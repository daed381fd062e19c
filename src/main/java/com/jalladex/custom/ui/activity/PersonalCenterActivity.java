/*
 * Acts as the personal-center screen: it shows either a login prompt or the user's name and
 * avatar, plus the app version and the size of the app's cache directory, and sends a tap on each
 * menu row to another screen, a dialog or a version check. initViews binds the rows and registers
 * a receiver for four user-session events, and onAction answers those events by re-running
 * initData. onResume refreshes the login row each time the screen comes back. The order, card and
 * account rows open the logon screen instead whenever the session key is empty. The static helpers
 * at the end walk a directory tree to total its file sizes and format the result as B, KB, MB or
 * GB.
 */
package com.jalladex.custom.ui.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.ApiRequest;
import app.distance.ResourceIds;
import app.net.ActivityNavigator;
import app.net.AppManager;
import app.net.ImageLoader;
import app.net.StringUtils;
import app.broadcast.EventDispatcher;
import res.R;

import com.jalladex.custom.application.AppConfig;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.UserData;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.DialogUtil;

import util.Logger;
import util.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

/**
 *  侧边栏
 */
public class PersonalCenterActivity extends BaseActivity implements
        View.OnClickListener, EventDispatcher.ActionListener {
    /**个人中心*/
    private View myAccountView;
    /**我的订单*/
    private View orderLayout;
    /**我的卡券*/
    private View cardLayout;
    /**清除缓存*/
    private View clearCacheLayout;
    /**版本更新*/
    private View checkVersionLayout;
    /**意见反馈*/
    private View feedbackLayout;
    /**联系我们*/
    private View contactLayout;
    /**登录*/
    private TextView loginText;
    /**当前版本*/
    private TextView versionText;
    /**缓存*/
    private TextView clearSizeText;
    /**头像*/
    private ImageView avatarView;
    
    /**
     * Time in milliseconds of the back press that last showed the exit hint. It is 0 until the
     * first press, so the first press only ever shows the hint.
     */
    private long lastBackPressTime;
    
    /**
     * Receives the result of the ApiClient.checkUpdate call that checkVersion starts; it is built
     * once with this activity, so every check reports to the same object.
     */
    private ApiRequest.ResultCallback versionCheckListener = new PersonalCenterUpdateCallback(
            this);

    Runnable clearCacheTask = new PersonalCenterClearCacheRunnable(this);

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.activity_personalcenter;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        AppContext ctx = AppContext.getInstance();
        EventDispatcher dispatcher = ctx.getEventDispatcher();
        // Any earlier receiver is unregistered before a new one is created, so calling initViews
        // again does not leave two receivers delivering the same event.
        if (receiver != null)
            dispatcher.unregisterReceiver(receiver);
        receiver = dispatcher.createReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("USER_DATA_CHANGE");
        filter.addAction("USER_SESSION_INVALID_IN_ACCOUNT");
        filter.addAction("USER_LOG_OUT");
        filter.addAction("USER_LOG_IN");
        // These four actions are the ones onAction tests for; adding an action here needs a
        // matching branch there.
        dispatcher.registerReceiver(receiver, filter);

        myAccountView = findViewById(ResourceIds.ViewIds.side_menu_my_account);
        myAccountView.setOnClickListener(this);

        avatarView = (ImageView) findViewById(ResourceIds.ViewIds.side_menu_avatar);

        orderLayout = findViewById(ResourceIds.ViewIds.side_menu_order_layout);
        orderLayout.setOnClickListener(this);

        cardLayout = findViewById(ResourceIds.ViewIds.side_menu_card_layout);
        cardLayout.setOnClickListener(this);

        clearCacheLayout = findViewById(ResourceIds.ViewIds.side_menu_clear_layout);
        clearCacheLayout.setOnClickListener(this);

        checkVersionLayout = findViewById(ResourceIds.ViewIds.side_menu_check_version_layout);
        checkVersionLayout.setOnClickListener(this);

        versionText = (TextView) findViewById(ResourceIds.ViewIds.side_menu_current_version_text);
         clearSizeText = (TextView) findViewById(ResourceIds.ViewIds.side_menu_clear_size_text);

        feedbackLayout = findViewById(ResourceIds.ViewIds.side_menu_feedback_layout);
        feedbackLayout.setOnClickListener(this);
        findViewById(R.id.side_menu_setting_color_layout).setOnClickListener(this);

        contactLayout = findViewById(ResourceIds.ViewIds.side_menu_contact);
        contactLayout.setOnClickListener(this);

        loginText = (TextView) findViewById(ResourceIds.ViewIds.logintx);

    }

    @Override
    protected void initData() {
        // The logged-out defaults, including the default avatar, are applied first and then
        // overwritten when user data exists, so calling this again after a logout puts the row
        // back to the login prompt.
        avatarView.setImageResource(ResourceIds.DrawableIds.gerenzhongxin_icon_touxiang);
        loginText.setText("立即登录");
        loginText.setTextSize(18);
        loginText.setBackgroundDrawable(ThemeColors.getInstance().getBackground(
                ThemeColors.getThemeColor(13), true));
        loginText.setTextColor(ThemeColors.getInstance().getTextColor(ThemeColors.getThemeColor(13), 0));

        UserData data = AppContext.getInstance().appInfo.userData;
        if (data != null) {
            Logger.d("SideMenuView->initData", "data.nickname:"
                    + data.nickname);
            loginText.setBackgroundResource(ResourceIds.ColorIds.color_touming);
            // The logged-in state uses the smaller size 13 and a transparent background instead of
            // the themed button look. The avatar URL is loaded only when it is non-empty;
            // otherwise the default icon set above stays.
            loginText.setTextSize(13);
            loginText.setText(data.nickname);
            if (!TextUtils.isEmpty(data.head_img)) {
                ImageLoader.displayImage(data.head_img,
                        avatarView, ResourceIds.DrawableIds.gerenzhongxin_icon_touxiang);
            }
        }
        updateCacheSize();
        versionText.setText("V"
                + AppContext.getInstance().appInfo.versionName);
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	// Repeats the login-row logic of initData on every resume, with an explicit logged-out
    	// branch, so a login state that changed while this screen was paused shows on return;
    	// cache size and version are not refreshed here.
    	UserData data = AppContext.getInstance().appInfo.userData;
        if (data != null) {
            Logger.d("SideMenuView->initData", "data.nickname:"
                    + data.nickname);
            loginText.setBackgroundResource(ResourceIds.ColorIds.color_touming);
            loginText.setTextSize(13);
            loginText.setText(data.nickname);
            if (!TextUtils.isEmpty(data.head_img)) {
                ImageLoader.displayImage(data.head_img,
                        avatarView, ResourceIds.DrawableIds.gerenzhongxin_icon_touxiang);
            }
        }else{
        	loginText.setText("立即登录");
            loginText.setTextSize(18);
            loginText.setBackgroundDrawable(ThemeColors.getInstance().getBackground(
                    ThemeColors.getThemeColor(13), true));
            loginText.setTextColor(ThemeColors.getInstance().getTextColor(ThemeColors.getThemeColor(13), 0));
        }
    }
    
    @Override
    protected void initListeners() {
        navBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back must be pressed twice within 2000 ms to exit. A press at t=10000 records the time
        // and shows the hint; a second press at t=11500 gives 1500, not over 2000, so
        // AppManager.exitApp runs; a second press at t=12500 instead restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.show(this, getString(ResourceIds.StringIds.main_press_twice_finish));
        } else {
            AppManager.exitApp();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id. The order, card and account rows check the session
        // key first and open the logon screen when it is empty.
        if (v.getId() == ResourceIds.ViewIds.side_menu_order_layout) {
            AppContext app = AppContext.getInstance();
            String sessionId = app.appInfo.getSessionKey();
            if (StringUtils.isEmpty(sessionId)) {
                ActivityNavigator.openLogon(this, false);
            } else {
                ActivityNavigator.openOrderList(this);
            }
        } else if (v.getId() == ResourceIds.ViewIds.side_menu_card_layout) {
            // When AppConfig.nonsupportCardEnabled is set, the card row only shows a toast and
            // never checks login.
            if (AppConfig.nonsupportCardEnabled) {
                ToastUtils.show(this,
                        getString(ResourceIds.StringIds.nonsupport_card));
            } else {
                AppContext app = AppContext.getInstance();
                String sessionId = app.appInfo.getSessionKey();
                if (StringUtils.isEmpty(sessionId)) {
                    ActivityNavigator.openLogon(this, false);
                } else {
                    ActivityNavigator.openMyCardList(this, false,
                            null);
                }
            }

        } else if (v.getId() == ResourceIds.ViewIds.side_menu_clear_layout) {
            showClearCacheDialog();
        } else if (v.getId() == ResourceIds.ViewIds.side_menu_check_version_layout) {
            checkVersion();
        } else if (v.getId() == ResourceIds.ViewIds.side_menu_feedback_layout) {
            ActivityNavigator.openFeedback(this);
        } else if (v.getId() == R.id.side_menu_setting_color_layout) {
            ActivityNavigator.openSettingColor(this);
        } else if (v.getId() == ResourceIds.ViewIds.side_menu_contact) {
            ActivityNavigator.dial(this,
                    AppContext.getInstance().prefs.getContactPhone());
        } else if (v.getId() == ResourceIds.ViewIds.side_menu_my_account) {
            AppContext app = AppContext.getInstance();
            String sessionId = app.appInfo.getSessionKey();
            if (StringUtils.isEmpty(sessionId)) {
                ActivityNavigator.openLogon(this, false);
            } else {
                ActivityNavigator.openUserAccount(this);
            }
        }

    }

    private void checkVersion() {
    	// Any loading dialog still showing is dismissed before a new one is created, so repeated
    	// taps do not stack dialogs; versionCheckListener receives the outcome.
    	dismissLoadingDialog();
        loadingDialog = DialogUtil.createLoadingDialog(this,
                getString(ResourceIds.StringIds.check_version_waiting));
        loadingDialog.show();

        ApiClient.checkUpdate(versionCheckListener);
    }

    @Override
    public void onAction(String eventName, int id, Bundle args) {
        // Data-change, login and logout events all re-render from the current user data through
        // initData.
        if (eventName.equals("USER_DATA_CHANGE")
                || eventName.equals("USER_LOG_OUT")
                || eventName.equals("USER_LOG_IN")) {
            initData();
        } else if (eventName
                .equals("USER_SESSION_INVALID_IN_ACCOUNT")) {
            // For an invalid session the logon screen is opened and the stored login data is
            // cleared; initData runs after clearLoginData, so it reads the state left after
            // clearing.
            ActivityNavigator.openLogon(this, false);
            AppContext.getInstance().clearLoginData();

            initData();
        }
    }

    private void showClearCacheDialog() {
		// Shows a warning dialog asking the user to confirm; the listener built with this activity
		// handles the user's choice.
		DialogUtil.showDialog(this, 0,
				getString(ResourceIds.StringIds.warm_tip),
				getString(ResourceIds.StringIds.clear_cache_warning),
				0, new PersonalCenterClearCacheListener(this));
    }

    final void dismissLoadingDialog() {
        // Does nothing when no dialog was created or the dialog is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    
    public  void deletePath(String path) {
        File myPath = new File(path);
        deleteRecursively(myPath);// 递归删除所有子文件(夹)
    }

  
    public  void deleteRecursively(File root) {
        // Deletes depth-first, because File.delete removes only empty directories, so every child
        // goes before its parent. A root that does not exist is left alone. When listFiles returns
        // null or an empty array, the directory is deleted directly.
        if (root.exists()) {// 判断文件是否存在
            if (root.isFile()) {// 判断是否是文件
                root.delete();// 删除文件
            } else if (root.isDirectory()) {// 否则如果它是一个目录
                File files[] = root.listFiles();// 声明目录下所有的文件 files[];
                if (files == null || files.length == 0) {
                    root.delete();// 删除文件夹
                } else {
                    for (File file : files) {// 遍历目录下所有的文件
                        deleteRecursively(file);// 把每个文件用这个方法进行迭代
                    }
                    root.delete();// 删除文件夹
                }
            }
        }
    }
    
	public void updateCacheSize() {
		// Measures the app's internal cache directory from getCacheDir and writes the formatted
		// size into the cache row's text.
		String cacheSize = computeCacheSize(getCacheDir().getAbsolutePath());
		clearSizeText.setText(cacheSize);
	}
	/** 
     * 获取文件夹大小 
     *  
     * @param filePath 
     *            缓存目录 
     */  
    public static String computeCacheSize(String filePath) {  
  
        // A directory is summed recursively and anything else is measured as one file. Any
        // exception is logged and leaves size at 0, so the row then shows "0B".
        File f = new File(filePath);  
        long size = 0;  
        try {  
            // 如果是一个目录，递归取其子文件的大小  
            if (f.isDirectory()) {  
                size = sumDirectorySize(f);  
                Logger.d("获取文件大小","file.isDirectory()"+size);
            } else {  
                // 否则，取文件大小  
                size = getFileSize(f);  
                Logger.d("获取文件大小","file.isNotDirectory()"+size);
            }  
        } catch (Exception e) {  
            e.printStackTrace();  
        	Logger.d("获取文件大小", "获取失败!");
        }  
        // 把文件大小格式化成 MB,KB的形式  
        return formatSize(size);  
    }  
  
    /** 
     * 获取一个目录下所有文件的大小 
     */  
    private static long sumDirectorySize(File dir) throws Exception {  
        long size = 0;  
        // Adds sizes depth-first: subdirectories recurse and files add their single size. For
        // example, a directory with files of 100 and 200 bytes and a subdirectory holding 50 bytes
        // sums to 350.
        File[] fileList = dir.listFiles();  
        for (int i = 0; i < fileList.length; i++) {  
            // 如果下面还有文件  
            if (fileList[i].isDirectory()) {  
                size = size + sumDirectorySize(fileList[i]);  
            } else {  
                size = size + getFileSize(fileList[i]);  
            }  
        }  
        return size;  
    }  
  
  
    /** 
     * 获取单个文件大小  
     */  
    private static  long getFileSize(File f) throws Exception {  
        // The size comes from FileInputStream.available on a fresh stream. The finally block
        // closes the stream even if available throws, and a path that does not exist gives 0.
        long size = 0;  
        if (f.exists()) {  
            FileInputStream fis = new FileInputStream(f);  
            try {  
                size = fis.available();  
            } finally {  
                fis.close();  
            }  
        } else {  
            f.createNewFile();  
            Logger.d("获取文件大小", "文件不存在!");
        }  
        return size;  
    }  
  
    private static   String formatSize(long size) {  
        // Divides by 1024 for each unit step and keeps two decimals. For example, 1536 bytes fails
        // size < 1024, passes size < 1048576, and gives 1536/1024 = 1.5, printed as "1.50KB".
        DecimalFormat df = new DecimalFormat("#.00");  
        String fileSizeString = "";  
        // Zero is handled separately because the "#.00" pattern has no required integer digit and
        // would print 0 as ".00". Any positive long is at least 1, so the B branch prints values
        // like "500.00B".
        if(size==0){
        	 fileSizeString=0+"B";
        }else if (size < 1024) {  
            fileSizeString = df.format((double) size) + "B";  
        } else if (size < 1048576) {  
            fileSizeString = df.format((double) size / 1024) + "KB";  
        } else if (size < 1073741824) {  
            fileSizeString = df.format((double) size / 1048576) + "MB";  
        } else {  
            fileSizeString = df.format((double) size / 1073741824) + "GB";  
        }  
        return fileSizeString;  
    }  
  

}
