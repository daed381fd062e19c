/*
 * Keeps a static in-memory log of request and response pairs and lists it on screen. addMessage
 * appends to the shared list, capped at the newest 20. A tap opens DebugDetailActivity by index
 * into the same list.
 */
package com.jalladex.custom.utils.debug.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.distance.ResourceIds;
import debugui.MessageListAdapter;
import model.DebugMessage;

public class DebugMessageListActivity extends Activity {

    public static ArrayList<DebugMessage> messages = new ArrayList<DebugMessage>();

    private TextView titleView;

    private ListView messageList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.debug_message_list);

        messageList = (ListView) findViewById(ResourceIds.ViewIds.debugMessageList);
        MessageListAdapter adapter = new MessageListAdapter(DebugMessageListActivity.this);
        messageList.setAdapter(adapter);
        messageList.setOnItemClickListener(new MessageItemClickListener(this));
    }

    public static void addMessage(String request, String response) {
        DebugMessage message = new DebugMessage();
        message.request = request;
        message.response = response;
        // The preview is the first 200 characters, so a 350-character response keeps characters 0
        // to 199; a null or shorter response is stored unchanged.
        if(message.response!=null&&message.response.length()>200){
            message.preview = response.substring(0,200);
        }else{
            message.preview = response;
        }

        messages.add(message);
        // Adding the 21st entry drops index 0, so every older index shifts down by one.
        if (messages.size() > 20) {
            messages.remove(0);
        }

    }

}
