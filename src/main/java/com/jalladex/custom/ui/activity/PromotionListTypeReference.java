package com.jalladex.custom.ui.activity;

import com.jalladex.custom.net.entity.PromotionData;
import typeinfo.TypeCapture;

import java.util.List;

class PromotionListTypeReference extends TypeCapture<List<PromotionData>> {
	final PromotionListHttpCallback parent;

	PromotionListTypeReference(PromotionListHttpCallback parent) {
		this.parent = parent;
	}
}
