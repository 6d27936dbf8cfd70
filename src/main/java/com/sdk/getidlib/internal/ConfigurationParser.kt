/*
 * Turns a JSON configuration string into a Configuration, or returns null when it cannot be used.
 * parse reads the JSON with Gson into RawConfiguration and requires a name and a flow. It maps
 * each flow entry to a FlowItem by its component string, fills the settings with defaults and
 * passes the styles to makeFlowStyles. makeFlowStyles picks a light and a dark theme map, and
 * makeTheme builds each FlowTheme key by key, falling back to the shared default theme for
 * anything absent or unparseable.
 */
package com.sdk.getidlib.internal

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

object ConfigurationParser {
    private val gson = Gson()
    /**
     * Built once when the object is initialised and reused as the fallback for every missing theme
     * and theme value.
     */
    private val defaultTheme: FlowTheme = FlowTheme.getDefault()

    internal fun parse(json: String): Configuration? {
        val rawConfiguration = try {
            // A syntax error gives null here, and the elvis below then ends the parse with null.
            gson.fromJson(json, RawConfiguration::class.java)
        } catch (e: JsonSyntaxException) {
            null
        } ?: return null
        // Name and flow are both required; if either is missing, there is no configuration.
        val name = rawConfiguration.name ?: return null
        val rawFlow = rawConfiguration.flow ?: return null
        // mapNotNull is inline, so each return null inside this lambda leaves parse itself. One
        // incomplete form, video or liveness entry rejects the whole configuration, while an
        // unknown component only drops its own entry through the else branch.
        val flow = rawFlow.mapNotNull {
            when (it.component) {
                "welcome" -> FlowItem.Welcome(
                    Configuration.Welcome()
                )
                "document" -> FlowItem.Document(
                    Configuration.Document(
                        it.showGuide ?: true, it.showDocumentChoice
                            ?: false, it.allowFromGallery ?: false
                    )
                )
                "form" -> {
                    val fields = it.fields ?: return null
                    // A field is skipped when its fieldType is missing or FieldType.getFieldType
                    // gives null for it; required defaults to true.
                    val fieldsToFill = fields.mapNotNull { field ->
                        field.fieldType?.let { ft -> FieldType.getFieldType(ft) }
                            ?.let { fieldType ->
                                FieldToFill(fieldType, field.required ?: true)
                            }
                    }
                    // For example, two fields with unknown types leave an empty list, which
                    // rejects the whole configuration, not just this step.
                    if (fieldsToFill.isEmpty()) return null
                    FlowItem.Form(Configuration.Form(fieldsToFill))
                }
                "selfie" -> FlowItem.Selfie(
                    Configuration.Selfie(
                        it.showGuide
                            ?: true
                    )
                )
                "video" -> {
                    // A video step needs a non-empty phrase list and a maximum duration; if either
                    // is missing, parse returns null.
                    val phrases = it.phrases ?: return null
                    if (phrases.isEmpty()) return null
                    val maxVideoDuration = it.maxVideoDuration ?: return null
                    FlowItem.Video(
                        Configuration.Video(maxVideoDuration, phrases)
                    )
                }
                "liveness" -> {
                    // A liveness step needs a non-empty server list and a jwt; if either is
                    // missing, parse returns null.
                    val servers = it.servers ?: return null
                    if (servers.isEmpty()) return null
                    val jwt = it.jwt ?: return null
                    FlowItem.Liveness(
                        Configuration.Liveness(servers, jwt)
                    )
                }
                "thanks" -> FlowItem.Thanks(Configuration.Thanks())
                else -> null
            }
        }
        // Missing settings or keys fall back to dictionary "default", LogLevel.INFO and showing
        // the language choice; a log level name also gives INFO when getLogLevel returns null for
        // it.
        val dictionary = rawConfiguration.settings?.dictionary ?: "default"
        val logLevel =
            rawConfiguration.settings?.logLevel?.let { l -> LogLevel.getLogLevel(l) }
                ?: LogLevel.INFO
        val showLanguageChoice = rawConfiguration.settings?.showLanguageChoice ?: true
        val settings = FlowSettings(dictionary, logLevel, showLanguageChoice)
        val styles = makeFlowStyles(rawConfiguration.styles)
        val configuration = Configuration(name, flow, settings, styles)
        // This check runs after mapping, so a flow made only of unknown components, such as one
        // entry with component "intro", also returns null.
        if (configuration.flow.isEmpty()) return null
        return configuration
    }

