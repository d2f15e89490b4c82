/*
 * Dagger module that binds AuthManager as the AuthTokenManager, so anything injecting
 * AuthTokenManager gets an AuthManager.
 */
package se.tortetia.api

import dagger.Module
import dagger.Provides
import se.tortetia.api.ptj.bankID.AuthManager
import se.tortetia.common.AuthTokenManager

@Module
object ApiModule {
    @Provides
    fun providesAuthTokenManager(
        realAuthTokenManager: AuthManager,
    ): AuthTokenManager = realAuthTokenManager
}
