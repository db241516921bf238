/*
 * Pairs a header string with the scan history rows listed under it.
 */
package com.elterel.unitedrentals.ocr.views

internal data class ScanHistoryGroup(val header: String, val rows: List<ScanHistoryRow>)
