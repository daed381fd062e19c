/*
 * Builds a vertical list with one row per pay type read from the app's stored preferences, each
 * row showing an icon, a name and a check box. The check boxes act as a single-choice group:
 * checking one records its index and unchecks all the others, and getPayType reads the pay code at
 * that index. The first row is checked once all rows exist.
 */
package com.jalladex.custom.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.distance.ResourceIds;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.PayTypeEntity;

import java.util.List;

public class PayTypeSelectorView
extends LinearLayout
implements CompoundButton.OnCheckedChangeListener {
    public static final int TYPE_ONE = 0;
    public static final int TYPE_TWO = 1;
    public static final int TYPE_THREE = 2;
    /**
     * Loaded once in the constructor; its order fixes the row order and the index stored in each
     * check box tag.
     */
    private final List<PayTypeEntity> payTypes;
    CheckBox[] checkBoxes;
    /**
     * Index into payTypes of the checked row; it starts at 0 and is set by onCheckedChanged.
     */
    int checkedIndex;

    public PayTypeSelectorView(Context context) {
        super(context);
        this.setOrientation(LinearLayout.VERTICAL);
        this.payTypes = AppContext.getInstance().prefs.getPayTypes();
        this.checkBoxes = new CheckBox[this.payTypes.size()];
        for (int i = 0; i < this.payTypes.size(); ++i) {
            if (i == this.payTypes.size() - 1) {
                this.addPayTypeItem(i, this.payTypes.get(i), true);
                continue;
            }
            this.addPayTypeItem(i, this.payTypes.get(i), false);
        }
        // Every box already has this view as its listener, so checking the first box runs
        // onCheckedChanged, which sets checkedIndex to 0. This waits until the loop ends so that
        // the uncheck loop finds no empty array slots. With no pay types, nothing is checked.
        if (this.payTypes.size() != 0) {
            this.checkBoxes[0].setChecked(true);
        }
    }

    private void addPayTypeItem(int index, PayTypeEntity payTypeEntity, boolean isLast) {
        View view = LayoutInflater.from(this.getContext()).inflate(ResourceIds.LayoutIds.layout_pay_type, null, false);
        ThemeColors.applyItemBackground(view);
        ImageView imageView = (ImageView)view.findViewById(ResourceIds.ViewIds.pay_type_icon);
        TextView textView = (TextView)view.findViewById(ResourceIds.ViewIds.pay_type_name);
        CheckBox checkBox = (CheckBox)view.findViewById(ResourceIds.ViewIds.pay_type_check);
        View divider = view.findViewById(ResourceIds.ViewIds.pay_type_divider);
        // The last item gets a full-width divider.
        if (isLast) {
            divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        imageView.setImageResource(this.getPayIcon(payTypeEntity.pay_code));
        textView.setText(payTypeEntity.pay_name);
        textView.setTextColor(ThemeColors.getDefaultTextColor());
        checkBox.setOnCheckedChangeListener(this);
        // The row index is stored as a boxed Integer and read back in onCheckedChanged to set
        // checkedIndex.
        checkBox.setTag(index);
        divider.setBackgroundColor(this.getResources().getColor(ResourceIds.ColorIds.recharge_divider));
        checkBox.setBackgroundResource(ResourceIds.DrawableIds.selector_order_payment_online_pay);
        this.checkBoxes[index] = checkBox;
        view.setOnClickListener(new PayTypeClickListener(this, view));
        this.addView(view);
    }

    /**
     * Maps the three known pay codes to their icons; any other code yields 0.
     */
    private int getPayIcon(String payCode) {
        int iconRes = 0;
        if (payCode.equals("unionPay")) {
            iconRes = ResourceIds.DrawableIds.zhifu_fangshi_icon_yinlian;
        } else if (payCode.equals("weiXin")) {
            iconRes = ResourceIds.DrawableIds.zhifu_fangshi_icon_weixinzhifu;
        } else if (payCode.equals("alipay")) {
            iconRes = ResourceIds.DrawableIds.zhifu_fangshi_icon_zhifubao;
        }
        return iconRes;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Unchecking the other boxes calls this method again with isChecked false, which does
        // nothing, so only the newly checked box changes checkedIndex.
        if (isChecked) {
            this.checkedIndex = (Integer)compoundButton.getTag();
            for (CheckBox checkBox : this.checkBoxes) {
                if (checkBox == compoundButton) continue;
                checkBox.setChecked(false);
            }
        }
    }

    public String getPayType() {
        // Returns null when there are no pay types; otherwise it returns the code of the checked
        // row.
        if (this.payTypes == null || this.payTypes.size() == 0) {
            return null;
        }
        PayTypeEntity payTypeEntity = this.payTypes.get(this.checkedIndex);
        return payTypeEntity.pay_code;
    }
}
