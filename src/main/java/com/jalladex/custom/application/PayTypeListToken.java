/*
 * Subclasses TypeToken so that getType() yields List<PayTypeEntity>, which
 * AppPreferences.getPayTypes needs to parse the stored pay type JSON.
 */
package com.jalladex.custom.application;

import com.google.gson.reflect.TypeToken;

import com.jalladex.custom.net.entity.PayTypeEntity;

import java.util.List;

class PayTypeListToken extends TypeToken<List<PayTypeEntity>> {
	PayTypeListToken(AppPreferences parent) {
		this.owner = parent;
	}

	final AppPreferences owner;
}
