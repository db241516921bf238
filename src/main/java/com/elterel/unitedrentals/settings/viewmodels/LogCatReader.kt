/*
 * Dumps this process's logcat buffer through a shell command and returns either all of it or only
 * the first line containing a filter text. extractTokenFromLog uses it to find the debug secret
 * line, then PatternExtractor to cut out the value after the colon. If the pattern does not match,
 * it returns the line as it is.
 */
package com.elterel.unitedrentals.settings.viewmodels

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object LogCatReader {

    private const val LOG_CAT_COMMAND = "logcat -d"
    var token: String? = null

    @Throws(IOException::class)
    fun readLogCat(filter: String? = null): String {
        val pid = android.os.Process.myPid()
        // With -d, logcat prints the current buffer and exits, and --pid limits output to this
        // app's process, so the read loop reaches end of stream.
        val process = Runtime.getRuntime().exec("$LOG_CAT_COMMAND --pid=$pid")
        val bufferedReader =
                BufferedReader(
                        InputStreamReader(process.inputStream),
                )

        val log = StringBuilder()
        var line: String?
        var linesRead = 0
        try {
        while (bufferedReader.readLine().also { line = it } != null) {
            linesRead++
            if (filter == null) {
                log.append(line).append("\n")
            } else if (line?.contains(filter) == true) {
                // Keep only the first matching line
                log.clear()
                log.append(line).append("\n")
                break
            }
        }
        } finally {
            // The reader is closed and the process destroyed even when reading throws.
            bufferedReader.close()
            process.destroy()
        }

        // An empty result, from no output or no matching line, becomes a message with the count,
        // for example "lines read: 0".
        return log.takeIf { log.isNotEmpty() }?.toString()
                ?: "No app check token, lines read: $linesRead"
    }

    /**
     * The lazy ".*?" stops at the first ": " after the phrase, and group 1 takes the rest of that
     * line, since "." does not cross a line break.
     */
    @Throws(IOException::class)
    fun extractTokenFromLog(): String =
            readLogCat(filter = "Enter this debug secret")
                    .let { events ->
                        PatternExtractor.extract("Enter this debug secret.*?: (.+)", events) ?: events
                    }
}
