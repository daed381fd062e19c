package com.jalladex.custom.ui.activity;

import com.jalladex.custom.net.entity.CinemaData;
import typeinfo.TypeCapture;

import java.util.List;

class CinemaListTypeReference extends TypeCapture<List<CinemaData>> {
	final SelectCinemaHttpCallback parent;

	CinemaListTypeReference(SelectCinemaHttpCallback parent) {
		this.parent = parent;
	}
}
