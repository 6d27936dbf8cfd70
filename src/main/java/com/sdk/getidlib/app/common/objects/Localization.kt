package com.sdk.getidlib.app.common.objects

import com.sdk.getidlib.model.entity.translations.Translations

/**
 * The translations of the flow's locale, once loaded.
 */
object Localization {
    var dictionary = Translations()
}
