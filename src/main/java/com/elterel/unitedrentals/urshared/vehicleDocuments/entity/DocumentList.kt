/*
 * Wraps a list of Document metadata entries returned as one result.
 */
package com.elterel.unitedrentals.urshared.vehicleDocuments.entity

data class DocumentList(
    val documents: List<Document>
)
