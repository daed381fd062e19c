/*
 * Builds a bottom-anchored action sheet from an inflated layout with three text rows and four
 * dividers, all tinted from theme colors, and forwards taps on the rows to a listener as the
 * tapped view's id. The constructor inflates and wires the views at once, while the PopupWindow is
 * created lazily on the first show call and reused afterward. show needs an anchor set beforehand
 * through setAnchorView, whereas showAtAnchor stores its argument itself.
 */
package com.jalladex.custom.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.distance.ResourceIds;
import com.jalladex.custom.color.ThemeColors;

public class ActionSheetDialog implements View.OnClickListener {

    private Context context;
    /**
     * Stays null until ensurePopup runs from a show call, so dismiss is meant for use after the
     * sheet has been shown.
     */
    private PopupWindow popupWindow = null;
    private View contentView;
    private TextView cameraText;
    private TextView albumText;
    private TextView cancelText;
    private ActionSheetListener listener;

    public ActionSheetListener getListener() {
        return listener;
    }

    public void setListener(ActionSheetListener listener) {
        this.listener = listener;
    }

    public ActionSheetDialog(Context context) {
        this(context, true);
    }

    private View anchorView;

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public ActionSheetDialog(Context context, boolean primary) {
        this.context = context;
        // Views are inflated eagerly so colors and click listeners are in place before any show.
        initViews();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private void initViews() {
        // Inflated without a parent, so its width and height come from the sizes given to the
        // PopupWindow in ensurePopup.
        contentView = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.layout_set_avatar_popup,
                null, false);
        cameraText = (TextView) contentView.findViewById(ResourceIds.ViewIds.set_avatar_camera);
        albumText = (TextView) contentView.findViewById(ResourceIds.ViewIds.set_avatar_album);
        cancelText = (TextView) contentView.findViewById(ResourceIds.ViewIds.set_avatar_cancel);
        cameraText.setTextColor(ThemeColors.getColor(11));
        albumText.setTextColor(ThemeColors.getColor(11));
        cancelText.setTextColor(ThemeColors.getColor(11));
        contentView.findViewById(ResourceIds.ViewIds.set_avatar_divider).setBackgroundColor(ThemeColors
                .getColor(7));
        contentView.findViewById(ResourceIds.ViewIds.set_avatar_divider2).setBackgroundColor(ThemeColors
                .getColor(7));
        contentView.findViewById(ResourceIds.ViewIds.set_avatar_divider3).setBackgroundColor(ThemeColors
                .getColor(7));
        contentView.findViewById(ResourceIds.ViewIds.set_avatar_divider4).setBackgroundColor(ThemeColors
                .getColor(7));
        contentView.setBackgroundColor(context.getResources().getColor(
                ResourceIds.ColorIds.white));
        // All three rows share this object as click listener; onClick tells them apart only by
        // view id.
        cameraText.setOnClickListener(this);
        albumText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    @Deprecated
    public void showAtAnchor(View anchor) {
        this.anchorView = anchor;
        ensurePopup();
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void show() {
        ensurePopup();
        // Gravity.BOTTOM with zero offsets places the sheet at the bottom of the anchor's window,
        // not next to the anchor itself.
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    private void ensurePopup() {
        // This guard makes repeated show calls reuse one window, so the animation and background
        // setup run only once.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(ResourceIds.StyleIds.AnimationFade);
            popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(
                    ResourceIds.ColorIds.transparent_80)));
            popupWindow.setOutsideTouchable(true);
            // Focusable together with outside-touchable and the background drawable lets a tap
            // outside the sheet close it.
            popupWindow.setFocusable(true);
        }
    }

    public boolean isShowing() {
        // Before the first show there is no window, so this returns false instead of dereferencing
        // null.
        return popupWindow != null ? popupWindow.isShowing() : false;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // For the cancel row this passes set_avatar_cancel; nothing here hides the sheet, so
            // the listener must call dismiss itself if it wants that.
            listener.onItemClick(v.getId());
        }
    }

    public interface ActionSheetListener {
        public abstract void onItemClick(int resId);
    }
}
