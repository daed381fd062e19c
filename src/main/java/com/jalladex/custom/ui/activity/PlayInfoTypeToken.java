package com.jalladex.custom.ui.activity;

import com.jalladex.custom.net.entity.PlayInfo;

import json.GenericType;

import java.util.List;

class PlayInfoTypeToken extends GenericType<List<PlayInfo>> {
	final MainPlayInfoCallback parent;

	PlayInfoTypeToken(MainPlayInfoCallback paramMainPlayInfoCallback) {
		this.parent = paramMainPlayInfoCallback;
	}
}
