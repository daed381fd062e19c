package com.jalladex.custom.ui.activity;

import com.jalladex.custom.net.entity.PosterData;
import typeinfo.TypeCapture;

import java.util.List;

class StagePosterTypeReference extends TypeCapture<List<PosterData>> {
	final StagePreviewActivity activity;

	StagePosterTypeReference(StagePreviewActivity activity) {
		this.activity = activity;
	}
}
