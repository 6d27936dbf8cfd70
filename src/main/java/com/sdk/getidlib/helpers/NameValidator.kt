/*
 * Accepts a name only when every character is a letter, hyphen, space or dot, and no separator
 * starts it, ends it or appears twice in a row.
 */
package com.sdk.getidlib.helpers

object NameValidator {
    fun isValidName(name: String): Boolean {
        val invalidCharactersConsecutive = listOf('-', ' ', '.')

        for (c in invalidCharactersConsecutive) {
            val char = c.toString()
            if (name.startsWith(char) || name.endsWith(char) || name.contains(char + char)) {
                return false
            }
        }

        // An empty name passes, since no check above rejects it and all() is true with no
        // characters.
        return name.all { it.isLetter() || invalidCharactersConsecutive.contains(it) }
    }
}
