/*
 * Gson type token for turning a JSON array into a list of cinema records; it keeps the cinema
 * callback that created it.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.net.entity.CinemaData;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CinemaListTypeReference extends TypeToken<List<CinemaData>> {
	final SelectCinemaHttpCallback parent;

	CinemaListTypeReference(SelectCinemaHttpCallback parent) {
		this.parent = parent;
	}
}
