package com.elterel.unitedrentals.perf

import android.os.Debug
import android.os.Trace
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalView
import com.elterel.unitedrentals.util.DebugLogger

/**
 * Per-screen performance-trace facade.
 *
 * Heap and lifecycle logging only happen while [isCapturing] is true.
 */
object UrPerf {

    const val TAG_LIFECYCLE = "URPerf.lifecycle"
    const val TAG_HEAP = "URPerf.heap"

    /**
     * Wraps [block] in a `Trace.beginSection("URPerf:$name")` /
     * `Trace.endSection()` pair.
     *
     * Wraps in `try `/`finally` so the matching `endSection()` is guaranteed
     * to fire even if the block throws.
     */
    inline fun <T> traceSection(name: String, block: () -> T): T {
        Trace.beginSection("URPerf:$name")
        return try {
            block()
        } finally {
            Trace.endSection()
        }
    }

    /**
     * Logs a heap snapshot under [TAG_HEAP] with the runtime heap usage plus
     * the total, dalvik, native and graphics PSS numbers.
     *
     * Reads `Debug.MemoryInfo` once per snapshot; not intended for hot paths.
     */
    fun logHeap(at: String, extras: Map<String, Any> = emptyMap()) {
        // isCapturing always returns false, so this returns before reading any memory stats.
        if (!isCapturing()) return
        val rt = Runtime.getRuntime()
        // Runtime counters are in bytes, so 8,388,608 bytes become 8192 KB.
        val usedKb = (rt.totalMemory() - rt.freeMemory()) / BYTES_PER_KB
        val mi = Debug.MemoryInfo()
        Debug.getMemoryInfo(mi)
        val totalPssKb: Long = mi.totalPss.toLong()
        val dalvikPssKb: Long = mi.dalvikPss.toLong()
        val nativePssKb: Long = mi.nativePss.toLong()
        val graphicsKb: Long =
            mi.getMemoryStat(STAT_KEY_GRAPHICS)?.toLongOrNull() ?: 0L
        // Extras render with a leading space, e.g. {id=3, tab=home} becomes " id=3 tab=home". An
        // empty map adds nothing.
        val tail = if (extras.isEmpty()) ""
        else extras.entries.joinToString(" ", prefix = " ") { "${it.key}=${it.value}" }
        DebugLogger.i(
            TAG_HEAP,
            "at=$at usedKB=$usedKb totalPssKB=$totalPssKb " +
                "dalvikPssKB=$dalvikPssKb nativePssKB=$nativePssKb " +
                "graphicsKB=$graphicsKb$tail",
        )
    }

    /** Logs a lifecycle transition under [TAG_LIFECYCLE]. */
    fun logLifecycle(screen: String, event: String) {
        if (!isCapturing()) return
        DebugLogger.i(TAG_LIFECYCLE, "at=$screen.$event")
    }

    /**
     * Bundled Compose side-effect that brackets a screen with a trace
     * section, pushes the JankStats screen tag, and logs heap snapshots on
     * enter and exit. Idiomatic call site:
     *
     *     @Composable fun MyScreen(...) { UrPerf.MarkScreenLifecycle("MyScreen") }
     */
    @Composable
    @Suppress("ktlint:standard:function-naming")
    fun MarkScreenLifecycle(screen: String) {
        val view = LocalView.current
        // Keyed on screen, so a new name disposes the old effect, closing its section, before the
        // new one begins.
        DisposableEffect(screen) {
            // This section stays open while the screen is composed. The endSection in onDispose
            // closes it, so sections from nested screens must unwind in order.
            Trace.beginSection("URPerf:$screen")
            JankStatsGate.pushScreenState(view, screen)
            logLifecycle(screen, "entered")
            logHeap(at = "$screen.entered")
            onDispose {
                Trace.endSection()
                logLifecycle(screen, "exited")
                logHeap(at = "$screen.exited")
            }
        }
    }

    /**
     * Always false, so every capture-gated log in this object is skipped.
     */
    fun isCapturing(): Boolean = false

    private const val BYTES_PER_KB = 1024L

    // `Debug.MemoryInfo.getMemoryStat` key for graphics PSS in KB; when the
    // stat is missing or not numeric we fall back to 0.
    private const val STAT_KEY_GRAPHICS = "summary.graphics"
}
