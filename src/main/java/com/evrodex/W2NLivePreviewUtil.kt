/*
 * Exposes live preview operations on a PageController whose bodies have no effect: the handlers
 * and socket setup return at once.
 */
package com.evrodex

import app.continuation.PageController
import kotlinx.serialization.json.JsonObject

class W2NLivePreviewUtil(val dataObject: PageController) {

	// Does nothing; live preview data is not handled.
	fun handlePreviewDataAndInvoking(mergedJson: JsonObject, previewId: String?, isAdditionalSubfunctionVsMigrated: Boolean = false) {
	}

	/**
	 * Returns null for any pair of inputs.
	 */
	fun mergeJsonObjects(base: JsonObject, update: JsonObject): JsonObject? {
		return null
	}

	fun handlePreviewAndRequestId(previewId: String?, generateRequestId: Boolean = true) {
	}

	fun initLivePreviewWebSocketWithPreviewToken(previewId: String, requestId: String) {
	}

	/**
	 * Reports false on every call.
	 */
	fun livePreviewRemoved(): Boolean {
		return false
	}
}
