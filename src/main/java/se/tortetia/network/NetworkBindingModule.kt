/*
 * Dagger bindings that make ApiModeProviderImpl satisfy both the read-only ApiModeProvider and
 * MutableApiModeProvider interfaces.
 */
package se.tortetia.network

import dagger.Binds
import dagger.Module

@Module
interface NetworkBindingModule {

    @Binds
    fun bindApiModeProvider(
        impl: ApiModeProviderImpl
    ): ApiModeProvider

    @Binds
    fun bindMutableApiModeProvider(
        impl: ApiModeProviderImpl
    ): MutableApiModeProvider
}
