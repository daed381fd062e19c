/*
 * Feeds PlayInfo posters to a FancyCoverFlow. Each item is a fresh view inflated from the
 * main-stage layout, with a poster image and a promotion badge that shows only when promotion_type
 * is "1". The size of the first inflated view is measured and cached in itemWidth and itemHeight,
 * so every later item gets that same layout size. setPlayInfos replaces the list that getCount,
 * getItem and getCoverFlowItem index into.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.PlayInfo;
import com.jalladex.custom.ui.widget.fancycoverflow.FancyCoverFlow;
import com.jalladex.custom.ui.widget.fancycoverflow.FancyCoverFlowAdapter;

import java.util.ArrayList;
import java.util.List;

import app.distance.ResourceIds;
import app.net.ImageLoader;
import app.net.StringUtils;

public class CoverFlowAdapter extends FancyCoverFlowAdapter {

    private Context context;
    private LayoutInflater inflater;
    private FancyCoverFlow coverFlow;
    private int itemHeight = 0;
    private int itemWidth = 0;

    private List<PlayInfo> playInfos = new ArrayList<PlayInfo>();

    public CoverFlowAdapter(Context context, FancyCoverFlow flow) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.coverFlow = flow;
    }

    @Override
    public View getCoverFlowItem(int position, View convertView, ViewGroup parent) {
        // convertView is not reused: each call inflates a new view, with no parent, so the
        // layout's own natural size is what gets measured below.
        View view = inflater.inflate(ResourceIds.LayoutIds.layout_main_stage, null, false);
        view.setBackgroundColor(ThemeColors.getColor(2));

        ImageView stageImage = (ImageView) view.findViewById(ResourceIds.ViewIds.main_stage_image);
        ImageView promoTypeImage = (ImageView) view.findViewById(ResourceIds.ViewIds.main_stage_promo_type_image);
        stageImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // measure(0, 0) passes UNSPECIFIED specs and yields the layout's natural size; it runs
        // only while either cached dimension is still 0, so a zero-sized result is measured again
        // on the next item.
        if (itemHeight == 0 || itemWidth == 0) {
            view.measure(0, 0);
            itemHeight = view.getMeasuredHeight();
            itemWidth = view.getMeasuredWidth();
        }
        view.setLayoutParams(new FancyCoverFlow.LayoutParams(itemWidth, itemHeight));

        PlayInfo playInfo = playInfos.get(position);

        ImageLoader.load(playInfo.movie_img_url, stageImage, ResourceIds.DrawableIds.home_poster_image);
        // Any other value, or an empty one, hides the badge completely.
        if (StringUtils.isNotEmpty(playInfo.promotion_type) && playInfo.promotion_type.equals("1")) {
            promoTypeImage.setVisibility(View.VISIBLE);
        } else {
            promoTypeImage.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public int getCount() {
        return playInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return playInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they don't stay attached to an item across setPlayInfos.
        return position;
    }

    public void setPlayInfos(List<PlayInfo> infos) {
        playInfos = infos;
    }
}
