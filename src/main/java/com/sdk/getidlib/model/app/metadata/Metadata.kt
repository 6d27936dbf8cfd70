/*
 * A host's external id and labels, which MetadataFilter filters before they are reported.
 */
package com.sdk.getidlib.model.app.metadata

data class Metadata(val externalId: String?, val labels: Map<String, String>?)
