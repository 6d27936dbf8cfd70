/*
 * Root of a sealed error hierarchy, with FlowError as its abstract sealed branch.
 */
package com.sdk.getidlib.internal

sealed class GetIDError {
    sealed class FlowError : GetIDError()
}
