/*
 * Shows a member card's transaction history in an expandable list where every transaction is a
 * group with no children, so the list behaves as a flat list of rows. The transaction list is held
 * by reference and read on every call, so the caller must call notifyDataSetChanged after changing
 * it. Each row is inflated once and then reused through convertView, and only its four text fields
 * are rewritten.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import app.distance.ResourceIds;
import com.jalladex.custom.entity.CardTransactionItem;

import java.util.List;

/**
 * 会员卡交易记录：每条记录一行（时间、说明、金额、余额）
 */
public class CardAccountAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<CardTransactionItem> transactions;

    public CardAccountAdapter(Context context, List<CardTransactionItem> transactions) {
        this.context = context;
        this.transactions = transactions;
    }

    @Override
    public int getGroupCount() {
        return transactions.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Zero children means no group can expand, which is why getChild and getChildView can
        // return null.
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return transactions.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id is the row's position, which changes when the list changes, so hasStableIds
        // returns false to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with the parent so its layout params apply, but not attached, because the
            // list attaches the returned row itself.
            convertView = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.list_item_card_account, parent, false);
        }
        // Time, description and amount are shown as given. The balance is passed as the argument
        // of the card_account_remain format string, so the label around it comes from resources.
        CardTransactionItem item = transactions.get(groupPosition);
        ((TextView) convertView.findViewById(ResourceIds.ViewIds.card_account_time)).setText(item.trans_time);
        ((TextView) convertView.findViewById(ResourceIds.ViewIds.card_account_event)).setText(item.trans_desc);
        ((TextView) convertView.findViewById(ResourceIds.ViewIds.card_account_money)).setText(item.trans_money);
        ((TextView) convertView.findViewById(ResourceIds.ViewIds.card_account_remain))
                .setText(context.getString(ResourceIds.StringIds.card_account_remain, item.balance));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
