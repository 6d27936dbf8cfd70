/*
 * Holds a selfie upload's conclusion and file id; either may be null.
 */
package com.sdk.getidlib.model.entity.selfie

data class SelfieData(val conclusion: String?, val fileId: String?)
