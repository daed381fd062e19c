/*
 * Gson TypeToken subclass that keeps the generic List<PlayInfo> type for parsing the movie_data
 * field.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.net.entity.PlayInfo;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class PlayInfoTypeToken extends TypeToken<List<PlayInfo>> {
	final MainPlayInfoCallback parent;

	PlayInfoTypeToken(MainPlayInfoCallback parent) {
		this.parent = parent;
	}
}
