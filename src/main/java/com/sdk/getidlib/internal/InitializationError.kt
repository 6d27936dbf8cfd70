/*
 * Lists the ways SDK initialization can fail. Fixed reasons are singletons, and Other wraps an
 * underlying APIClientError.
 */
package com.sdk.getidlib.internal

internal sealed class InitializationError {
  object InvalidUrl : InitializationError()
  object UnsupportedSchemaVersion : InitializationError()
  object InvalidToken : InitializationError()
  object InvalidKey : InitializationError()
  object ApplicationWithThisCustomerIdAlreadyExists : InitializationError()
  object ConfigurationNotFound : InitializationError()
  /**
   * Catch-all case that carries the client error itself.
   */
  data class Other(val apiClientError: APIClientError) : InitializationError()
}
