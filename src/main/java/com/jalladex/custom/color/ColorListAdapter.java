/*
 * Backs a settings list that first shows one row per file found in the colors asset folder, then
 * the caller's color items, in that order. Each row is inflated from a layout and tinted through
 * ThemeColors. Items of type TYPE_THEME show only a label naming the theme file; all others show
 * their description, hex value and a color swatch.
 */
package com.jalladex.custom.color;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.distance.ResourceIds;

import com.jalladex.custom.ui.widget.colorpicker.ColorPickerLinearLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ColorListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<ColorItem> items;

	/**
	 * If listing the assets fails, the error is printed and only the caller's items are added, so
	 * position 0 is then the caller's first item.
	 */
	public ColorListAdapter(Context context, ColorItem[] listColors) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		items = new ArrayList<ColorItem>();
		try {
			String[] colorFiles = this.context.getAssets().list("colors");
			for (String fileName : colorFiles) {
				ColorItem color = new ColorItem(fileName);
				items.add(color);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		for (ColorItem item : listColors) {
			items.add(item);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids match indices into items.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View layout = inflater.inflate(ResourceIds.LayoutIds.list_item_setting_color,parent, false);
		ThemeColors.applyItemBackground(layout);
		ThemeColors.applyDivider(layout.findViewById(ResourceIds.ViewIds.setting_color_divider));
		
		TextView desc = (TextView) layout.findViewById(ResourceIds.ViewIds.setting_color_desc);
		desc.setTextColor(ThemeColors.getColor(16));
		
		ColorItem item = items.get(position);

		// A theme row has no single color, so the swatch and hex text are hidden and the label
		// ends with the asset name minus its .properties suffix, e.g. dark.properties shows as
		// dark.
		if (item.getType() == ColorItem.TYPE_THEME) {
			layout.findViewById(ResourceIds.ViewIds.setting_color_preview).setVisibility(View.GONE);
			layout.findViewById(ResourceIds.ViewIds.setting_color_value).setVisibility(View.GONE);
			desc.setText("切换配色主题为:" + item.getKey().replace(".properties", ""));
		} else {
			desc.setText(item.getDescription());
			
			TextView value = (TextView) layout.findViewById(ResourceIds.ViewIds.setting_color_value);
			value.setTextColor(ThemeColors.getColor(16));
			value.setText(ColorPickerLinearLayout.toColorString(item.getColor()).toUpperCase());
			layout.findViewById(ResourceIds.ViewIds.setting_color_preview).setBackgroundColor(item.getColor());
			
		}

		return layout;
	}

	public ColorItem getItemAt(int i) {
		return items.get(i);
	}

}
