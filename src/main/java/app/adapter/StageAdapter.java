/*
 * Shows a list of movie posters in a RecyclerView and forwards taps on them to the hosting
 * movie-detail screen. Each row is inflated from one stage layout and themed, and its image view
 * is located when the holder is built. On bind, the row's position is stored as the view tag and
 * the poster's small image URL is loaded with a placeholder. A tap reads that tag back and asks
 * the activity to share the poster at that index.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.distance.ResourceIds;
import app.net.ImageLoader;
import app.net.JsonUtil;

import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.PosterData;
import com.jalladex.custom.ui.activity.MovieDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class StageAdapter extends RecyclerView.Adapter implements View.OnClickListener {

	private Context context;
	private List<PosterData> posters = new ArrayList<PosterData>();
	private LayoutInflater inflater;

	public StageAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createStageViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindStageViewHolder((StageViewHolder) holder, position);
	}

	public StageViewHolder createStageViewHolder(ViewGroup parent, int viewType) {
		View itemView = inflater.inflate(
				ResourceIds.LayoutIds.list_item_movie_detail_stage, null, false);
		// One adapter instance listens to every row, so the tapped row is found through its view
		// tag rather than through per-row listeners.
		itemView.setOnClickListener(this);
		return new StageViewHolder(itemView);
	}

	public void bindStageViewHolder(StageViewHolder holder, int position) {
		// The tag is rewritten on every bind, so a recycled view always reports its current
		// position when onClick reads it.
		holder.itemView.setTag(position);
		ImageLoader.load(posters.get(position).small_poster_url, holder.posterImage, ResourceIds.DrawableIds.home_poster_image);
	}

	@Override
	public int getItemCount() {
		return this.posters.size();
	}

	@Override
	public void onClick(View v) {
		// The constructor's context must be a MovieDetailActivity, or this cast throws when a row
		// is tapped.
		int position = (Integer) v.getTag();
		((MovieDetailActivity) context).sharePoster(position);
	}

	public static class StageViewHolder extends RecyclerView.ViewHolder {

		public ImageView posterImage;

		public StageViewHolder(View itemView) {
			super(itemView);
			ThemeColors.applyTheme(itemView);

			posterImage = (ImageView) itemView.findViewById(ResourceIds.ViewIds.movie_detail_stage_img);
		}
	}

	public void setPosters(List<PosterData> datas) {
		// Keeps the caller's list object itself, and nothing here notifies the RecyclerView of the
		// change.
		this.posters = datas;
	}
	
	public String encodePosters() {
		// Serializes whichever list was last installed through setPosters, or the initial empty
		// list.
		return JsonUtil.toJson(posters);
	}
}
