package com.sdk.getidlib

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until [condition] holds, while the calls off the main thread go on.
 */
fun waitUntil(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMillis
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < deadline) { "Condition not met within $timeoutMillis ms" }
        Thread.sleep(10)
    }
}

/**
 * The button showing [text] in this view's tree.
 */
fun android.view.View.button(text: String): android.widget.Button =
    if (this is android.widget.Button && this.text == text) this
    else (this as android.view.ViewGroup).let { group -> (0 until group.childCount).firstNotNullOf { runCatching { group.getChildAt(it).button(text) }.getOrNull() } }
