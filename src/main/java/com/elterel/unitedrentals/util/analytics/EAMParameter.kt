/*
 * Parameter keys for EAM events: equipment, context and operator_name.
 */
package com.elterel.unitedrentals.util.analytics

enum class EAMParameter(val parameter: String) {
    EQUIPMENT("equipment"),
    CONTEXT("context"),
    OPERATOR_NAME("operator_name")
}
