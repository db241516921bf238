package com.elterel.unitedrentals.urshared.transactions.di

import com.elterel.unitedrentals.urshared.app.SessionClearable
import org.koin.core.scope.Scope

/**
 * [Lazy] view over every [SessionClearable] registered in [scope].
 *
 * `value` is not cached: each access reads `scope.getAll(SessionClearable::class)` again, and
 * `isInitialized` reports whether that lookup currently returns any entries.
 */
class LazySessionClearables(private val scope: Scope) : Lazy<List<SessionClearable>> {
    /**
     * Each read runs a fresh lookup, so the list follows scope registrations as they change,
     * unlike a standard Lazy.
     */
    override val value: List<SessionClearable>
        get() = scope.getAll(SessionClearable::class)

    /**
     * Repeats the full lookup, so this can become false again once the registrations are gone.
     */
    override fun isInitialized(): Boolean = scope.getAll<SessionClearable>(SessionClearable::class).isNotEmpty()
}
