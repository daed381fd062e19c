/*
 * Binds a list of MovieData to recycled ListView rows, in either a hot mode or a mode grouped by
 * show date. getView inflates or reuses a row and caches its views in a MovieItemHolder. It themes
 * the row, then fills the texts, labels, news entries, buy button and poster. It stores each movie
 * as a tag on the row, poster, play button and buy button. One shared MovieItemClickListener reads
 * those tags back, opens screens with this adapter's context and calls playTrailer.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.MovieData;
import com.jalladex.custom.net.entity.MovieNews;

import app.distance.ResourceIds;
import app.net.ActivityNavigator;
import app.net.ImageDisplayOptions;
import app.net.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import util.Logger;
import util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MovieListAdapter extends BaseAdapter {
    /**
     * Backing list, read by index in getView; a null entry leaves the row's content fields as they
     * were.
     */
    public ArrayList<MovieData> movies = null;
    /**
     * Cast to Activity when screens are opened, so it must be an Activity.
     */
    public Context context;
    /**
     * True hides the show-date header on every row; false groups rows under show-date headers.
     */
    public boolean hot = true;


    /**
     * Shared by every row and child view; it tells targets apart by view id.
     */
    private View.OnClickListener clickListener = new MovieItemClickListener(this);

    public MovieListAdapter(ArrayList<MovieData> movies, Context context, boolean hot) {
        this.movies = movies;
        this.context = context;
        this.hot = hot;
        Logger.e("MoviesListAdapter", " isHot = " + hot);
    }

    public int getMovieCount() {
        return movies.size();
    }

    @Override
    public int getCount() {
        return movies.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        MovieItemHolder holder = null;
        // The holder is stored as the row's keyless tag, so recycled rows reuse their looked-up
        // views; the movie goes under a separate key.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.fragment_hotmovie_item, parent, false);
            holder = new MovieItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (MovieItemHolder) view.getTag();
        }
        // Colors are reapplied on every bind, before content, whether the row is new or recycled.
        applyTextColors(holder);
        //==1.获取数据======================
        MovieData movie = movies.get(position);
        if (movie != null) {
            view.setTag(ResourceIds.ViewIds.movie_item_tag, movie);
            holder.buyButton.setTag(movie);
            holder.poster.setTag(ResourceIds.ViewIds.movie_item_tag, movie);
            holder.playButton.setTag(ResourceIds.ViewIds.movie_item_tag, movie);
            //2. news
            if (movie.movie_information != null && movie.movie_information.size() > 0) {
                showNews(holder, movie.movie_information);
            } else {
                // Clears news views that a recycled row may still hold from another movie.
                holder.newsLayout.removeAllViews();
            }
            //标签
            if (movie.movie_label != null && movie.movie_label.size() > 0) {
                holder.labelLayout.setVisibility(View.VISIBLE);
                showLabels(holder, movie.movie_label);
            } else {
                // INVISIBLE keeps the label row's space in the layout, unlike GONE.
                holder.labelLayout.setVisibility(View.INVISIBLE);
            }
            //3.buy
            //购票 预售
            holder.buyButton.setVisibility(View.VISIBLE);
            if (movie.sell_status.equals("1")) {
                holder.buyButton.setText("购票");
                ThemeColors.applyButtonTheme(holder.buyButton);
            } else if (movie.sell_status.equals("2")) {
                holder.buyButton.setText("预售");
                ThemeColors.applyTheme(holder.buyButton, 12);
            } else if (movie.sell_status.equals("3")) {
                holder.buyButton.setVisibility(View.GONE);
            } else {
                holder.buyButton.setVisibility(View.GONE);
            }

            //时间
            if (hot) {
                holder.showTime.setVisibility(View.GONE);
                if (position == 0) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            } else {
                // The header shows on the first row and wherever the show date differs from the
                // row before; the divider shows only when the header is hidden. Dates A, A, B give
                // header, divider, header.
                if (position == 0) {
                    holder.showTime.setVisibility(View.VISIBLE);
                    holder.divider.setVisibility(View.GONE);
                } else {
                    MovieData previousMovie = movies.get(position - 1);
                    if (previousMovie.movie_show_date.equals(movie.movie_show_date)) {
                        holder.showTime.setVisibility(View.GONE);
                        holder.divider.setVisibility(View.VISIBLE);
                    } else {
                        holder.showTime.setVisibility(View.VISIBLE);
                        holder.divider.setVisibility(View.GONE);
                    }
                }
            }
            holder.format.setText(movie.movie_format);
            holder.score.setText(movie.movie_rate);
            holder.showTime.setText(movie.movie_show_date + " " + movie.movie_show_week);
            holder.movieName.setText(movie.movie_name);
            holder.description.setText(movie.movie_abstract);
            holder.player.setText("主演：" + movie.movie_cast);
            // Reads the score back from the TextView, which now holds movie_rate, to style it.
            String s = holder.score.getText().toString();
            if (StringUtils.isNotEmpty(s)) {
                SpannableString spannableString = new SpannableString(s);
                if (s.contains(".")) {
                    // Everything from the second character on is drawn at 11dp, so "8.5" keeps "8"
                    // at normal size and shrinks ".5"; scores without a dot stay unstyled.
                    spannableString.setSpan(new AbsoluteSizeSpan(11, true), 1, spannableString.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                holder.score.setText(spannableString);
            } else {
                holder.score.setText("");
            }
            //4.加载海报
            Logger.e("img_url====", " ====movie.movie_img_url = " + movie.movie_img_url + " " + movie.movie_id);
            // The poster is loaded asynchronously through Universal Image Loader with the shared
            // default display options.
            ImageLoader.getInstance().displayImage(movie.movie_img_url, holder.poster, ImageDisplayOptions.DEFAULT_OPTIONS);
        }
        // Listeners are set on every bind, even when the movie entry is null.
        view.setOnClickListener(clickListener);
        holder.buyButton.setOnClickListener(clickListener);
        holder.poster.setOnClickListener(clickListener);
        holder.playButton.setOnClickListener(clickListener);
        holder.label1.setOnClickListener(clickListener);
        holder.label2.setOnClickListener(clickListener);
        return view;
    }

    /**
     * Hides every child of the label layout, then shows one child TextView per label in order, so
     * the layout needs at least as many children as labels. A label longer than four characters is
     * cut to four, so 动作冒险片 becomes 动作冒险. An empty label keeps its view hidden. Even positions get
     * label style 0 and odd ones style 20.
     */
    private void showLabels(MovieItemHolder holder, List<String> movie_label) {
        int movie_label_count = movie_label.size();
        for (int i = 0; i < holder.labelLayout.getChildCount(); i++) {
            holder.labelLayout.getChildAt(i).setVisibility(View.GONE);
        }
        for (int i = 0; i < movie_label_count; i++) {
            TextView textView = (TextView) holder.labelLayout.getChildAt(i);
            textView.setVisibility(View.VISIBLE);
            String label = movie_label.get(i);
            if (StringUtils.isNotEmpty(label)) {
                if (label.length() > 4) {
                    label = label.substring(0, 4);
                }
            } else {
                textView.setVisibility(View.GONE);
            }
            textView.setText(label);
            if (i % 2 == 0) {
                ThemeColors.setLabelStyle(textView, 0);
            } else {
                ThemeColors.setLabelStyle(textView, 20);
            }
        }
    }

    //显示资讯
    private void showNews(MovieItemHolder holder, List<MovieNews> movie_information) {
        // Old entries are removed before the empty check, so an empty list leaves the layout
        // empty.
        holder.newsLayout.removeAllViews();
        if (movie_information == null || movie_information.size() == 0) {
            return;
        }
        for (int i = 0; i < movie_information.size(); i++) {
            View view = View.inflate(context, ResourceIds.LayoutIds.recommend_tip, null);
            final TextView tvType = (TextView) view.findViewById(ResourceIds.ViewIds.tv_info_type);
            TextView tvContent = (TextView) view.findViewById(ResourceIds.ViewIds.tv_info_content);
            View divider = view.findViewById(ResourceIds.ViewIds.view_news_divider);

            MovieNews movieNews = movie_information.get(i);
            // Type "1" shows as 专题 and "2" as 影评; with any other type both texts keep the layout's
            // defaults, but the entry is still added and clickable.
            if (movieNews.movie_information_type.equals("1")) {
                tvType.setText("专题");
                tvContent.setText(movieNews.movie_information_title);
            } else if (movieNews.movie_information_type.equals("2")) {
                tvType.setText("影评");
                tvContent.setText(movieNews.movie_information_title);
            }
            ThemeColors.setTextColor(tvType, 12);
            ThemeColors.setTextColor(tvContent, 14);
            ThemeColors.applyDivider(divider);

            //绑定数据
            view.setTag(movieNews);
            view.setOnClickListener(new NewsClickListener(this));
            holder.newsLayout.addView(view);
        }
    }


    //打开播放
    void playTrailer(String videoUrl) {
        // When StringUtils.isNotEmpty rejects the URL, a toast is shown instead of the player.
        if (StringUtils.isNotEmpty(videoUrl)) {
            ActivityNavigator.openVideoPlayer((Activity) context, videoUrl);
        } else {
            ToastUtils.show(context, context.getString(ResourceIds.StringIds.movies_no_trailer_url));
        }
    }

    /**
     * Views of one movie row, looked up once per inflation.
     */
    public static class MovieItemHolder {
        public TextView showTime, movieName, format;
        public TextView description, score, label1, label2, label3, label4, player;
        public TextView buyButton;
        public LinearLayout labelLayout;
        public LinearLayout newsLayout;
        public ImageView poster, playButton;
        public View divider;

        public MovieItemHolder(View view) {
            showTime = (TextView) view.findViewById(ResourceIds.ViewIds.tv_time);
            movieName = (TextView) view.findViewById(ResourceIds.ViewIds.tv_movie_name);
            format = (TextView) view.findViewById(ResourceIds.ViewIds.tv_movie_format);
            labelLayout = (LinearLayout) view.findViewById(ResourceIds.ViewIds.ll_tip);
            label1 = (TextView) view.findViewById(ResourceIds.ViewIds.tv_lable1);
            label2 = (TextView) view.findViewById(ResourceIds.ViewIds.tv_lable2);
            label3 = (TextView) view.findViewById(ResourceIds.ViewIds.tv_lable3);
            label4 = (TextView) view.findViewById(ResourceIds.ViewIds.tv_lable4);

            description = (TextView) view.findViewById(ResourceIds.ViewIds.tv_description);
            player = (TextView) view.findViewById(ResourceIds.ViewIds.tv_player);
            score = (TextView) view.findViewById(ResourceIds.ViewIds.tv_score);
            buyButton = (TextView) view.findViewById(ResourceIds.ViewIds.tv_buy);
            newsLayout = (LinearLayout) view.findViewById(ResourceIds.ViewIds.ll_news);
            poster = (ImageView) view.findViewById(ResourceIds.ViewIds.iv_movie_pic);
            playButton = (ImageView) view.findViewById(ResourceIds.ViewIds.iv_movie_play);
            divider = view.findViewById(ResourceIds.ViewIds.view_divider);
        }
    }

    // 图片地址与 tag 一致时显示海报，否则显示默认图
    class PosterLoadListener implements com.android.volley.toolbox.ImageLoader.ImageListener {
        public ImageView imageView;
        public int defaultResId;

        public PosterLoadListener(ImageView imageView, int defaultResId) {
            this.imageView = imageView;
            this.defaultResId = defaultResId;
            Logger.e("MyListener", "imageView = " + imageView);
        }

        /**
         * Shows the bitmap only when the ImageView's tag, as a string, equals the request URL, so
         * a response for an earlier URL does not overwrite a reused view. With no tag it shows the
         * default image; with a different tag it leaves the view as it is.
         */
        @Override
        public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response, boolean isImmediate) {
            if ((imageView.getTag() != null) && imageView.getTag().toString().equals(response.getRequestUrl())) {
                imageView.setImageBitmap(response.getBitmap());
            } else if (imageView.getTag() == null) {
                imageView.setImageResource(defaultResId);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Any load error shows the default image, whatever the tag.
            imageView.setImageResource(defaultResId);
        }
    }


    /**
     * Applies theme text colors to the row's texts, a background to the format badge, and the
     * divider style.
     */
    private void applyTextColors(MovieItemHolder holder) {
        ThemeColors.setTextColor(holder.description, 14);
        ThemeColors.setTextColor(holder.player, 14);

        ThemeColors.setTextColor(holder.movieName, 17);
        ThemeColors.setTextColor(holder.score, 6);
        ThemeColors.setTextColor(holder.showTime, 14);
        ThemeColors.setBackgroundColor(holder.format, 4, false, 6);
        ThemeColors.setTextColor(holder.format, 13);
        ThemeColors.applyDivider(holder.divider);
    }
}
