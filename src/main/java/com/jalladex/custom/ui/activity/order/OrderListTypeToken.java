/*
 * Gson type token that captures List<Order>, so order list JSON can be parsed into a typed list
 * despite erasure. It keeps a reference to its callback.
 */
package com.jalladex.custom.ui.activity.order;

import com.jalladex.custom.net.entity.Order;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class OrderListTypeToken extends TypeToken<List<Order>> {
    final OrderListResultCallback callback;
    OrderListTypeToken(OrderListResultCallback callback) {
        this.callback = callback;
    }
}
