package com.elterel.unitedrentals.settings.helpers

import com.elterel.unitedrentals.equipment.detail.customviews.DetailElementView

/**
 * Helper class to take a list of Pairs<Title,Text> and
 * format it to be displayed in a standard way.
 */
object PairFormatter {

    fun format(pairs: List<Pair<String, String>>, separator: DetailElementView.Separator = DetailElementView.Separator.COLON) : String{
        val builder = StringBuilder()
        pairs.forEach {
            // Each pair becomes newline, title, separator value, space, text, newline, so pairs
            // end up split by blank lines. An empty list gives "".
            builder.append("\n${it.first}${separator.value} ${it.second}\n")
        }
        return builder.toString()
    }
}
