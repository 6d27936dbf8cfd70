package com.sdk.getidlib.app.common.objects

import com.sdk.getidlib.model.entity.configuration.ConfigurationResponse

/**
 * The theme of the flow's configuration, once loaded.
 */
object ThemeInstance {
    var theme: ConfigurationResponse.Theme? = null
}
