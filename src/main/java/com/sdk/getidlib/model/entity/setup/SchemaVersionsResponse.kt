/*
 * Wraps the schema versions a response lists; the list may be null.
 */
package com.sdk.getidlib.model.entity.setup

data class SchemaVersionsResponse(val versions: List<String>?)
