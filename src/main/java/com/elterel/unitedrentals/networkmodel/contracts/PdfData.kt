/*
 * Plain class, not a data class, holding PDF links as a PdfLink.
 */
package com.elterel.unitedrentals.networkmodel.contracts

class PdfData(
        val links: PdfLink
) {
}
