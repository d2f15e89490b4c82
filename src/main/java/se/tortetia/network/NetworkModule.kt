/*
 * Builds the app's shared cookie store and three singleton OkHttpClient instances for Dagger, told
 * apart by an HttpClientType qualifier that carries a Type value. One PtjCookieJar is bound both
 * as CookieJar and as KeycloakIdentityProvider, so every client and every identity read use the
 * same cookies. The redirect-intercepting and authenticated clients start from the same builder in
 * redirectIntercepting. The authenticated client then adds the token authenticator and auth
 * interceptor. Full-body logging through Timber is added only in the DEBUG and QA configurations.
 */
package se.tortetia.network

import android.content.Context
import dagger.Module
import dagger.Provides
import okhttp3.CookieJar
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import se.tortetia.analytics.ErrorReporting
import se.tortetia.common.AppConfiguration
import se.tortetia.common.NetworkConnectivityObserver
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Singleton

@Module
object NetworkModule {

    @Provides
    @Singleton
    fun ptjCookieJar(): PtjCookieJar = PtjCookieJar()

    @Provides
    fun cookieJar(ptjCookieJar: PtjCookieJar): CookieJar = ptjCookieJar

    @Provides
    fun keycloakIdentityProvider(ptjCookieJar: PtjCookieJar): KeycloakIdentityProvider = ptjCookieJar

    @Provides
    @Singleton
    fun providNetworkConnectivityObserver(context: Context): NetworkConnectivityObserver =
        NetworkConnectivityObserver(context)

    @Provides
    @Singleton
    @HttpClientType(Type.DEFAULT)
    fun okHttp(appConfiguration: AppConfiguration, cookieJar: CookieJar, errorReporting: ErrorReporting): OkHttpClient {
        val builder = OkHttpClient
            .Builder()

        // Level BODY logs whole request and response bodies, which is why it is limited to DEBUG
        // and QA builds.
        if (appConfiguration == AppConfiguration.DEBUG || appConfiguration == AppConfiguration.QA) {
            val logging = HttpLoggingInterceptor {
                Timber.tag("OkHttp").d(it)
            }
            logging.setLevel(HttpLoggingInterceptor.Level.BODY)
            builder.addInterceptor(logging)
        }
        // Application interceptors run in the order they are added. Here logging comes before
        // NetworkErrorInterceptor, while redirectIntercepting adds them the other way round.
        builder.addInterceptor(NetworkErrorInterceptor())
        // No connect timeout is set, so OkHttp's default applies. The redirect-intercepting
        // builder sets 30 seconds.
        builder.readTimeout(20, TimeUnit.SECONDS).writeTimeout(20, TimeUnit.SECONDS)
        builder.cookieJar(cookieJar)

        return builder.build()
    }

    @Provides
    @Singleton
    @HttpClientType(Type.REDIRECT_INTERCEPTING)
    fun redirectInterceptingOkHttp(appConfiguration: AppConfiguration, cookieJar: CookieJar, errorReporting: ErrorReporting): OkHttpClient =
        redirectIntercepting(
            appConfiguration = appConfiguration,
            cookieJar = cookieJar,
            errorReporting = errorReporting,
        ).build()

    /**
     * Starts from the redirect-intercepting builder and then appends authInterceptor after its
     * interceptors. OkHttp calls the authenticator when a response asks for authentication.
     */
    @Provides
    @Singleton
    @HttpClientType(Type.AUTHENTICATED)
    fun autheticatedOkHttp(
        appConfiguration: AppConfiguration,
        cookieJar: CookieJar,
        authInterceptor: AuthInterceptor,
        authenticator: TokenAuthenticator,
        errorReporting: ErrorReporting
    ): OkHttpClient =
        redirectIntercepting(
            appConfiguration = appConfiguration,
            cookieJar = cookieJar,
            errorReporting = errorReporting,
        )
            .authenticator(authenticator)
            .addInterceptor(authInterceptor)
            .build()


    /**
     * Returns the builder unbuilt so that callers can add more before build(). Each call makes a
     * fresh builder, so the clients share only the cookie jar.
     */
    private fun redirectIntercepting(
        appConfiguration: AppConfiguration,
        cookieJar: CookieJar,
        errorReporting: ErrorReporting
    ): OkHttpClient.Builder {
        val builder = OkHttpClient.Builder()
        // As a network interceptor, this sees every network hop, including each redirect OkHttp
        // follows. Application interceptors see only the final response.
        builder.addNetworkInterceptor(CallbackRedirectInterceptor(redirectHost = "portal.example"))
        builder.addInterceptor(NetworkErrorInterceptor())

        if (appConfiguration == AppConfiguration.DEBUG || appConfiguration == AppConfiguration.QA) {
            val logging = HttpLoggingInterceptor { Timber.tag("OkHttp").d(it) }
            logging.setLevel(HttpLoggingInterceptor.Level.BODY)
            builder.addInterceptor(logging)
        }
        return builder
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .cookieJar(cookieJar)
    }
}
