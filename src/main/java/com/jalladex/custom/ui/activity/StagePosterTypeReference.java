/*
 * Gson type token for parsing a JSON array of posters into a list; it keeps the stage preview
 * activity that created it.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.net.entity.PosterData;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class StagePosterTypeReference extends TypeToken<List<PosterData>> {
	final StagePreviewActivity activity;

	StagePosterTypeReference(StagePreviewActivity activity) {
		this.activity = activity;
	}
}
