/*
 * Shows one advertisement image. onCreate reads its URL from the "imgUrl" argument, and initViews
 * loads it into the image view. A tap goes to AdImageClickListener, which calls findPosterIndex to
 * locate this image in the cinema detail activity's static poster list.
 */
package app.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import util.Logger;
import app.net.ImageLoader;
import res.R;
import com.jalladex.custom.ui.BaseFragment;
import com.jalladex.custom.ui.activity.cinema.CinemaDetailActivity_hyc;
import com.jalladex.custom.ui.widget.navigation.NavBarLayout;

public class AdImageFragment extends BaseFragment {
    private ImageView adImageView;
    private String imageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageUrl = getArguments().getString("imgUrl");
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_simple_image;
    }

    @Override
    protected void initViews(LayoutInflater layoutInflater, ViewGroup viewGroup, View view) {
        adImageView = (ImageView) view.findViewById(R.id.simple_image_view);
        // The same drawable is set up front and is also passed to the loader as its default image.
        adImageView.setImageResource(R.drawable.home_ad_image);
        Logger.log("", imageUrl);
        ImageLoader.display(imageUrl, adImageView, R.drawable.home_ad_image);
        adImageView.setOnClickListener(new AdImageClickListener(this));
    }

    @Override
    protected void initNavBar(NavBarLayout nav) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void applyColors() {

    }

    @Override
    protected void onFirstVisible() {

    }

    /**
     * Returns the last index whose original_poster_url equals imageUrl, or 0 when nothing matches
     * or the list is empty. For example, matches at indexes 1 and 3 yield 3. imageUrl must be
     * non-null whenever the list has entries.
     */
    final int findPosterIndex() {
        int carouselIndex = 0;
        for (int i = 0; i < CinemaDetailActivity_hyc.posterList.size(); i++) {
            if (imageUrl.equals(CinemaDetailActivity_hyc.posterList.get(i).original_poster_url)) {
                carouselIndex = i;
            }
        }
        return carouselIndex;
    }

}
