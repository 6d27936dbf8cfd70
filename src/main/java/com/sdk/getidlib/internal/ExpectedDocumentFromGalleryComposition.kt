package com.sdk.getidlib.internal

/**
 * The document sides a gallery pick is expected to hold.
 */
internal class ExpectedDocumentFromGalleryComposition
