package com.elterel.unitedrentals.urshared.app.presentation.viewdata.serialization

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encodeToString

/**
 * Turns encoding and file-write exceptions into Result failures carrying a ViewDataSaveException,
 * with the original exception kept as its cause.
 */
class ViewDataSaver(private val fileOperationsPlatform: FileOperationsPlatform) {
    /**
     * Saves a single ViewData instance to a JSON string.
     * @param viewData The ViewData to save
     * @return Result containing the JSON string or an error
     */
    fun saveToJsonString(viewData: SharedViewData): Result<String> {
        return try {
            val jsonString = ViewDataSerializer.encodeViewData(viewData)
            Result.success(jsonString)
        } catch (e: SerializationException) {
            Result.failure(
                ViewDataSaveException(
                    message = "Failed to encode ViewData: ${e.message}",
                    cause = e
                )
            )
        } catch (e: Exception) {
            Result.failure(
                ViewDataSaveException(
                    message = "Unexpected error saving ViewData: ${e.message}",
                    cause = e
                )
            )
        }
    }


    /**
     * Saves a list of ViewData instances to a JSON string.
     * @param viewDataList The list of ViewData to save
     * @return Result containing the JSON string or an error
     */
    fun saveListToJsonString(viewDataList: List<SharedViewData>): Result<String> {
        return try {
            val jsonString = ViewDataSerializer.encodeViewDataList(viewDataList)
            Result.success(jsonString)
        } catch (e: SerializationException) {
            Result.failure(
                ViewDataSaveException(
                    message = "Failed to encode ViewData list: ${e.message}",
                    cause = e
                )
            )
        } catch (e: Exception) {
            Result.failure(
                ViewDataSaveException(
                    message = "Unexpected error saving ViewData list: ${e.message}",
                    cause = e
                )
            )
        }
    }

    /**
     * Saves a specific ViewData type using typed serialization.
     * @param viewData The ViewData to save
     * @return Result containing the JSON string or an error
     */
    inline fun <reified T : SharedViewData> saveTypedToJsonString(viewData: T): Result<String> {
        return try {
            // The serializer comes from the static type T at the call site, so a subtype passed as
            // SharedViewData is encoded with the SharedViewData serializer rather than its own.
            val jsonString = ViewDataSerializer.json.encodeToString(viewData)
            Result.success(jsonString)
        } catch (e: SerializationException) {
            Result.failure(
                ViewDataSaveException(
                    message = "Failed to encode typed ViewData: ${e.message}",
                    cause = e
                )
            )
        } catch (e: Exception) {
            Result.failure(
                ViewDataSaveException(
                    message = "Unexpected error saving typed ViewData: ${e.message}",
                    cause = e
                )
            )
        }
    }

    /**
     * Saves ViewData to a file using platform-specific file writing.
     * @param viewData The ViewData to save
     * @param filePath The file path to write to
     * @return Result indicating success or failure
     */
    suspend fun saveToFile(viewData: SharedViewData, filePath: String): Result<Unit> {
        val jsonResult = saveToJsonString(viewData)
        if (jsonResult.isFailure) {
            // exceptionOrNull() is non-null once isFailure holds. The ViewDataSaveException is
            // passed through as is, so it is not wrapped a second time.
            return Result.failure(jsonResult.exceptionOrNull()!!)
        }

        // This cannot throw because the failure case has already returned.
        val jsonString = jsonResult.getOrThrow()
        return try {
            writeFileContent(filePath, jsonString)
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(
                ViewDataSaveException(
                    message = "Failed to write file: ${e.message}",
                    cause = e
                )
            )
        }
    }

    /**
     * Saves a list of ViewData to a file using platform-specific file writing.
     * @param viewDataList The list of ViewData to save
     * @param filePath The file path to write to
     * @return Result indicating success or failure
     */
    suspend fun saveListToFile(viewDataList: List<SharedViewData>, filePath: String): Result<Unit> {
        val jsonResult = saveListToJsonString(viewDataList)
        if (jsonResult.isFailure) {
            return Result.failure(jsonResult.exceptionOrNull()!!)
        }

        val jsonString = jsonResult.getOrThrow()
        return try {
            writeFileContent(filePath, jsonString)
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(
                ViewDataSaveException(
                    message = "Failed to write file: ${e.message}",
                    cause = e
                )
            )
        }
    }

    /**
     * Validates that a JSON string contains valid SharedViewData.
     * @param jsonString The JSON string to validate
     * @return Result containing success or an error with details
     */
    fun validateJson(jsonString: String): Result<Unit> {
        // Only SerializationException becomes a failure here; any other exception propagates to
        // the caller, unlike the save methods. The decoded value is discarded because only success
        // matters.
        return try {
            // Try to decode as any ViewData to validate structure
            ViewDataSerializer.decodeViewData(jsonString)
            Result.success(Unit)
        } catch (e: SerializationException) {
            Result.failure(
                ViewDataSaveException(
                    message = "Invalid JSON: ${e.message}",
                    cause = e
                )
            )
        }
    }




    /**
     * Writes content to a file using platform-specific implementations.
     */
    private suspend fun writeFileContent(filePath: String, content: String) {
        // The platform write runs on the shared Default pool, so the calling coroutine's thread is
        // not held during the write.
        withContext(Dispatchers.Default) {
            fileOperationsPlatform.writeFileContentPlatform(filePath, content)
        }
    }

}
