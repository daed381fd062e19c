/*
 * Supplies tag-name labels to a FancyCoverFlow. getCoverFlowItem inflates a new label view for
 * each position and sets its text color and its text from the list. It measures the view at its
 * natural size and passes that size to FancyCoverFlow.LayoutParams, so the cover flow lays the
 * item out at that size.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.distance.ResourceIds;

import com.jalladex.custom.ui.widget.fancycoverflow.FancyCoverFlow;
import com.jalladex.custom.ui.widget.fancycoverflow.FancyCoverFlowAdapter;

import java.util.List;

public class TopTagAdapter extends FancyCoverFlowAdapter{

	private Context context;
	private LayoutInflater inflater;
	private int textColor;
	private List<String> tagNames;

	/**
	 * Holds the list by reference; getCount and getItem read it directly.
	 */
	public TopTagAdapter(Activity context, List<String> names, int textColor) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.tagNames = names;
		this.textColor = textColor;
	}
	
	@Override
	public int getCount() {
		return tagNames.size();
	}

	@Override
	public Object getItem(int position) {
		return tagNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getCoverFlowItem(final int position, View convertView, ViewGroup parent) {
	
		View layout_top_tag =  inflater.inflate(
				ResourceIds.LayoutIds.layout_top_tag_name, null,false);
		
		TextView top_tag_name = (TextView) layout_top_tag.findViewById(ResourceIds.ViewIds.top_tag_name);
		top_tag_name.setTextColor(textColor);
		
	
		
     	top_tag_name.setText(tagNames.get(position));
     	
		// measure(0, 0) passes unspecified measure specs, so the view reports the size its text
		// needs.
		layout_top_tag.measure(0, 0);
		layout_top_tag.setLayoutParams(new FancyCoverFlow.LayoutParams(
				layout_top_tag.getMeasuredWidth(), layout_top_tag
						.getMeasuredHeight()));
		return layout_top_tag;
	}
	
/**
 * Only swaps the list reference; it does not call notifyDataSetChanged itself.
 */
public void setTagNames(List<String> tagNames) {
	this.tagNames = tagNames;
}
	
	

}
