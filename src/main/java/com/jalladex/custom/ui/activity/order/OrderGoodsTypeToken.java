/*
 * Gson type token that captures the generic type List<OrderGoods>, so JSON can be parsed into that
 * list type.
 */
package com.jalladex.custom.ui.activity.order;

import com.jalladex.custom.net.entity.OrderGoods;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class OrderGoodsTypeToken extends TypeToken<List<OrderGoods>> {

    final OrderConfirmActivity activity;
    OrderGoodsTypeToken(OrderConfirmActivity activity) {
        this.activity = activity;
    }

}
