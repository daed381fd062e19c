/*
 * Gson type token capturing List<MemberCard> so a JSON array can be parsed into a typed member
 * card list.
 */
package com.jalladex.custom.ui.activity.card;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.net.entity.MemberCard;

import java.util.List;

class MemberCardListType extends TypeToken<List<MemberCard>> {
    final CardListCallback owner;

    MemberCardListType(CardListCallback owner) {
        this.owner = owner;
    }
}