    private fun makeFlowStyles(rawStyles: RawStyles?): FlowStyles {
        // A specific theme wins over the shared theme map. If only "theme" is given, light and
        // dark both use it; if only "darkTheme" is given, light falls through to the default
        // theme.
        val lightTheme = rawStyles?.lightTheme ?: rawStyles?.theme
        val darkTheme = rawStyles?.darkTheme ?: rawStyles?.theme
        return FlowStyles(makeTheme(lightTheme), makeTheme(darkTheme))
    }

    private fun makeTheme(theme: Map<String, String>?): FlowTheme {
        // A null map means the whole default theme is used.
        if (theme == null) return defaultTheme
        // Each value falls back on its own: a key that is absent, or whose text the maker returns
        // null for, takes the default theme's value, while the other keys keep theirs.
        return FlowTheme(
            theme["primary-background-color"]?.let {
                // The three border-radius entries at the end go through makeBorderRadius instead.
                // It strips every "px", so "8px" and "8" both give 8, while "8.5px" fails
                // toIntOrNull and falls back to the default radius.
                RGBAColor.makeColor(
                    it
                )
            } ?: defaultTheme.primaryBackgroundColor,
            theme["primary-text-color"]?.let { RGBAColor.makeColor(it) }
                ?: defaultTheme.primaryTextColor,
            theme["secondary-text-color"]?.let { RGBAColor.makeColor(it) }
                ?: defaultTheme.secondaryTextColor,
            theme["accent-color"]?.let { RGBAColor.makeColor(it) }
                ?: defaultTheme.accentColor,
            theme["contrasting-to-accent-color"]?.let { RGBAColor.makeColor(it) }
                ?: defaultTheme.contrastingToAccentColor,
            theme["primary-button-background-color"]?.let { RGBAColor.makeColor(it) }
                ?: defaultTheme.primaryButtonBackgroundColor,
            theme["primary-button-text-color"]?.let { RGBAColor.makeColor(it) }
                ?: defaultTheme.primaryButtonTextColor,
            theme["secondary-button-background-color"]?.let { RGBAColor.makeColor(it) }
                ?: defaultTheme.secondaryButtonBackgroundColor,
            theme["secondary-button-text-color"]?.let { RGBAColor.makeColor(it) }
                ?: defaultTheme.secondaryButtonTextColor,
            theme["success-color"]?.let { RGBAColor.makeColor(it) }
                ?: defaultTheme.successColor,
            theme["warning-color"]?.let { RGBAColor.makeColor(it) }
                ?: defaultTheme.warningColor,
            theme["error-color"]?.let { RGBAColor.makeColor(it) }
                ?: defaultTheme.errorColor,
            theme["input-background-color"]?.let { RGBAColor.makeColor(it) }
                ?: defaultTheme.inputBackgroundColor,
            theme["input-border-color"]?.let { RGBAColor.makeColor(it) }
                ?: defaultTheme.inputBorderColor,
            theme["input-active-border-color"]?.let { RGBAColor.makeColor(it) }
                ?: defaultTheme.inputActiveBorderColor,
            theme["input-placeholder-color"]?.let { RGBAColor.makeColor(it) }
                ?: defaultTheme.inputPlaceholderColor,
            theme["input-text-color"]?.let { RGBAColor.makeColor(it) }
                ?: defaultTheme.inputTextColor,
            theme["mobile-camera-background-color"]?.let { RGBAColor.makeColor(it) }
                ?: defaultTheme.cameraBackgroundColor,
            theme["mobile-camera-button-color"]?.let { RGBAColor.makeColor(it) }
                ?: defaultTheme.cameraButtonColor,
            theme["camera-overlay-background-color"]?.let { RGBAColor.makeColor(it) }
                ?: defaultTheme.cameraOverlayBackgroundColor,
            theme["camera-overlay-text-color"]?.let { RGBAColor.makeColor(it) }
                ?: defaultTheme.cameraOverlayTextColor,
            theme["container-border-radius"]?.let { makeBorderRadius(it) }
                ?: defaultTheme.containerBorderRadius,
            theme["button-border-radius"]?.let { makeBorderRadius(it) }
                ?: defaultTheme.buttonBorderRadius,
            theme["input-border-radius"]?.let { makeBorderRadius(it) }
                ?: defaultTheme.inputBorderRadius,
        )
    }

    // Accepts values such as "12px" or "12".
    private fun makeBorderRadius(value: String) = value.replace("px", "").toIntOrNull()
}
