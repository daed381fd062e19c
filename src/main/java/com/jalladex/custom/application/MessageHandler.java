/*
 * Removes the floating debug button from the window when it receives a message with what == 1;
 * other messages are ignored.
 */
package com.jalladex.custom.application;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
    final AppContext owner;

    MessageHandler(AppContext owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            owner.windowManager.removeView(owner.popImageView);
            owner.popImageView = null;
        }
    }
}
