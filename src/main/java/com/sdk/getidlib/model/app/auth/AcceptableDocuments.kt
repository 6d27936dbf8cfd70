package com.sdk.getidlib.model.app.auth

import com.sdk.getidlib.model.app.document.DocumentEnum

/**
 * The documents the host accepts per country code, or under "default" for any other country.
 */
data class AcceptableDocuments(val data: Map<String, List<DocumentEnum>>?)
