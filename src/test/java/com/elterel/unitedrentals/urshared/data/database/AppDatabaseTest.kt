/*
 * Checks that AppDatabase, built by AppDatabaseFactory over AndroidRoomDatabaseBuilder, works on
 * an empty file and migrates a hand-written version-1 file. setUp and tearDown both delete the
 * file named by AppDatabase.DB_FILE_NAME, so every test starts with no file on disk. open() stores
 * the instance it builds in `database`, so tearDown can close it. The migration test writes the
 * old schema with the bundled SQLite driver, lets the factory open and migrate the file, then
 * reopens the raw file to read the converted column.
 */
package com.elterel.unitedrentals.urshared.data.database

import android.content.Context
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import androidx.sqlite.execSQL
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.urshared.app.data.datasource.local.UserSessionStateEntity
import com.elterel.unitedrentals.urshared.environment.entity.EnvironmentType
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountStatus
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.AccountBaseEntity
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.AccountEntity
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.PendingTermsAcceptanceEntity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** The database opens through the app's own factory, on a fresh file and on a version-1 file. */
@RunWith(AndroidJUnit4::class)
class AppDatabaseTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Set only inside open(); a test can fail before calling it, which is why tearDown checks it
     * first.
     */
    private lateinit var database: AppDatabase

    @Before
    fun setUp() {
        // A file left behind by an earlier crashed run would give the fresh-file test old rows, or
        // give the migration test a schema that already exists.
        context.deleteDatabase(AppDatabase.DB_FILE_NAME)
    }

    @After
    fun tearDown() {
        // Reading an uninitialised lateinit throws UninitializedPropertyAccessException, which
        // would hide the real failure. Closing before the delete means no open connection still
        // holds the file.
        if (::database.isInitialized) database.close()
        context.deleteDatabase(AppDatabase.DB_FILE_NAME)
    }

    private fun open(): AppDatabase =
        AppDatabaseFactory(AndroidRoomDatabaseBuilder(context)).appDatabase.also { database = it }

    @Test
    fun freshFileOpensAtVersion22AndTheWrittenDaosRoundTrip() = runBlocking {
        val db = open()
        val sessions = db.getUserSessionStateDao()
        assertFalse(sessions.hasSessionState())
        // The row is written with state 2 and then updated to 3, so getSessionState returns 3 only
        // if the update replaced the row the insert wrote.
        sessions.insertOrUpdateSessionState(UserSessionStateEntity(state = 2))
        sessions.updateSessionState(UserSessionStateEntity(state = 3))
        assertEquals(3, sessions.getSessionState()?.state)
        sessions.deleteAllSessionStates()
        assertNull(sessions.getSessionState())

        val terms = db.getPendingTermsAcceptanceDao()
        terms.insert(PendingTermsAcceptanceEntity("a@b.example", acceptedTermsOfUse = false))
        // Rows are matched by email: the update flips acceptedTermsOfUse on the row the insert
        // wrote, and the delete removes it by the same email.
        terms.update(PendingTermsAcceptanceEntity("a@b.example", acceptedTermsOfUse = true))
        assertTrue(terms.getByEmail("a@b.example")!!.acceptedTermsOfUse)
        terms.delete(PendingTermsAcceptanceEntity("a@b.example", true))
        assertTrue(terms.getAll().isEmpty())

        val accounts = db.getAccountDao()
        // Builds an account that differs only by id, name and default flag; the other strings are
        // empty, the country is "US", the status is ACTIVE and the last field is null.
        fun account(id: String, isDefault: Boolean) = AccountEntity(
            AccountBaseEntity(id, "Name $id", "", "", "", "", "", "", "US", AccountStatus.ACTIVE, isDefault, null)
        )
        // Account "1" starts as the default. After updateDefaultAccount("2"), deleteAllNotDefault
        // leaves only "2", so the update must also have cleared the flag on "1".
        accounts.insertAll(listOf(account("1", true), account("2", false)))
        accounts.updateDefaultAccount("2")
        assertEquals("2", accounts.getDefault()?.account?.id)
        accounts.deleteAllNotDefault()
        assertEquals(listOf("2"), accounts.getAll().map { it.account.id })
    }

    @Test
    fun versionOneFileMigratesToTheCurrentSchema() = runBlocking {
        val path = context.getDatabasePath(AppDatabase.DB_FILE_NAME)
        // getDatabasePath names the file Room will open, and its directory may not exist yet in a
        // fresh app context.
        path.parentFile?.mkdirs()
        BundledSQLiteDriver().open(path.absolutePath).apply {
            execSQL("CREATE TABLE `Environment` (`id` INTEGER NOT NULL, `environmentType` TEXT NOT NULL, PRIMARY KEY(`id`))")
            execSQL("INSERT INTO `Environment` (`id`, `environmentType`) VALUES (1, 'QA'), (2, 'STAGE')")
            // Room reads user_version as the schema version, so the factory treats this file as
            // version 1 and runs its migrations from there.
            execSQL("PRAGMA user_version = 1")
            // The raw connection is closed so Room is the only one holding the file when it opens
            // it.
            close()
        }

        val db = open()
        assertEquals(EnvironmentType.QA, db.getEnvironmentDao().get()?.environmentType)
        // After migration the favourite-sync table exists: an unknown key returns null instead of
        // failing on a missing table.
        assertTrue(db.getFavouriteSyncStateDao().isDirty("p") == null)
        // Room is closed before the raw driver reads the same file.
        db.close()
        // The repair of version 19 keeps each row's own type: row 2 is not overwritten with row 1's QA.
        BundledSQLiteDriver().open(path.absolutePath).run {
            prepare("SELECT environmentType FROM Environment WHERE id = 2").use {
                assertTrue(it.step())
                // The migrated column is read as a long and compared with STAGE's ordinal, so the
                // text 'STAGE' has been stored as the enum's ordinal.
                assertEquals(EnvironmentType.STAGE.ordinal.toLong(), it.getLong(0))
            }
            close()
        }
    }
}
