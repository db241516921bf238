/*
 * Builds Markdown snippets by joining strings; mailto and tel reuse link, adding their URI scheme
 * prefix to the target.
 */
package com.elterel.unitedrentals.urshared.app.presentation.translation

/**
 * Utility functions to generate Markdown
 */
object Markdown {
    fun bold(text: String): String = "**$text**"

    fun italic(text: String): String = "*$text*"

    /**
     * For example, link("Help", "x") returns [Help](x), with both inputs inserted as given.
     */
    fun link(
        label: String,
        url: String,
    ): String = "[$label]($url)"

    fun mailto(
        label: String,
        email: String,
    ): String = link(label, "mailto:$email")

    fun tel(
        label: String,
        phone: String,
    ): String = link(label, "tel:$phone")
}
