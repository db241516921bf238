/*
 * Flattens the recognizer's block, line and element hierarchy into plain element strings,
 * optionally limited to a rectangle, and sorts such strings by length for the analyzer's searches.
 */
@file:JvmName("ImageAnalyzerKt")

package com.elterel.unitedrentals.ocr.helpers

import android.graphics.Rect
import com.google.mlkit.vision.text.Text

internal fun Text.getElements() =
    if (textBlocks.isEmpty()) emptyList() else textBlocks.map {
        it.lines.map {
            it.elements.map {
                it.text
            }
        }.flatten()
    }.flatten()

// Keeps only blocks, lines and elements whose bounding box intersects the region of interest
internal fun Text.getElementsInROI(roiRect: Rect): List<String> =
    if (textBlocks.isEmpty()) emptyList() else textBlocks.filter { block ->
        val boundingBox = block.boundingBox
        // An element is kept only when its block, its line and its own box all intersect the
        // region, and a null box drops that level. Intersection needs positive overlap, so a box
        // starting at left 100 misses a region ending at right 100.
        boundingBox != null && Rect.intersects(roiRect, boundingBox)

    }.map { block ->
        block.lines.filter { line ->
            val boundingBox = line.boundingBox
            boundingBox != null && Rect.intersects(roiRect, boundingBox)
        }.map { line ->
            line.elements.filter { element ->
                val boundingBox = element.boundingBox
                boundingBox != null && Rect.intersects(roiRect, boundingBox)
            }.map {
                it.text
            }
        }.flatten()
    }.flatten()

internal fun List<String>.sortDescendingByLength() =
    this.sortedByDescending { it.length }
