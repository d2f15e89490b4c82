/*
 * Sets up the process at startup. It attaches a Swedish locale helper, enables debug logging for
 * some builds and supplies WorkManager with a Hilt worker factory.
 */
package se.tortetia.ptj24

import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import com.melsanor.apputils.common.util.LocaleHelper
import com.melsanor.apputils.common.util.Locales
import dagger.Lazy
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import se.tortetia.analytics.ErrorReporting
import se.tortetia.common.AppConfiguration
import timber.log.Timber

@HiltAndroidApp
class PtjApplication : Hilt_PtjApplication(), Configuration.Provider {

    @Inject
    internal lateinit var appConfiguration: AppConfiguration

    @Inject
    internal lateinit var errorReporting: ErrorReporting

    /**
     * Lazy delays creating HiltWorkerFactory until WorkManager asks for its configuration.
     */
    @Inject
    lateinit var workerFactory: Lazy<HiltWorkerFactory>


    override fun onCreate() {
        // The Swedish locale helper is registered both as ComponentCallbacks and as ActivityLifecycleCallbacks.
        val localeHelper = LocaleHelper(this, Locales.LOCALE_SWEDEN)
        registerComponentCallbacks(localeHelper)
        registerActivityLifecycleCallbacks(localeHelper)

        // Hilt injects the fields in the generated base class's onCreate, so appConfiguration must
        // not be read before this call.
        super.onCreate()

        // Other configurations plant no Timber tree, so Timber log calls produce no output there.
        if (appConfiguration == AppConfiguration.DEBUG || appConfiguration == AppConfiguration.QA) {
            Timber.plant(Timber.DebugTree())
        }
    }

    /**
     * This configuration is used only if WorkManager is initialised on demand through this
     * provider.
     */
    override fun getWorkManagerConfiguration(): Configuration {
        return Configuration.Builder()
            .setWorkerFactory(workerFactory.get())
            .build()
    }
}
