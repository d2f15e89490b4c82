/*
 * Extends ApiModeProvider with setters for the api mode and the useFrendaDevEnv flag.
 */
package se.tortetia.network

interface MutableApiModeProvider : ApiModeProvider {
    fun setApiMode(apiMode: ApiMode)
    fun setUseFrendaDevEnv(useFrendaDevEnv: Boolean)
}
