/*
 * Names theme colours for serialized component data, grouped as semantic roles, invoice-aging
 * buckets and fixed brand colours, with each colour encoded by its constant name.
 */
package com.elterel.unitedrentals.urshared.app.presentation.theme

import kotlinx.serialization.Serializable

@Serializable
enum class SharedThemeColor {
    // ── Semantic colors ──
    textPrimary,
    textSecondary,
    textTertiary,
    accent,
    unspecified,
    background,
    backgroundVariant,
    outline,
    surfacePrimary,
    surfaceSecondary,
    warning,

    // ── Invoice colors ──
    invoiceAging0to30,
    /**
     * The aging buckets follow in ascending day order and end with the open-ended 121Plus bucket.
     */
    invoiceAging31to60,
    invoiceAging61to90,
    invoiceAging91to120,
    invoiceAging121Plus,
    invoiceCredits,

    // ── Fixed/raw brand colors ──
    red,
    yellow,
    green,
    orange,
    blue,
    white,
    deepBlue,
    lightBlue,
    lightOrange,
    midGray,
    lightGray,
    blueGray,

    darkRed,
    lightRed,

    offWhite,
}
