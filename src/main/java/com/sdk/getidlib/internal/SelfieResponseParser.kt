/*
 * Parses a JSON selfie response and returns an UploadedSelfie. It returns null when the file id is
 * null or empty, or when the conclusion is missing or getConclusion gives null for it.
 */
package com.sdk.getidlib.internal

import com.google.gson.Gson
import com.sdk.getidlib.model.entity.selfie.SelfieData

internal class SelfieResponseParser {
    fun decode(jsonData: String): UploadedSelfie? {
        return validate(Gson().fromJson(jsonData, SelfieData::class.java))
    }

    private fun validate(selfie: SelfieData): UploadedSelfie? {
        val conclusion = selfie.conclusion?.let { UploadedSelfie.Conclusion.getConclusion(it) }
        val fileId = selfie.fileId
        return if (!fileId.isNullOrEmpty() && conclusion != null) {
            UploadedSelfie(fileId, conclusion)
        } else {
            null
        }
    }
}
