/*
 * Four upload shapes: the front image alone, both images, or one side as bytes with the other side
 * given as a String id.
 */
package com.sdk.getidlib.internal

internal sealed class DocumentToUpload {
    class Front(val front: ByteArray) : DocumentToUpload()
    class FrontBack(val front: ByteArray, val back: ByteArray) : DocumentToUpload()
    class FrontBackId(val front: ByteArray, val backId: String) : DocumentToUpload()
    class FrontIdBack(val frontId: String, val back: ByteArray) : DocumentToUpload()
}
