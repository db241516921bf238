/*
 * Entry activity for deep links. On creation it resolves a command factory and a handler from its
 * Koin scope, turns the launching intent into a command, and hands that command, with itself, to
 * the handler.
 */
package com.elterel.unitedrentals.deeplinks

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.elterel.unitedrentals.deeplinks.command.DeeplinkCommandFactory
import com.elterel.unitedrentals.deeplinks.handler.DeeplinkCommandHandler

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class DeepLinkActivity : AppCompatActivity() {

    /**
     * Resolved on first use in onCreate; getKoinScope is internal Koin API, hence the opt-in.
     */
    private val factory: DeeplinkCommandFactory by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get()
    }
    private val commandHandler: DeeplinkCommandHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        commandHandler.subscribeStateKeeper()
        commandHandler.handle(factory.createFromIntent(intent), this)
    }
}
