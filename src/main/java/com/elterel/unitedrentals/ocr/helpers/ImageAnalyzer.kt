/*
 * Runs text recognition on camera frames or a prepared image and reports matching strings through
 * a callback. A camera frame goes through analyze, which may limit the search to a region of
 * interest. When recognition ends, the task listeners pick a search strategy and close the frame.
 * The list set by setTextsToFind is shared state that is read only when recognition succeeds: if
 * it is non-null, results are exact matches from that list, otherwise the longest element matching
 * pattern is used.
 */
package com.elterel.unitedrentals.ocr.helpers

import android.annotation.SuppressLint
import android.graphics.Rect
import android.media.Image
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognizer
import com.elterel.unitedrentals.data.util.debugPrintln

class ImageAnalyzer(
    private val recognizer: TextRecognizer
) {

    // Whole-element match: 1 to 10 upper-case letters, digits, spaces and a few symbols
    val pattern: Regex = Regex("\\b[.+&*\\-/_?`#\"ixA-Z0-9 ]{1,10}\\b")

    /**
     * Null means search by pattern. A non-null list, even an empty one, switches every search to
     * exact list matching, so an empty list never yields a result.
     */
    private var listOfTexts: List<String>? = null

    fun setTextsToFind(list: List<String>?) {
        listOfTexts = list
    }

    @SuppressLint("UnsafeOptInUsageError")
    fun analyze(
        imageProxy: ImageProxy,
        useRoiRect: Boolean,
        roiRect: Rect?,
        onRecognized: (String) -> Unit
    ) {
        // A proxy without a media image is closed at once and no callback runs. Otherwise the
        // proxy stays open until a recognition task completes.
        imageProxy.image?.let { mediaImage ->
            val rotationDegrees = imageProxy.imageInfo.rotationDegrees

            if (useRoiRect && roiRect != null) {
                // Any exception thrown while building the input or starting the region search is
                // caught, and the frame is retried as a full-image search, which still closes the
                // proxy.
                try {
                    val image = InputImage.fromMediaImage(mediaImage, rotationDegrees)
                    processImageWithROI(image, roiRect, imageProxy, onRecognized)
                } catch (e: Exception) {
                    debugPrintln("Direct MediaImage ROI failed: $e, falling back to full image")
                    fallbackToFullImage(mediaImage, rotationDegrees, imageProxy, onRecognized)
                }
            } else {
                fallbackToFullImage(mediaImage, rotationDegrees, imageProxy, onRecognized)
            }
        } ?: imageProxy.close()
    }


    private fun fallbackToFullImage(
        mediaImage: Image,
        rotationDegrees: Int,
        imageProxy: ImageProxy,
        onRecognized: (String) -> Unit
    ) {
        val image = InputImage.fromMediaImage(mediaImage, rotationDegrees)
        processImage(image, imageProxy, onRecognized)
    }

    private fun processImage(
        image: InputImage,
        imageProxy: ImageProxy,
        onRecognized: (String) -> Unit
    ) {
        // Success and failure both reach the complete listener, so the frame is closed once
        // whichever way recognition ends.
        recognizer.process(image)
            .addOnSuccessListener { visionText ->
                onDetectionOneSuccess(visionText, onRecognized)
            }
            .addOnFailureListener { e ->
                debugPrintln("Text recognition failed $e")
            }
            .addOnCompleteListener {
                imageProxy.close()
            }
    }

    private fun processImageWithROI(
        image: InputImage,
        roiRect: Rect,
        imageProxy: ImageProxy,
        onRecognized: (String) -> Unit
    ) {
        recognizer.process(image)
            .addOnSuccessListener { visionText ->
                onDetectionOneSuccessWithROI(visionText, roiRect, onRecognized)
            }
            .addOnFailureListener { e ->
                debugPrintln("Text recognition with ROI failed $e")
            }
            .addOnCompleteListener {
                imageProxy.close()
            }
    }

    private fun onDetectionOneSuccessWithROI(
        visionText: Text,
        roiRect: Rect,
        onRecognized: (String) -> Unit
    ) {
        // The region only narrows which recognized elements are searched; the recognizer still
        // reads the whole frame.
        val foundText = if (listOfTexts != null) {
            searchByListInROI(visionText, listOfTexts!!, roiRect)
        } else {
            searchByPatternInROI(visionText, roiRect)
        }

        // No match means no callback, so callers hear nothing for frames without a hit.
        foundText?.let {
            onRecognized(it)
        }
    }

    private fun onDetectionOneSuccess(
        visionText: Text,
        onRecognized: (String) -> Unit
    ) {
        val foundText = if (listOfTexts != null) {
            searchByList(visionText, listOfTexts!!)
        } else {
            searchByPattern(visionText)
        }

        foundText?.let {
            onRecognized(it)
        }
    }

    /**
     * Unlike analyze, no frame is closed here, and a failure is only logged, so onRecognized is
     * not invoked in that case.
     */
    fun analyzeFile(
        image: InputImage,
        onRecognized: (List<String>) -> Unit
    ) {
        recognizer.process(image)
            .addOnSuccessListener { visionText ->
                onDetectionMultiSuccess(visionText, onRecognized)
            }
            .addOnFailureListener { e ->
                debugPrintln("Text recognition failed $e")
            }
    }

    private fun onDetectionMultiSuccess(
        visionText: Text,
        onRecognized: (List<String>) -> Unit
    ) {
        // Without a list there is no pattern search: the callback still fires, with an empty list.
        val foundValues = if (listOfTexts != null) {
            searchManyByList(visionText, listOfTexts!!)
        } else {
            emptyList()
        }

        onRecognized(foundValues)
    }

    private fun searchByPattern(
        visionText: Text
    ): String? {
        if (visionText.textBlocks.isEmpty()) return null

        // Longest first, so the most complete candidate wins, and equal lengths keep reading
        // order. For example, if "AB" and "ABC12" both match, "ABC12" is returned.
        val elements = visionText.getElements().sortDescendingByLength()
        elements.forEach { block ->
            if (block.matches(pattern)) {
                return block
            }
        }
        return null
    }

    private fun searchByPatternInROI(
        visionText: Text,
        roiRect: Rect
    ): String? {
        if (visionText.textBlocks.isEmpty()) return null

        val elements = visionText.getElementsInROI(roiRect).sortDescendingByLength()
        elements.forEach { element ->
            if (element.matches(pattern)) {
                return element
            }
        }
        return null
    }

    private fun searchByList(
        visionText: Text,
        list: List<String>
    ): String? {
        if (visionText.textBlocks.isEmpty()) return null

        val elements = visionText.getElements()
        // List order sets priority, not position in the image: with list ["X1", "Y2"] and both
        // read, "X1" is returned even if "Y2" appears first. Comparison is exact and
        // case-sensitive.
        list.forEach { pickedValue ->
            elements.forEach { element ->
                if (element == pickedValue) {
                    return pickedValue
                }
            }
        }

        return null
    }

    private fun searchByListInROI(
        visionText: Text,
        list: List<String>,
        roiRect: Rect
    ): String? {
        if (visionText.textBlocks.isEmpty()) return null

        val elements = visionText.getElementsInROI(roiRect)
        list.forEach { pickedValue ->
            elements.forEach { element ->
                if (element == pickedValue) {
                    return pickedValue
                }
            }
        }

        return null
    }

    private fun searchManyByList(
        visionText: Text,
        list: List<String>
    ): List<String> {
        if (visionText.textBlocks.isEmpty()) return emptyList()

        val elements = visionText.getElements()
        // Keeps the list entries found among the elements, in list order, so an entry that appears
        // twice in the list is reported twice.
        return list.mapNotNull { pickedValue ->
            elements.find { element ->
                element == pickedValue
            }?.let { pickedValue }
        }
    }

}
