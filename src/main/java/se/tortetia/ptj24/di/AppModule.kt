package se.tortetia.ptj24.di

import android.app.Application
import android.content.Context
import android.content.res.AssetManager
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import se.tortetia.common.AppConfiguration
import se.tortetia.common.DefaultDispatcherProvider
import se.tortetia.common.DispatcherProvider
import se.tortetia.common.GlobalScope
import se.tortetia.ptj24.BuildConfig

/**
 * App-wide values: the build's configuration, the application context and its assets, the
 * dispatchers, the scope that lives as long as the app, and the JSON reader.
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    /**
     * The build type of [BuildConfig]: "debug" and "qa" builds, else a release.
     */
    @Provides
    fun appConfiguration(): AppConfiguration = when (BuildConfig.BUILD_TYPE) {
        "debug" -> AppConfiguration.DEBUG
        "qa" -> AppConfiguration.QA
        else -> AppConfiguration.RELEASE
    }

    @Provides
    fun context(application: Application): Context = application

    @Provides
    fun assetManager(context: Context): AssetManager = context.assets

    @Provides
    fun dispatcherProvider(): DispatcherProvider = DefaultDispatcherProvider

    /**
     * The process-wide scope: what runs in it lives until the app is killed.
     */
    @OptIn(DelicateCoroutinesApi::class)
    @Provides
    @GlobalScope
    fun globalScope(): CoroutineScope = kotlinx.coroutines.GlobalScope

    @Provides
    fun moshi(): Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
}
