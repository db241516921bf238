/*
 * Two separator strings: a colon plus a space, and a single space.
 */
package com.elterel.unitedrentals.util.extensions

enum class Separator(val value : String) {
    COLON(": "),
    SPACE(" ")
}
