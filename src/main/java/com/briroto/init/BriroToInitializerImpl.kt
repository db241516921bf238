/*
 * Sets up the inspector at initialization time. It builds the Room database and stores it on
 * BriroTo. Then it starts a new session, which BriroToActivity reads.
 */
package com.briroto.init

import android.content.Context
import androidx.room.Room
import com.briroto.core.BriroTo
import com.briroto.core.BriroToConfig
import com.briroto.core.BriroToInitializer
import com.briroto.data.db.BriroToDatabase
import com.briroto.data.db.BriroToDatabase_Impl
import com.briroto.data.model.Session
import java.util.UUID
import kotlin.time.Clock

/**
 * Loaded by BriroToInitializer through reflection: opens the inspector database and starts a new
 * session for this process.
 */
class BriroToInitializerImpl : BriroToInitializer {
    override fun onInitialize(context: Context, config: BriroToConfig) {
        // The application context is used so the database does not hold on to whatever context was
        // passed in.
        val appContext = context.applicationContext
        BriroTo.database = Room.databaseBuilder<BriroToDatabase>(
            appContext,
            appContext.getDatabasePath(BriroToDatabase.NAME).path
        ) { BriroToDatabase_Impl() }.build()
        val now = Clock.System.now()
        // A fresh random id on each call means every initialization starts a new session; the name
        // embeds its start time.
        BriroTo.session = Session(UUID.randomUUID().toString(), "Session $now", now)
    }
}
