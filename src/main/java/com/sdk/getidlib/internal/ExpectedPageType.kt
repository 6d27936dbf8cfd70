package com.sdk.getidlib.internal

/**
 * The document page a photo screen expects.
 */
internal class ExpectedPageType
