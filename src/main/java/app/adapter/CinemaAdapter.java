/*
 * Fills a list view with cinema rows, each showing name, address, an optional distance in
 * kilometres, a divider, and either a selection checkbox or a label. The mode passed to the
 * constructor never changes and alters behaviour in two places. Mode 4 hides the checkbox and
 * arrow and sets the checked state from selectedCinemaId. Mode 5 makes the cached city's name
 * match the current one so that distance can show. getView reuses row views through a holder kept
 * in the view's tag, and bind reads the shared cinema list and selected id each time it runs.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.CinemaData;

import app.distance.ResourceIds.DrawableIds;
import app.distance.ResourceIds.LayoutIds;
import app.distance.ResourceIds.ViewIds;
import app.net.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CinemaAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<CinemaData> cinemas;
    /**
     * Only the values 4 and 5 are tested; any other value gets the label behaviour of the non-4
     * branch.
     */
    private int mode;
    private String selectedCinemaId;

    public CinemaAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        this.inflater = LayoutInflater.from(context);
        this.cinemas = new ArrayList<CinemaData>();
    }

    @Override
    public int getCount() {
        return cinemas.size();
    }

    @Override
    public Object getItem(int position) {
        return cinemas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CinemaViewHolder holder;
        if (null == convertView) {
            // Passing the parent with attach set to false lets the inflater build layout params
            // from it without adding the row; the list view adds the row itself.
            convertView = inflater.inflate(LayoutIds.list_item_select_cinema, parent, false);
            holder = new CinemaViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CinemaViewHolder) convertView.getTag();
        }

        // bind resets text and visibility on every call, because a reused view still shows the
        // previous row's data.
        holder.bind(position, cinemas.get(position));
        return convertView;
    }

    /**
     * Stores the caller's list by reference, without copying it or notifying the view, so a later
     * clear() empties that same list.
     */
    public void setCinemas(List<CinemaData> cinemas) {
        this.cinemas = cinemas;
    }

    /**
     * Read only in mode 4, and only when a row is next bound, so a change shows after the list
     * redraws.
     */
    public void setSelectedCinemaId(String selectedCinemaId) {
        this.selectedCinemaId = selectedCinemaId;
    }

    public void clear() {
        this.cinemas.clear();
    }

    private class CinemaViewHolder extends RecyclerView.ViewHolder{


        TextView nameView;
        TextView addressView;
        TextView nameLabelView;
        TextView distanceView;
        CheckBox checkBox;
        View divider;

        public CinemaViewHolder(View itemView) {
            super(itemView);

            checkBox = (CheckBox) itemView.findViewById(ViewIds.list_item_select_cinema_selector);
            // Disabled so the user cannot toggle it; its checked state comes only from bind.
            checkBox.setEnabled(false);
            nameView = (TextView) itemView.findViewById(ViewIds.list_item_select_cinema_name);
            nameLabelView = (TextView) itemView.findViewById(ViewIds.list_item_select_cinema_name_label);
            addressView = (TextView) itemView.findViewById(ViewIds.list_item_select_cinema_address);
            distanceView = (TextView) itemView.findViewById(ViewIds.list_item_cinemadistance);
            divider = itemView.findViewById(ViewIds.list_item_select_cinema_divider);

            if (mode == 4) {
                checkBox.setVisibility(View.GONE);
                itemView.findViewById(ViewIds.list_item_select_cinema_arrow).setVisibility(View.GONE);

            }
            ThemeColors.applyTheme(itemView);

            nameView.setTextColor(ThemeColors.getTitleColor());
            addressView.setTextColor(ThemeColors.getColor(14));
            distanceView.setTextColor(ThemeColors.getColor(14));
            // Hidden by default; only bind outside mode 4 shows it, and only when the cinema has a
            // label.
            nameLabelView.setVisibility(View.GONE);
            ThemeColors.applyLabelColor(nameLabelView);
            ThemeColors.applyDividerColor(divider);

            checkBox.setBackgroundResource(DrawableIds.selector_order_payment_coupon_pay);
        }

        public void bind(int position, CinemaData data) {
            nameView.setText(data.name);
            addressView.setText(data.address);

            String currentCityName = AppContext.getInstance().prefs.getCityName();
            City cachedCity = AppContext.getInstance().prefs.getCity();
            // In mode 5 the cached city takes the current city name, so the name comparison below
            // passes whenever both exist.
            if (null != cachedCity && mode == 5) {
                try {
                    cachedCity.name = currentCityName;
                } catch (Exception e) {

                }
            }
            // distanceMe is in metres, with -1 meaning no distance. For example, 1560 becomes
            // 1.56, and the "0.0" pattern prints "1.6km". The distance is hidden when the current
            // city name is empty or differs from the cached city's.
            if (data.distanceMe != -1 && StringUtils.isNotEmpty(currentCityName) &&
                    null != cachedCity && currentCityName.equals(cachedCity.name)) {
                DecimalFormat df = new DecimalFormat("0.0");
                String format = df.format(data.distanceMe / 1000.0);

                distanceView.setText(format + "km");
                distanceView.setVisibility(View.VISIBLE);
            } else {
                distanceView.setVisibility(View.GONE);
            }
            // The last row hides its divider, and every other row shows it again, since a reused
            // view may carry a hidden one.
            if (position == cinemas.size() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            if (mode == 4) {
                // The comparison starts from data.id, so a null selectedCinemaId leaves every row
                // unchecked.
                if (data.id.equals(selectedCinemaId)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            } else {
                if (StringUtils.isNotEmpty(data.label)) {
                    nameLabelView.setText(data.label);
                    nameLabelView.setVisibility(View.VISIBLE);
                } else {
                    nameLabelView.setVisibility(View.GONE);
                }
            }
        }
    }
}
