/*
 * Shows the request and response of one captured debug message in edit fields. The index arrives
 * as the "position" extra set by MessageItemClickListener. It is read straight from the static
 * list in DebugMessageListActivity, so that list must still hold the entry when this screen is
 * created.
 */
package com.jalladex.custom.utils.debug.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.distance.ResourceIds;

public class DebugDetailActivity extends Activity {

    private TextView timeView;
    private TextView messageView;
    private EditText requestView;
    private EditText responseView;
    private TextView netSizeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.debug_message_detail);

        // A missing extra falls back to 0, the oldest entry; get throws IndexOutOfBoundsException
        // if the list is empty or trimming has shifted it below this index.
        int position = this.getIntent().getIntExtra("position", 0);

        timeView = (TextView) findViewById(ResourceIds.ViewIds.debug_detail_time);
        messageView = (TextView) findViewById(ResourceIds.ViewIds.debug_detail_message);
        requestView = (EditText) findViewById(ResourceIds.ViewIds.debug_detail_request);
        responseView = (EditText) findViewById(ResourceIds.ViewIds.debug_detail_response);
        netSizeView = (TextView) findViewById(ResourceIds.ViewIds.debug_detail_netSize);

        // Requests that the soft keyboard be hidden for the windows of both edit fields.
        InputMethodManager m = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        m.hideSoftInputFromWindow(requestView.getWindowToken(),0);
        m.hideSoftInputFromWindow(responseView.getWindowToken(), 0);

        requestView.setText(DebugMessageListActivity.messages.get(position).request);
        responseView.setText(DebugMessageListActivity.messages.get(position).response);
    }

}
