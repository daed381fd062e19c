/*
 * Builds a new TextView for every row, showing the string form of a message from
 * DebugMessageListActivity's shared list, newest first. No row view is reused, and item and id
 * lookups return fixed placeholders.
 */
package debugui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalladex.custom.utils.debug.activity.DebugMessageListActivity;

public class PlainTextAdapter extends BaseAdapter {

  private Context context;

  public PlainTextAdapter(Context context) {
    this.context = context;
  }
  
  @Override
  public int getCount() {
    return DebugMessageListActivity.messages.size();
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
    int max = DebugMessageListActivity.messages.size();
    TextView t = new TextView(context);
    // With 3 messages, position 0 shows index 2, the last entry in the list.
    t.setText(DebugMessageListActivity.messages.get(max - 1 - position).toString());
    return t;
  }
}
