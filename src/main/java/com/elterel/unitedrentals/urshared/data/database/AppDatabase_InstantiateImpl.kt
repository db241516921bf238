/*
 * Creates the AppDatabase instance by constructing AppDatabase_Impl directly.
 */
package com.elterel.unitedrentals.urshared.data.database

import kotlin.reflect.KClass

internal fun KClass<AppDatabase>.instantiateImpl(): AppDatabase = AppDatabase_Impl()
