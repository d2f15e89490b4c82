/*
 * Binds the WebViewLogoutManager dependency to the injected DoctrinLogoutManager, so consumers of
 * the interface get the Doctrin logout.
 */
package se.tortetia.flow

import dagger.Module
import dagger.Provides

import se.tortetia.common.WebViewLogoutManager

@Module
internal object DoctrinModule {
    @Provides
    fun providesLogoutManager(doctrinLogoutManager: DoctrinLogoutManager): WebViewLogoutManager =
        doctrinLogoutManager
}
