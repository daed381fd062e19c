package com.jalladex.custom.ui.activity;

import com.jalladex.custom.net.entity.CinemaData;
import typeinfo.TypeCapture;

import java.util.List;

class PlayingCinemaListTypeReference extends TypeCapture<List<CinemaData>> {
	final SelectCinemaHttpCallback parent;

	PlayingCinemaListTypeReference(SelectCinemaHttpCallback parent) {
		this.parent = parent;
	}
}
