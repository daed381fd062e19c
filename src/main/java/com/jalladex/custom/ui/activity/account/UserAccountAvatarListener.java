/*
 * Reacts to the avatar action sheet: the album and camera items start the matching picker on
 * UserAccountActivity, and those two plus cancel dismiss the sheet and set the background alpha
 * back to 1.0; any other item id does nothing.
 */
package com.jalladex.custom.ui.activity.account;

import app.distance.ResourceIds;
import com.jalladex.custom.ui.widget.ActionSheetDialog;

class UserAccountAvatarListener implements ActionSheetDialog.ActionSheetListener {
    final UserAccountActivity activity;

    UserAccountAvatarListener(UserAccountActivity userAccountActivity) {
        this.activity = userAccountActivity;
    }

    @Override
    public void onItemClick(int itemId) {
        if (itemId == ResourceIds.ViewIds.set_avatar_album) {
            // Each handled branch ends with the same dismiss and alpha reset, so a new item needs
            // both too.
            this.activity.pickFromAlbum();
            this.activity.actionSheet.dismiss();
            this.activity.setBackgroundAlpha(1.0f);
        } else if (itemId == ResourceIds.ViewIds.set_avatar_camera) {
            this.activity.takePhoto();
            this.activity.actionSheet.dismiss();
            this.activity.setBackgroundAlpha(1.0f);
        } else if (itemId == ResourceIds.ViewIds.set_avatar_cancel) {
            this.activity.actionSheet.dismiss();
            this.activity.setBackgroundAlpha(1.0f);
        }
    }
}
