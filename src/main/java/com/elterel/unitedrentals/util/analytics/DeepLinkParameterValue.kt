/*
 * Single-constant enum giving the deep-link parameter string Context, capitalized unlike
 * EAMParameter's context.
 */
package com.elterel.unitedrentals.util.analytics

enum class DeepLinkParameterValue(val parameter: String) {
    CONTEXT("Context"),
}
