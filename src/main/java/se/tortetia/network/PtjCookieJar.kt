/*
 * Keeps cookies from OkHttp responses in an in-memory set and returns the unexpired ones that
 * match each request URL, pruning expired cookies along the way. Every access to the set is
 * synchronized on the instance. It also exposes the KEYCLOAK_IDENTITY cookie as the identity, can
 * copy all cookies into a WebView CookieManager, and can clear both stores.
 */
package se.tortetia.network

import android.webkit.CookieManager
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Simple in-memory cookie jar.
 */
class PtjCookieJar : CookieJar, KeycloakIdentityProvider {

    /**
     * Duplicate detection depends on CookieWrapper equality.
     */
    private val cache = mutableSetOf<CookieWrapper>()
    /**
     * Takes the cookie value up to its first ';' (for example "abc;def" gives "abc"). It is null
     * when no such cookie is cached.
     */
    override val identity: String? get() {
        return synchronized(this) { cache.firstOrNull { it.cookie.name == "KEYCLOAK_IDENTITY" } }?.cookie?.value?.split(";")
            ?.firstOrNull()
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> =
        mutableSetOf<CookieWrapper>().apply {
            // Expired cookies are collected first and removed after the loop, because removing
            // from cache inside forEach would throw ConcurrentModificationException.
            val expired = mutableSetOf<CookieWrapper>()
            cache.forEach {
                if (it.isExpired()) {
                    expired.add(it)
                } else if (it.matches(url)) {
                    add(it)
                }
            }
            cache.removeAll(expired)
        }.map { it.unwrap() }


    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        // Remove first so that received cookies replace the cached ones.
        cache.removeAll(cookies.map { CookieWrapper.wrap(it) }.toSet())
        cache.addAll(cookies.map { CookieWrapper.wrap(it) })
    }

    @Synchronized
    override fun clear() {
        cache.clear()
        // Also wipes the WebView's cookies, not only this cache.
        CookieManager.getInstance().removeAllCookie()
    }

    fun injectAll(cookieManager: CookieManager) {
        // Takes a snapshot under the lock, then calls setCookie outside it.
        synchronized(this) { cache.map { it.cookie } }.forEach { cookie ->
            cookieManager.setCookie(
                cookie.url(),
                cookie.toString()
            )
        }
    }
}

private fun Cookie.url(): String = buildString {
    append(if (secure) "https://" else "http://")
    if (domain.startsWith(".")) append("www")
    append(domain)
    append(path)
}
