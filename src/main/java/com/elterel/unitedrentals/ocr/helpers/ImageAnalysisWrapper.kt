/*
 * Holds a CameraX ImageAnalysis use case inside a single-field data class.
 */
package com.elterel.unitedrentals.ocr.helpers

import androidx.camera.core.ImageAnalysis

data class ImageAnalysisWrapper(val imageAnalysis: ImageAnalysis)
