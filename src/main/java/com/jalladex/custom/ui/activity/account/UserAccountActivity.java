/*
 * Account screen: fills the nickname, mobile and avatar from the stored user data, opens the name,
 * password and mobile screens from their rows, and asks for confirmation before logout. Tapping
 * the avatar shows an action sheet; pickFromAlbum and takePhoto start the system picker or camera.
 * onActivityResult writes the chosen image to head_img.png in the cache directory, shows it, and
 * uploads it with UserAccountCallback under a wait dialog. A USER_DATA_CHANGE event refills the
 * views from the user data.
 */
package com.jalladex.custom.ui.activity.account;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.ApiRequest;
import app.distance.ResourceIds;
import app.net.ActivityNavigator;
import app.net.ImageLoader;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.UserData;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.DialogUtil;
import com.jalladex.custom.ui.widget.ActionSheetDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 我的账户：头像、昵称、修改密码、绑定手机、退出登录
 */
public class UserAccountActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that tell album results from camera results in onActivityResult.
     */
    private static final int REQUEST_ALBUM = 1;
    private static final int REQUEST_CAMERA = 2;

    private View avatarLayout;
    ImageView avatarView;
    private View nameLayout;
    private TextView nameText;
    private View passwordLayout;
    private View mobileLayout;
    private TextView mobileText;
    private TextView logoutButton;
    ActionSheetDialog actionSheet;
    /**
     * Package-visible callback that receives the avatar upload response.
     */
    ApiRequest.ResultCallback callback = new UserAccountCallback(this);

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.activity_user_account;
    }

    @Override
    protected void initViews() {
        this.avatarLayout = findViewById(ResourceIds.ViewIds.my_account_avatar_layout);
        this.avatarView = (ImageView) findViewById(ResourceIds.ViewIds.my_account_avatar_value);
        this.nameLayout = findViewById(ResourceIds.ViewIds.my_account_name_layout);
        this.nameText = (TextView) findViewById(ResourceIds.ViewIds.my_account_name_value);
        this.passwordLayout = findViewById(ResourceIds.ViewIds.my_account_pwd_layout);
        this.mobileLayout = findViewById(ResourceIds.ViewIds.my_account_mobile_layout);
        this.mobileText = (TextView) findViewById(ResourceIds.ViewIds.my_account_mobile_value);
        this.logoutButton = (TextView) findViewById(ResourceIds.ViewIds.my_account_logout);
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        ThemeColors.applyTheme(this.logoutButton);
    }

    @Override
    protected void initData() {
        UserData userData = AppContext.getInstance().appInfo.userData;
        // With no user data the views keep what the layout shows.
        if (userData == null) {
            return;
        }
        this.nameText.setText(userData.nickname);
        this.mobileText.setText(userData.mobile);
        // Without a head_img URL the avatar view keeps whatever the layout shows.
        if (!TextUtils.isEmpty(userData.head_img)) {
            ImageLoader.display(userData.head_img, this.avatarView, ResourceIds.DrawableIds.gerenzhongxin_icon_touxiang);
        }
    }

    @Override
    protected void initListeners() {
        this.navBar.setHomeAsUp(this);
        this.navBar.setTitle(ResourceIds.StringIds.my_account_title);
        this.avatarLayout.setOnClickListener(this);
        this.nameLayout.setOnClickListener(this);
        this.passwordLayout.setOnClickListener(this);
        this.mobileLayout.setOnClickListener(this);
        this.logoutButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.ViewIds.my_account_avatar_layout) {
            // Built on the first tap, anchored to the content view, and reused on later taps.
            if (this.actionSheet == null) {
                this.actionSheet = new ActionSheetDialog(this);
                this.actionSheet.setAnchorView(this.contentView);
                this.actionSheet.setListener(new UserAccountAvatarListener(this));
            }
            this.actionSheet.show();
        } else if (id == ResourceIds.ViewIds.my_account_name_layout) {
            ActivityNavigator.openUpdateName(this);
        } else if (id == ResourceIds.ViewIds.my_account_pwd_layout) {
            ActivityNavigator.openResetPassword(this);
        } else if (id == ResourceIds.ViewIds.my_account_mobile_layout) {
            ActivityNavigator.openCheckOldMobile(this);
        } else if (id == ResourceIds.ViewIds.my_account_logout) {
            // Shows a confirm dialog whose result goes to UserAccountDialogListener.
            DialogUtil.showDialog(this, 0, getString(ResourceIds.StringIds.warm_tip),
                    getString(ResourceIds.StringIds.logout_warning), 0, new UserAccountDialogListener(this));
        }
    }

    // 从相册选择头像
    void pickFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Limits the picker to images in external media storage.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    // 拍照作为头像
    void takePhoto() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    // 弹出菜单时调暗页面
    void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // A window alpha below 1 dims the whole page; passing 1 restores it.
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one without an intent, ends here and leaves the avatar unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Both sources write the same cache file, replacing any earlier pick.
        File file = new File(getCacheDir(), "head_img.png");
        try {
            if (requestCode == REQUEST_ALBUM && data.getData() != null) {
                try (InputStream in = getContentResolver().openInputStream(data.getData());
                     OutputStream out = new FileOutputStream(file)) {
                    // Copies the picked content in 8 KB chunks; try-with-resources closes both
                    // streams even when a read or write fails.
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                }
            } else if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
                // Without an output URI the camera returns only a small thumbnail Bitmap in the
                // data extra, which is saved here as PNG.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                try (OutputStream out = new FileOutputStream(file)) {
                    photo.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            } else {
                // An unknown request code or missing data stops before anything is shown or
                // uploaded.
                return;
            }
        } catch (Exception e) {
            // Any copy failure aborts before the avatar changes or an upload starts.
            e.printStackTrace();
            return;
        }
        // 先显示新头像，上传失败时由回调恢复
        this.avatarView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        showDefaultWaitDialog();
        ApiClient.uploadHeadImage(file.getAbsolutePath(), this.callback);
    }

    @Override
    protected void addReceiverActions(IntentFilter filter) {
        // Keeps the base actions and adds USER_DATA_CHANGE.
        super.addReceiverActions(filter);
        filter.addAction("USER_DATA_CHANGE");
    }

    @Override
    public void onAction(String event, int type, Bundle extra) {
        // USER_DATA_CHANGE is consumed here; any other event goes to the base class.
        if (event.equals("USER_DATA_CHANGE")) {
            initData();
            return;
        }
        super.onAction(event, type, extra);
    }
}
