/*
 * Lays out a flat city list as sections for PinnedHeaderListView. Rows 0 and 1 are the current and
 * located city with no header, and each later section is one header row followed by its cities.
 * setData fills the parallel letters and groups lists. Every other method maps a flat row position
 * to a section and an in-section index by walking the groups in order, with -1 marking a header
 * row. getView uses that mapping to choose between a header row and a city row and to label the
 * first two rows.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.distance.ResourceIds;
import com.jalladex.common.viewsupport.PinnedHeaderListView;
import com.jalladex.custom.entity.City;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

/**
 * 选择城市的分组列表：第 0 组当前城市、第 1 组定位城市（各一行，无标题），
 * 之后每个首字母一组（标题行 + 城市）
 */
public class CityListAdapter extends BaseAdapter implements PinnedHeaderListView.SectionedAdapter {

    static final int TYPE_CITY = 0;
    static final int TYPE_HEADER = 1;

    private final Context context;
    private final City currentCity;
    private final City locatedCity;
    private final List<String> letters = new ArrayList<String>();
    /**
     * Index i here and in letters is section i + 2, because sections 0 and 1 are the fixed city
     * rows.
     */
    private final List<ArrayList<City>> groups = new ArrayList<ArrayList<City>>();

    public CityListAdapter(Context context, City currentCity, City locatedCity) {
        this.context = context;
        this.currentCity = currentCity;
        this.locatedCity = locatedCity;
    }

    /**
     * @param cityGroups 首字母 -> 城市
     */
    public void setData(SortedMap<String, ArrayList<City>> cityGroups) {
        // Clearing first lets setData be called again with a new map; the caller must still call
        // notifyDataSetChanged.
        letters.clear();
        groups.clear();
        // A SortedMap iterates in ascending key order, so sections follow the map's key order,
        // such as A before B.
        for (Map.Entry<String, ArrayList<City>> entry : cityGroups.entrySet()) {
            letters.add(entry.getKey());
            groups.add(entry.getValue());
        }
    }

    /**
     * 组内的城市；第 0 组为当前城市（可能为 null），第 1 组为定位城市
     */
    public Object getItem(int section, int position) {
        if (section == 0) {
            return currentCity;
        } else if (section == 1) {
            return locatedCity;
        }
        // Letter sections start at 2, so section 2 reads groups.get(0). Here position must be a
        // city index, not the -1 of a header.
        return groups.get(section - 2).get(position);
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 2) {
            return position;
        }
        int start = 2;
        for (int section = 0; section < groups.size(); section++) {
            // Each letter section takes its cities plus one header row. Example: group A has 2
            // cities and group B has 1. A spans positions 2 to 4 (end 5) and B spans 5 to 6 (end
            // 7), so position 5 is section 3.
            int end = start + groups.get(section).size() + 1;
            if (position < end) {
                return section + 2;
            }
            start = end;
        }
        // Past the last row no section matches and -1 is returned.
        return -1;
    }

    @Override
    public int getPositionInSectionForPosition(int position) {
        if (position < 2) {
            return 0;
        }
        int start = 2;
        for (ArrayList<City> group : groups) {
            int end = start + group.size() + 1;
            if (position < end) {
                // The header sits at start, so it yields -1 and the cities yield 0 upward. In the
                // example above, position 5 gives -1 and position 6 gives 0.
                return position - start - 1;
            }
            start = end;
        }
        return -1;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (section < 2) {
            // Sections 0 and 1 have no header, so no pinned header is drawn while they are at the
            // top.
            return null;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.list_item_header, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(ResourceIds.ViewIds.list_item_header_text);
        text.setText(letters.get(section - 2));
        return convertView;
    }

    @Override
    public int getCount() {
        // The two fixed rows are always counted, even when the current city is null.
        int count = 2;
        for (ArrayList<City> group : groups) {
            count += group.size() + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int section = getSectionForPosition(position);
        int inSection = getPositionInSectionForPosition(position);
        // Header rows return their letter string; city rows return the City.
        return inSection == -1 ? letters.get(section - 2) : getItem(section, inSection);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Header rows and city rows use different layouts, and two view types keep the list from
        // handing a header view to a city row as convertView.
        return getPositionInSectionForPosition(position) == -1 ? TYPE_HEADER : TYPE_CITY;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (getItemViewType(position) == TYPE_HEADER) {
            // Header rows reuse getSectionHeaderView, so the header inside the list and the pinned
            // one share one layout.
            return getSectionHeaderView(section, convertView, parent);
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.list_item_select_city, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(ResourceIds.ViewIds.list_item_select_city_text);
        City city = (City) getItem(section, getPositionInSectionForPosition(position));
        if (section == 0) {
            // A missing current city is shown as the no-selection text in place of a name.
            String name = city == null ? context.getString(ResourceIds.StringIds.select_city_no_selected_city) : city.name;
            text.setText(context.getString(ResourceIds.StringIds.select_city_current_tag) + "：" + name);
        } else if (section == 1) {
            text.setText(context.getString(ResourceIds.StringIds.select_city_gps_tag) + "：" + city.name);
        } else {
            text.setText(city.name);
        }
        return convertView;
    }
}
