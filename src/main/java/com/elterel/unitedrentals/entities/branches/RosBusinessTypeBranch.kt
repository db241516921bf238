/*
 * Wraps a branch name in a data class, so equality and contains() compare by name alone.
 */
package com.elterel.unitedrentals.entities.branches

data class RosBusinessTypeBranch(val name: String) {

    companion object {

        val empty: RosBusinessTypeBranch = RosBusinessTypeBranch("")

        fun createFromString(rawText: String?): RosBusinessTypeBranch {
            // Null and empty text both yield the shared empty instance, so the !! below only ever
            // sees non-null text.
            return if (rawText.isNullOrEmpty()) empty
            else RosBusinessTypeBranch(rawText!!)
        }
    }
}

/**
 * Null or empty codes return false without searching; otherwise a new instance is built just to
 * match by name.
 */
fun List<RosBusinessTypeBranch>.containsCode(code: String?): Boolean = if(code!=null && code.isNotEmpty()) contains(RosBusinessTypeBranch(code)) else false
