package com.sdk.getidlib.model.app.auth

/**
 * How the host app authorises the flow.
 */
interface AuthInterface
