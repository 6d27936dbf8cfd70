// Stand-in for androidx.core's PatternsCompat, which no reachable registry serves: it hands on
// to the platform's own pattern.
package androidx.core.util

import android.util.Patterns
import java.util.regex.Pattern

object PatternsCompat {
    @JvmField
    val WEB_URL: Pattern = Patterns.WEB_URL
}
