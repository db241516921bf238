package com.elterel.unitedrentals.urshared.app.presentation.viewdata.serialization

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException

/**
 * Loads ViewData from JSON strings or from files read through [FileOperationsPlatform].
 * All operations report failures as [ViewDataLoadException] wrapped in a [Result].
 */
class ViewDataLoader(
    private val fileOperationsPlatform: FileOperationsPlatform
) {
    /**
     * Load ViewData from JSON string.
     */
    fun loadFromJsonString(jsonString: String): Result<SharedViewData> {
        // Only Exception subclasses become a failure Result; Errors still propagate to the caller.
        return try {
            val viewData = ViewDataSerializer.decodeViewData(jsonString)
            Result.success(viewData)
        } catch (e: SerializationException) {
            Result.failure(ViewDataLoadException("Failed to decode ViewData: ${e.message}", e))
        } catch (e: Exception) {
            Result.failure(ViewDataLoadException("Unexpected error loading ViewData: ${e.message}", e))
        }
    }
    
    /**
     * Load ViewData list from JSON string.
     */
    fun loadListFromJsonString(jsonString: String): Result<List<SharedViewData>> {
        return try {
            val viewDataList = ViewDataSerializer.decodeViewDataList(jsonString)
            Result.success(viewDataList)
        } catch (e: SerializationException) {
            Result.failure(ViewDataLoadException("Failed to decode ViewData list: ${e.message}", e))
        } catch (e: Exception) {
            Result.failure(ViewDataLoadException("Unexpected error loading ViewData list: ${e.message}", e))
        }
    }
    
    /**
     * Load a specific ViewData type from JSON string.
     */
    inline fun <reified T : SharedViewData> loadTypedFromJsonString(jsonString: String): Result<T> {
        return try {
            // A public inline function can only reference public members, so
            // ViewDataSerializer.json must stay public for this to compile.
            val viewData = ViewDataSerializer.json.decodeFromString<T>(jsonString)
            Result.success(viewData)
        } catch (e: SerializationException) {
            Result.failure(ViewDataLoadException("Failed to decode typed ViewData: ${e.message}", e))
        } catch (e: Exception) {
            Result.failure(ViewDataLoadException("Unexpected error loading typed ViewData: ${e.message}", e))
        }
    }
    
    /**
     * Load ViewData from file using the platform file operations.
     */
    suspend fun loadFromFile(filePath: String): Result<SharedViewData> {
        return try {
            val jsonString = readFileContent(filePath)
            // A decode failure comes back as a failure Result rather than being thrown, so the
            // catch below only sees read errors.
            loadFromJsonString(jsonString)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(ViewDataLoadException("Failed to read file: ${e.message}", e))
        }
    }
    
    /**
     * Load ViewData list from file using the platform file operations.
     */
    suspend fun loadListFromFile(filePath: String): Result<List<SharedViewData>> {
        return try {
            val jsonString = readFileContent(filePath)
            loadListFromJsonString(jsonString)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(ViewDataLoadException("Failed to read file: ${e.message}", e))
        }
    }
    
    /**
     * Read file content on the default dispatcher.
     */
    private suspend fun readFileContent(filePath: String): String {
        // The read runs off the caller's dispatcher, so a blocking platform read does not stall
        // the calling thread.
        return withContext(Dispatchers.Default) {
            fileOperationsPlatform.readFileContentPlatform(filePath)
        }
    }
}
