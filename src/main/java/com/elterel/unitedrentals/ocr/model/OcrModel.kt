/*
 * Wraps the OcrService calls that load scan history and save scan results, running each on the IO
 * dispatcher so that a caller on the main thread is not blocked.
 */
package com.elterel.unitedrentals.ocr.model

import com.elterel.unitedrentals.urshared.ocr.entity.GroupedOcrScannedItem
import com.elterel.unitedrentals.urshared.ocr.service.OcrService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OcrModel(private val ocrService: OcrService) {
    suspend fun getScanHistory(): Result<List<GroupedOcrScannedItem>> {
        return withContext(Dispatchers.IO) {
            ocrService.getScanHistory()
        }
    }

    suspend fun saveScanResult(items: List<String>) {
        withContext(Dispatchers.IO) {
            ocrService.saveScanResult(items)
        }
    }

}
