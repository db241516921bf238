package com.elterel.unitedrentals.ocr

import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stand-in for ML Kit's bundled text-recognition engine (the recognizer's internal engine wrapper, class zzd of
 * play-services-mlkit-text-recognition-common 19.1.0), which loads the device's native OCR pipeline
 * (libmlkit_google_ocr_pipeline, none on the JVM host). It loads nothing, releases nothing and reads no text in
 * any image. Registered only on the tests that scan a photo.
 */
@Implements(className = "com.google.mlkit.vision.text.internal.zzd", isInAndroidSdk = false)
class TextRecognizerEngineShadow {
    /** Loads the engine. */
    @Implementation
    protected fun zzb() = Unit

    /** Recognizes [image]: no text. */
    @Implementation
    protected fun zza(image: InputImage): Text = Text("", emptyList<Any>())

    /** Releases the engine. */
    @Implementation
    protected fun zzc() = Unit
}
