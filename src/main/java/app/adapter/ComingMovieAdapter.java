/*
 * Lists upcoming movies in a RecyclerView: each row is inflated from the coming-movie layout,
 * themed once when its holder is built, and refilled from a MovieData on every bind.
 * onBindViewHolder stores the row's MovieData as the item view's tag. The adapter itself is the
 * click listener for every row, so onClick reads that tag back and passes it to the registered
 * OnMovieClickListener. setMovies replaces the whole backing list.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.MovieData;

import java.util.ArrayList;
import java.util.List;

import app.distance.ResourceIds;
import app.net.ImageLoader;

public class ComingMovieAdapter extends RecyclerView.Adapter<ComingMovieAdapter.ComingMovieViewHolder>
        implements View.OnClickListener {
    private LayoutInflater inflater;
    private List<MovieData> movies;
    private OnMovieClickListener clickListener;
    private Context context;

    public ComingMovieAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Starts empty so getItemCount returns 0 until setMovies is called.
        movies = new ArrayList<MovieData>();
    }

    /**
     * Only one listener is held; a later call replaces the earlier one, and null turns row clicks
     * into no-ops.
     */
    public void setClickListener(OnMovieClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // The tag is the MovieData set in onBindViewHolder, so a click reports the movie
            // currently bound to that row, even after the view has been recycled.
            clickListener.onMovieClick((MovieData)v.getTag());
        }

    }

    /**
     * Child views are looked up once in bindViews so later binds don't search the view tree again;
     * theme colours are likewise applied once per holder, not on each bind.
     */
    public static class ComingMovieViewHolder extends RecyclerView.ViewHolder {
        private TextView leftTimeText;
        private ImageView leftIcon;
        private View leftTopLine;
        private View leftBottomLine;

        private ImageView stageImage;
        private TextView movieNameText;
        private TextView timeHeadText;
        private TextView timeText;
        private TextView directorHeadText;
        private TextView directorText;
        private TextView castHeadText;
        private TextView castText;
        private TextView typeText;

        private View dividerView;

        public ComingMovieViewHolder(View itemView) {
            super(itemView);
            bindViews();
            // applyTheme must run after bindViews because it uses the fields that bindViews fills.
            applyTheme();
        }



        private void bindViews() {
            leftTimeText = (TextView)itemView.findViewById(ResourceIds.ViewIds.coming_movie_left_time);
            leftIcon = (ImageView)itemView.findViewById(ResourceIds.ViewIds.coming_movie_left_icon);
            leftTopLine = itemView.findViewById(ResourceIds.ViewIds.coming_movie_left_top);
            leftBottomLine = itemView.findViewById(ResourceIds.ViewIds.coming_movie_left_bottom);
            stageImage = (ImageView)itemView.findViewById(ResourceIds.ViewIds.coming_movie_stage);
            movieNameText = (TextView)itemView.findViewById(ResourceIds.ViewIds.coming_movie_name);
            timeHeadText = (TextView)itemView.findViewById(ResourceIds.ViewIds.coming_movie_time_head);
            timeText = (TextView)itemView.findViewById(ResourceIds.ViewIds.coming_movie_time);
            directorHeadText = (TextView)itemView.findViewById(ResourceIds.ViewIds.coming_movie_director_head);
            directorText = (TextView)itemView.findViewById(ResourceIds.ViewIds.coming_movie_director);
            castHeadText = (TextView)itemView.findViewById(ResourceIds.ViewIds.coming_movie_cast_head);
            castText = (TextView)itemView.findViewById(ResourceIds.ViewIds.coming_movie_cast);
            typeText = (TextView)itemView.findViewById(ResourceIds.ViewIds.coming_movie_type);
            dividerView = itemView.findViewById(ResourceIds.ViewIds.coming_movie_divider);

        }

        private void applyTheme() {
            movieNameText.setTextColor(ThemeColors.getTextColor());

            // The same colour, index 14 from ThemeColors, is shared by all the secondary labels
            // and their headings.
            int color = ThemeColors.getColor(14);
            timeHeadText.setTextColor(color);
            timeText.setTextColor(color);
            directorHeadText.setTextColor(color);
            directorText.setTextColor(color);
            castHeadText.setTextColor(color);
            castText.setTextColor(color);
            typeText.setTextColor(color);
            ThemeColors.applyDivider(dividerView);
            leftTopLine.setBackgroundColor(ThemeColors.getColor(4));
            leftBottomLine.setBackgroundColor(ThemeColors.getColor(4));
        }

        public void bindMovie(MovieData data) {
            ImageLoader.load(data.movie_img_url, stageImage, ResourceIds.DrawableIds.home_poster_image);
            movieNameText.setText(data.movie_name);
            // An all-zero show date marks a release with no fixed date; such rows get fixed
            // placeholder text instead of going through date formatting.
            if (!data.movie_show_date.equals("0000-00-00")) {
                timeText.setText(DateTabSelector.formatDate(itemView.getContext(), data.movie_show_date));
            } else {
                timeText.setText("待定");
            }
            directorText.setText(data.movie_director);
            castText.setText(data.movie_cast);
            typeText.setText(data.movie_format);

        }

    }


    @Override
    public ComingMovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(ResourceIds.LayoutIds.list_item_coming_movie, parent, false);
        ComingMovieViewHolder holder = new ComingMovieViewHolder(view);
        // One listener, the adapter, serves every row; onClick tells rows apart only by the item
        // view's tag.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ComingMovieViewHolder holder, int position) {
        MovieData data = movies.get(position);
        // The tag is set before binding so that onClick and the visible data always refer to the
        // same movie.
        holder.itemView.setTag(data);
        holder.bindMovie(data);
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    public void setMovies(List<MovieData> movieDatas) {
        // The caller's list is stored by reference, and getItemCount and onBindViewHolder read it
        // directly, so later changes to that list show up on the next bind.
        movies = movieDatas;
    }


    public interface OnMovieClickListener {
        void onMovieClick(MovieData movie);
    }
}
