/*
 * Builds one PtjDatabase for the whole app. An AndroidSqliteDriver over PtjDatabase.Schema and the
 * named file is passed, together with Moshi, to createPtjDatabase.
 */
package se.tortetia.persistence.database

import android.content.Context
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Provides the app's SQLite database, kept in the file [DATABASE_NAME].
 */
@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {
    private const val DATABASE_NAME = "ptj.db"

    @Provides
    @Singleton
    fun database(context: Context, moshi: Moshi): PtjDatabase =
        createPtjDatabase(AndroidSqliteDriver(PtjDatabase.Schema, context, DATABASE_NAME), moshi)
}
