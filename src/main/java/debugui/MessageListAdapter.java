/*
 * Feeds a list view from the static message list held by DebugMessageListActivity, showing each
 * entry's request and response text with the most recent entry at the top. The adapter keeps no
 * copy, so count and binding read the shared list on every call. Rows are inflated once and then
 * reused, with a ViewHolder kept in the view tag so later bindings skip the view lookups.
 */
package debugui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.distance.ResourceIds;

import com.jalladex.custom.utils.debug.activity.DebugMessageListActivity;

public class MessageListAdapter extends BaseAdapter {

  private LayoutInflater inflater;
  private Context context;

  public MessageListAdapter(Context context) {
    this.context = context;
    inflater = LayoutInflater.from(context);
  }
  
  @Override
  public int getCount() {
    return DebugMessageListActivity.messages.size();
  }

  @Override
  public Object getItem(int position) {
    return DebugMessageListActivity.messages.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    if(convertView==null){
      holder=new ViewHolder();
      convertView=inflater.inflate(ResourceIds.LayoutIds.debug_message_item, null);
      holder.requestView = (TextView) convertView.findViewById(ResourceIds.ViewIds.debug_item_request);
      holder.responseView = (TextView) convertView.findViewById(ResourceIds.ViewIds.debug_item_response);
      // The holder stored here is what the reuse branch reads back, so both TextViews are looked
      // up only once per row view.
      convertView.setTag(holder);
    }else{
      holder=(ViewHolder) convertView.getTag();
    }
    // newest message first
    int max = DebugMessageListActivity.messages.size();
    // Reversed index: with 5 messages, position 0 shows index 4 and position 4 shows index 0.
    holder.requestView.setText(DebugMessageListActivity.messages.get(max - 1 - position).request);
    holder.responseView.setText(DebugMessageListActivity.messages.get(max - 1 - position).response);
    return convertView;
  }
  
  class ViewHolder {
    private TextView titleView;
    private TextView iconView;
    private TextView statusView;
    private TextView requestView;
    private TextView responseView;
  }
}
