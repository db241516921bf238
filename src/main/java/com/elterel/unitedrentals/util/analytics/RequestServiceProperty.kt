/*
 * Maps to the field names Equipment_Issue and Photos_Attached, exposed as field rather than
 * parameter like sibling enums.
 */
package com.elterel.unitedrentals.util.analytics

enum class RequestServiceProperty(val field: String) {
    ISSUE_TITLE("Equipment_Issue"),
    PHOTOS("Photos_Attached")
}
