package com.elterel.unitedrentals.urshared.invoices.di

import com.elterel.unitedrentals.urshared.app.SessionClearable
import org.koin.core.scope.Scope

internal class SessionClearablesLazy2(
    private val scope: Scope
) : Lazy<List<SessionClearable>> {

    /**
     * Not cached: each read queries the scope again, picking up later registrations.
     */
    override val value: List<SessionClearable>
        get() = scope.getAll()

    override fun isInitialized(): Boolean = scope.getAll<SessionClearable>().isNotEmpty()
}
