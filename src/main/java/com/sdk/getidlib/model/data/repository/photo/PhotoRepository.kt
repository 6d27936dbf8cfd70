package com.sdk.getidlib.model.data.repository.photo

import java.io.File

/**
 * The document photos taken in the flow.
 */
class PhotoRepository {
    var backDocumentMedia: File? = null
        private set

    fun onUpdateBackDocumentMedia(file: File?) {
        backDocumentMedia = file
    }
}
