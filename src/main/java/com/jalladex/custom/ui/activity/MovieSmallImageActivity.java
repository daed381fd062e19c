/*
 * Shows a movie's poster thumbnails in a three-column grid, using the poster list passed in the
 * launching intent. The cell width is computed from the screen width in initViews. The adapter
 * reads that width for every cell it builds. The list loaded in initData feeds both the adapter
 * and the title count. openImageViewer forwards a tapped position and the whole list to a
 * full-size preview screen.
 */
package com.jalladex.custom.ui.activity;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalladex.custom.net.entity.PosterData;
import com.jalladex.custom.ui.BaseActivity;

import app.distance.ResourceIds.AnimIds;
import app.distance.ResourceIds.LayoutIds;
import app.distance.ResourceIds.ViewIds;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.net.ActivityNavigator;
import app.net.ImageDisplayOptions;
import app.net.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class MovieSmallImageActivity extends BaseActivity {
	private List<PosterData> posters;//剧照
	GridView gridView;
	/**
	 * Pixel width of one grid cell, set in initViews and read by the adapter for every cell.
	 */
	int itemWidth;
	
	@Override
	protected int getLayoutId() {
		return LayoutIds.activity_moviesmallimage;
	}

	@Override
	protected void initViews() {
		DisplayMetrics dm = new DisplayMetrics();
		//获取屏幕的参数
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		gridView=(GridView)findViewById(ViewIds.mgridview);
		// Leaves room for four spacing gaps around three columns; e.g. width 1080 and spacing 10
		// give (1080-40)/3 = 346 after integer division.
		itemWidth = (dm.widthPixels-gridView.getHorizontalSpacing()*4)/3;//获取itemWidth
		gridView.setOnItemClickListener(new MovieSmallImageItemClickListener(this));
	}

	public void openImageViewer(int pos) {
		// Sends the whole list as JSON plus the tapped index, so the preview can start at that
		// poster and page through the rest.
		ActivityNavigator.openStagePreview(this, getIntent().getStringExtra("MOVIENAME"), pos,JsonUtil.toJson(posters), 1);
	}
	
	@Override
	protected void initData() {
		// The same list backs the grid, the title count and the preview JSON.
		posters=(ArrayList<PosterData>)getIntent().getSerializableExtra("MOVIEIMAGELIST");
		GridImageAdapter adapter = new GridImageAdapter(this, posters);
		gridView.setAdapter(adapter);
	}

	@Override
	protected void initListeners() {
		navBar.setHomeAsUp(this);
		// Needs posters already loaded by initData, or size() throws; e.g. 12 posters add "(12)".
		navBar.setTitle("\u5267\u7167" + "(" + posters.size() + ")");
	}
	 @Override
		public void finish() {
			super.finish();
			// Plays the close animation with no enter animation.
			overridePendingTransition(AnimIds.activity_close_from_top,0);
			
		}

	public class GridImageAdapter extends BaseAdapter {
		// 上下文对象
		private Context context;
		// 布局填充器
		LayoutInflater inflater;
		// 资源集合
		private List<PosterData> posters;

		private ViewHolder holder;

		// 构造器
		public GridImageAdapter(Context context, List<PosterData> posters) {
			this.inflater = LayoutInflater.from(context);
			this.posters = posters;
			this.context = context;
		}

		public int getCount() {

			return posters.size();
		}

		public Object getItem(int position) {
			return posters.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			holder = new ViewHolder();
			convertView = inflater.inflate(LayoutIds.item_gridsmallimage, null);
			holder.imageView = (ImageView) convertView.findViewById(ViewIds.moviebg_iamge);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.imageView
					.getLayoutParams();
			// Forces each thumbnail to the computed column width; CENTER_CROP below fills it
			// without distortion.
			params.width = itemWidth;
			holder.imageView.setLayoutParams(params);
			// 设置展示模式
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// 根据position动态设置图片显示
			ImageLoader.getInstance().displayImage(posters.get(position).small_poster_url, holder.imageView,ImageDisplayOptions.DEFAULT_OPTIONS);
			return convertView;
		}

		public final class ViewHolder {

			ImageView imageView;
		}
	}
	
	
	 @Override
	    public void onBackPressed() {
	        // Routes back through finish so the close animation also runs.
	        finish();
	    }
}
