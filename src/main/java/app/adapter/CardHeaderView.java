/*
 * Holds the views of the member card face and fills them from a MemberCard. create inflates the
 * card layout, and the constructor looks up each text view once. bind then copies the card's
 * fields into those views and can be called again whenever the card changes. The recharge icon is
 * exposed so the owning screen decides whether it is shown.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.distance.ResourceIds;
import com.jalladex.custom.net.entity.MemberCard;

/**
 * 会员卡卡面：影城、等级、卡号、状态、有效期、积分、余额（布局 layout_card_detail）
 */
public class CardHeaderView extends RecyclerView.ViewHolder {

    /** 可充值的标记 */
    public final View rechargeIcon;
    private final TextView cinemaText;
    private final TextView levelText;
    private final TextView numberText;
    private final TextView statusText;
    private final TextView validTimeText;
    private final TextView scoreText;
    private final TextView remainText;

    CardHeaderView(View view) {
        super(view);
        rechargeIcon = view.findViewById(ResourceIds.ViewIds.icon);
        cinemaText = (TextView) view.findViewById(ResourceIds.ViewIds.card_detail_cinema);
        levelText = (TextView) view.findViewById(ResourceIds.ViewIds.card_detail_level);
        numberText = (TextView) view.findViewById(ResourceIds.ViewIds.card_detail_number);
        statusText = (TextView) view.findViewById(ResourceIds.ViewIds.cardstatus);
        validTimeText = (TextView) view.findViewById(ResourceIds.ViewIds.card_detail_avaliable_time);
        scoreText = (TextView) view.findViewById(ResourceIds.ViewIds.card_detail_score);
        remainText = (TextView) view.findViewById(ResourceIds.ViewIds.card_detail_remain);
    }

    public static CardHeaderView create(Activity activity) {
        // With a null parent the root's layout_ attributes are ignored at inflation, so the
        // container the caller later adds this view to supplies its layout params.
        View view = LayoutInflater.from(activity).inflate(ResourceIds.LayoutIds.layout_card_detail, null, false);
        return new CardHeaderView(view);
    }

    /**
     * Copies each field as it arrives, with no formatting. The card must not be null, and the
     * views keep these values until bind is called again.
     */
    public void bind(MemberCard card) {
        cinemaText.setText(card.cinema_name);
        levelText.setText(card.card_level_name);
        numberText.setText(card.card_num);
        statusText.setText(card.card_status_desc);
        validTimeText.setText(card.valid_time);
        scoreText.setText(card.integral);
        remainText.setText(card.balance);
    }
}
