/*
 * Handles a click on one pay-type row. It stores the row's check-box tag as the selector's checked
 * index, then checks only that box among the selector's boxes, so the choice is single.
 */
package com.jalladex.custom.ui.widget;

import android.view.View;
import android.widget.CheckBox;

import app.distance.ResourceIds;

import util.Logger;

class PayTypeClickListener
implements View.OnClickListener {
    final PayTypeSelectorView owner;
    final View itemView;

    PayTypeClickListener(PayTypeSelectorView payTypeSelectorView, View view) {
        this.owner = payTypeSelectorView;
        this.itemView = view;
    }

    @Override
    public void onClick(View view) {
        CheckBox checkBox = (CheckBox)this.itemView.findViewById(ResourceIds.ViewIds.pay_type_check);
        // The tag must be an Integer, because a null tag throws on unboxing.
        this.owner.checkedIndex = (Integer)checkBox.getTag();
        Logger.e("setOnClickListener", "mCheckedId:" + this.owner.checkedIndex);
        for (CheckBox other : this.owner.checkBoxes) {
            other.setChecked(checkBox == other);
        }
    }
}
