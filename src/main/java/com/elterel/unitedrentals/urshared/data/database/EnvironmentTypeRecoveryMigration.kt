package com.elterel.unitedrentals.urshared.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import com.elterel.unitedrentals.urshared.environment.entity.EnvironmentType

/**
 * Repairs `Environment.environmentType` values stored as an enum name instead of a number.
 *
 * A numeric value is written back unchanged; an enum name is replaced by the ordinal of the
 * matching `EnvironmentType`. A row holding an unknown name is left untouched.
 */
object EnvironmentTypeRecoveryMigration : Migration(19, 20) {
    override fun migrate(connection: SQLiteConnection) {
        // Every row is read, and each row's own value is written back to that row only.
        val rows: List<Pair<Long, String>> = connection.prepare("SELECT id, environmentType FROM Environment").use { statement ->
            buildList { while (statement.step()) if (!statement.isNull(1)) add(statement.getLong(0) to statement.getText(1)) }
        }
        // An empty table or NULL value means there is nothing to repair.
        for ((id, code) in rows) {
            // Example: "3" stays 3; a name at index 2 of entries becomes 2.
            val targetCode: Int = code.toIntOrNull()
                ?: EnvironmentType.entries.indexOfFirst { it.name == code }.takeIf { it >= 0 }
                ?: continue

            connection.prepare("UPDATE Environment SET environmentType = ? WHERE id = ?").use { statement ->
                statement.bindLong(1, targetCode.toLong())
                statement.bindLong(2, id)
                statement.step()
            }
        }
    }
}
