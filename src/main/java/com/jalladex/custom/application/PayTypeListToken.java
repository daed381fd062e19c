package com.jalladex.custom.application;

import json.JsonType;

import com.jalladex.custom.net.entity.PayTypeEntity;

import java.util.List;

class PayTypeListToken extends JsonType<List<PayTypeEntity>> {
	PayTypeListToken(AppPreferences parent) {
		this.owner = parent;
	}

	final AppPreferences owner;
}
