/*
 * Carries one document's id, content string and file type, all nullable.
 */
package com.elterel.unitedrentals.urshared.vehicleDocuments.entity

data class DocumentDetail(
    val docId: String?,
    val documentObj: String?,
    val fileType: String?
)
