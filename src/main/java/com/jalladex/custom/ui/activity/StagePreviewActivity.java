/*
 * Shows a full-screen pager of posters passed as JSON in the intent, starting at the index given
 * under "STATUS". Each page is a zoomable PhotoView filled by Universal Image Loader, tapping a
 * photo toggles the title bar, and page changes update a 1-based "n/total" counter. Type 2 shows
 * the movie name as the title, moves the counter to a separate text and hides the save button. In
 * other types the save button takes the current poster from the loader's memory or disk cache,
 * writes it as a JPEG to external storage, registers it with the media store and triggers a media
 * scan.
 */
package com.jalladex.custom.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.PosterData;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.navigation.NavigationMenuItem;
import com.jalladex.custom.ui.widget.photoview.PhotoView;
import com.jalladex.custom.ui.widget.photoview.PhotoViewAttacher;

import app.distance.ResourceIds;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.net.ImageDisplayOptions;
import app.net.JsonUtil;
import util.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class StagePreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected boolean isStatusBarTintEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.activity_stage_preview;
    }

    private ViewPager pager;
    private PreviewPagerAdapter pagerAdapter;
    private int currentIndex = 0;// 当前图片位置
    private List<PosterData> posters;
    private TextView titleText,positionText;
    private RelativeLayout titleBar;
    private ImageView backButton, saveButton;
    /**
     * Read from the "TYPE" extra; 2 switches to the movie-name title layout and every other value
     * keeps the counter in the title.
     */
    private int posterType;
    private String movieName;
    private NavigationMenuItem navigationBar;
    private boolean titleShown = true;

    private final Handler handler5 = new Handler();

    @Override
    protected void initViews() {
        
        titleBar = (RelativeLayout) findViewById(ResourceIds.ViewIds.re_title);
        titleText = (TextView) findViewById(ResourceIds.ViewIds.titletx);
        positionText = (TextView) findViewById(ResourceIds.ViewIds.tv_position);
        titleText.setTextColor(ThemeColors.getColor(13));
        backButton = (ImageView) findViewById(ResourceIds.ViewIds.mbackimage);
        backButton.setOnClickListener(this);
        saveButton = ((ImageView) findViewById(ResourceIds.ViewIds.saveimage));
        saveButton.setOnClickListener(this);
        pager = ((ViewPager) findViewById(ResourceIds.ViewIds.stage_preview_pager));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(ResourceIds.AnimIds.activity_close_from_top, 0);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        movieName = intent.getStringExtra("MOVIE_NAME");
        // The starting index comes from the "STATUS" extra, with 0 as the default.
        currentIndex = intent.getIntExtra("STATUS", 0);
        posterType = intent.getIntExtra("TYPE", 0);
        // The JSON string is parsed into a list of PosterData using the type that
        // StagePosterTypeReference supplies.
        posters = JsonUtil.fromJson(intent.getStringExtra("DATA"),
                new StagePosterTypeReference(this).getType());
        pagerAdapter = new PreviewPagerAdapter();
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(currentIndex);
        // The page listener is added after setCurrentItem, so the starting page does not pass
        // through onPageSelected and the counters are set by hand below.
        pager.setOnPageChangeListener(this);
        // The counter is 1-based: start index 0 with 5 posters shows "1/5".
        titleText.setText((currentIndex + 1) + "/" + pagerAdapter.getCount());
        positionText.setText((currentIndex + 1) + "/" + pagerAdapter.getCount());
        if(posterType == 2){
            positionText.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.GONE);
            titleText.setText(movieName);
            backButton.setImageResource(ResourceIds.DrawableIds.icon_navbar_back);
        } else {
            backButton.setImageResource(ResourceIds.DrawableIds.yingyuan_icon_guanbi_big);
        }
    }

    @Override
    protected void initListeners() {
        navBar.hide();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == ResourceIds.ViewIds.mbackimage){
            finish();
        } else if(v.getId() == ResourceIds.ViewIds.saveimage){
            // Saves the poster of the page currently shown; if its bitmap is in neither cache,
            // loadBitmap returns null and nothing is saved.
            saveBitmapToGallery(this, loadBitmap(posters.get(currentIndex).original_poster_url));
        }
    }

    /**
     * Builds one PhotoView per page and returns that view as the page key, and also listens for
     * taps on the photos.
     */
    class PreviewPagerAdapter extends PagerAdapter implements PhotoViewAttacher.OnPhotoTapListener {
        @Override
        public int getCount() {
            return posters.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {

            return null;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

        /**
         * Identity comparison works because instantiateItem returns the PhotoView itself as the
         * page object.
         */
        @Override
        public boolean isViewFromObject(View container, Object object) {
            return container == object;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new PhotoView; displayImage loads the original poster URL with the
            // poster options, and the view is added to the container before it is returned.
            PhotoView photoView = new PhotoView(StagePreviewActivity.this);
            ImageLoader.getInstance().displayImage(posters.get(position).original_poster_url,
                    photoView, ImageDisplayOptions.posterOptions, new StagePreviewImageListener(this));
            container.addView(photoView);
            photoView.setOnPhotoTapListener(this);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added.
            container.removeView((PhotoView) object);
        }

        @Override
        public void onPhotoTap(View view, float x, float y) {
            // A tap toggles the title bar between visible and gone.
            if (titleBar.getVisibility() == View.VISIBLE) {
                titleBar.setVisibility(View.GONE);
            } else {
                titleBar.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // currentIndex is what the save button uses to choose the poster.
        currentIndex = position;
        if(posterType == 2){
            positionText.setText((currentIndex + 1) + "/" + pagerAdapter.getCount());
        } else {
            titleText.setText((currentIndex + 1) + "/" + pagerAdapter.getCount());
        }
    }

    private boolean isLandscape = false;

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 如果横向分辨率大于竖向分辨率，则是横向屏幕
        if (dm.widthPixels > dm.heightPixels) {
            isLandscape = true;
        } else {
            isLandscape = false;
        }
    }

    /**
     * 根据ImageUri获取对应的图片
     * 
     * @param imageUri
     */
    public static Bitmap loadBitmap(String imageUri) {
        // The image loader caches are keyed by the URL: the memory cache is checked first, then
        // the disk cache file is decoded at full size. The result is null when the image is in
        // neither cache.
        Bitmap bitmap = null;
        bitmap = ImageLoader.getInstance().getMemoryCache().get(imageUri);
        if (null != bitmap)
            return bitmap;
        File f = ImageLoader.getInstance().getDiskCache().get(imageUri);
        if (null != f)
            bitmap = BitmapFactory.decodeFile(f.getPath());
        return bitmap;
    }

    /**
     * 保存图片到图库
     * 
     * @param context
     * @param bmp
     */
    public void saveBitmapToGallery(Context context, Bitmap bmp) {
        // 图片未加载或不在缓存中时无可保存
        if (null == bmp)
            return;
        // The folder sits directly under the external storage root and is created with mkdir,
        // which makes only that last folder level.
        File sdCardDir = Environment.getExternalStorageDirectory();
        File appDir = new File(sdCardDir, "Boohee");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The file name is the current time in milliseconds with a .jpg extension, so saves made
        // at different times get different names.
        String fileName = System.currentTimeMillis() + ".jpg";

        File file = new File(appDir, fileName);
        // 将图片保存了Boohee文件夹中
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality setting.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils.show(this, "保存失败");
            return;
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.show(this, "保存失败");
            return;
        }
        // 把文件插入到手机图库
        try {
            // insertImage copies the file into the media store; a FileNotFoundException here is
            // only logged, and the scan and success message still follow.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(),
                    fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        String capturePath = file.getPath();
        // 发送广播sdcard以更新图库的显示
        Uri uri = Uri.fromFile(new File(capturePath));
        // The scan broadcast asks the media scanner to index the saved file so gallery apps can
        // show it.
        context.sendBroadcast(new Intent(
                "android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
        ToastUtils.show(this, "保存成功");
    }
}
