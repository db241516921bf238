/*
 * Keeps the inspector's process-wide state (config, database, session) in volatile fields that the
 * log and network paths read at call time. initialize() must run first: createInterceptor() reads
 * the config once, when the interceptor is built, while the log interface checks database and
 * session on every call, so it begins recording as soon as they are set. Every insert runs on one
 * shared IO scope, so logging calls return without waiting for the database.
 */
package com.briroto.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import com.briroto.data.db.BriroToDatabase
import com.briroto.data.model.AppLog
import com.briroto.data.model.Session
import com.briroto.ui.BriroToActivity
import java.util.UUID
import kotlin.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.Interceptor

/**
 * Entry point of the inspector. initialize() hands the config to the BriroToInitializer
 * implementation, which opens the database and starts the session that captured logs belong to.
 */
object BriroTo {

    @Volatile
    private var config: BriroToConfig? = null

    /**
     * Stays null until initialization fills it; each reader checks for null and then records
     * nothing.
     */
    @Volatile
    internal var database: BriroToDatabase? = null

    @Volatile
    internal var session: Session? = null

    /**
     * The SupervisorJob keeps one failed insert from cancelling the scope and every later insert.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun initialize(application: Application, config: () -> BriroToConfig) {
        val resolved = config()
        // Stored even when disabled, so isAvailable() and createInterceptor() both see the feature
        // as off.
        this.config = resolved
        if (resolved.isEnabled) {
            BriroToInitializer.initialize(application, resolved)
        }
    }

    fun isAvailable(): Boolean = config?.isEnabled == true && database != null && session != null

    fun createInterceptor(context: Context): Interceptor {
        // Read once here, so an interceptor built before initialize() remains a NoOpInterceptor
        // for its whole life.
        val current = config
        return if (current != null && current.isEnabled && current.enableNetworkInterceptor) {
            BriroToInterceptorFactory.create(context, current)
        } else {
            NoOpInterceptor()
        }
    }

    /**
     * Log lines with a tag in [excludedTags] or below the configured log level are not recorded.
     */
    fun createLogInterceptor(context: Context, excludedTags: List<String>): BriroToLogInterface =
        object : BriroToLogInterface {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                val dao = database?.appLogDao() ?: return
                val sessionId = session?.id ?: return
                // With logLevel 4, a priority-3 line is dropped; with no config the threshold is
                // 0, so every priority passes.
                if (priority < (config?.logLevel ?: 0) || tag in excludedTags) return
                val log = AppLog(
                    id = UUID.randomUUID().toString(),
                    sessionId = sessionId,
                    priority = priority,
                    tag = tag,
                    message = message,
                    error = t?.toString(),
                    stackTrace = t?.stackTraceToString(),
                    timestamp = Clock.System.now(),
                    threadName = Thread.currentThread().name,
                    className = null,
                    methodName = null,
                    lineNumber = null
                )
                scope.launch { dao.insertLog(log) }
            }
        }

    /**
     * Opens the inspector screens. Throws IllegalStateException before initialization.
     */
    fun launch(context: Context) {
        check(isAvailable()) { "BriroTo is not initialized" }
        val intent = Intent(context, BriroToActivity::class.java)
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
