/*
 * A fragment that shows one promotion's image and opens that promotion's detail screen when the
 * image is tapped. onCreate reads the PromotionData from the arguments. initViews then loads its
 * image URL into the layout's image view and sets the click listener. Both paths skip the
 * promotion work when it is missing.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.net.ActivityNavigator;
import app.net.ImageLoader;
import res.R;
import com.jalladex.custom.net.entity.PromotionData;
import com.jalladex.custom.ui.BaseFragment;
import com.jalladex.custom.ui.widget.navigation.NavBarLayout;

/**
 * 一条优惠活动：显示活动图片，点击打开活动详情。参数 "promotiondata" 为 PromotionData
 */
public class PromotionFragment extends BaseFragment implements View.OnClickListener {
    private PromotionData promotion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key leaves promotion null; a value of another type throws
            // ClassCastException.
            promotion = (PromotionData) getArguments().getSerializable("promotiondata");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_simple_image;
    }

    @Override
    protected void initViews(LayoutInflater layoutInflater, ViewGroup viewGroup, View view) {
        ImageView imageView = (ImageView) view.findViewById(R.id.simple_image_view);
        if (promotion != null) {
            // With no promotion, the image view keeps whatever the inflated layout gives it.
            ImageLoader.display(promotion.promotion_img_url, imageView, R.drawable.home_ad_image);
        }
        // The listener is set even without a promotion; onClick then does nothing.
        imageView.setOnClickListener(this);
    }

    /**
     * This fragment uses no nav bar, data load, colours or first-visible work, so these hooks stay
     * empty.
     */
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

    @Override
    public void onClick(View v) {
        if (promotion != null) {
            ActivityNavigator.openPromotionDetail(getActivity(), promotion);
        }
    }
}
