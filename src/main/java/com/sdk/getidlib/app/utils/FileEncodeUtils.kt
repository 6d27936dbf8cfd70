/*
 * Shrinks document bitmaps to at most 1600 pixels on the longer side, and writes bitmaps to disk
 * as JPEG at quality 90; the two methods work independently.
 */
package com.sdk.getidlib.app.utils

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max
import kotlin.math.roundToInt

class FileEncodeUtils {
    /**
     * A copy whose longer side is at most [MAX_SIDE] pixels.
     */
    fun scaleDocumentImage(image: Bitmap): Bitmap {
        // For example, 4000x3000 gives 1600/4000 = 0.4, so the result is 1600x1200; a 1200x800
        // image keeps scale 1 and is never enlarged.
        val scale = minOf(1f, MAX_SIDE.toFloat() / max(image.width, image.height))
        return Bitmap.createScaledBitmap(
            image,
            max(1, (image.width * scale).roundToInt()),
            max(1, (image.height * scale).roundToInt()),
            true
        )
    }

    /**
     * Writes [image] as a JPEG file at [path].
     */
    fun getImageFile(path: String, image: Bitmap): File {
        val file = File(path)
        // use closes the stream even when compress throws, and any existing file at the path is
        // overwritten.
        FileOutputStream(file).use { image.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
        return file
    }

    private companion object {
        const val MAX_SIDE = 1600
        const val JPEG_QUALITY = 90
    }
}
