/*
 * Turns a tap in the debug message list into a DebugDetailActivity launch, passing the tapped
 * message's list index as the "position" extra.
 */
package com.jalladex.custom.utils.debug.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MessageItemClickListener implements AdapterView.OnItemClickListener {

    private final DebugMessageListActivity activity;

    MessageItemClickListener(DebugMessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // the list shows the newest message first
        int total = DebugMessageListActivity.messages.size();
        Intent intent = new Intent(activity, DebugDetailActivity.class);
        // With 5 messages, row 0 maps to index 4, the last added, and row 4 maps to index 0.
        intent.putExtra("position", total - 1 - position);
        activity.startActivity(intent);
    }
}
