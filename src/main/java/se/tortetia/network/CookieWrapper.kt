package se.tortetia.network

import okhttp3.Cookie
import okhttp3.HttpUrl

/**
 * Wrapper class for OkHttp's Cookie to provide proper equals/hashCode implementations
 */
class CookieWrapper private constructor(val cookie: Cookie) {

    /**
     * Returns the underlying OkHttp Cookie instance
     */
    fun unwrap(): Cookie {
        return cookie
    }

    /**
     * Checks if the cookie has expired
     */
    fun isExpired(): Boolean {
        // expiresAt is in epoch milliseconds; a cookie expiring exactly now still counts as live.
        return cookie.expiresAt < System.currentTimeMillis()
    }

    /**
     * Checks if the cookie matches the specified URL
     */
    fun matches(url: HttpUrl): Boolean {
        return cookie.matches(url)
    }

    companion object {
        /**
         * Creates a new CookieWrapper instance wrapping the provided OkHttp Cookie
         */
        fun wrap(cookie: Cookie): CookieWrapper {
            return CookieWrapper(cookie)
        }
    }

    /**
     * Identity is name, domain, path, secure and hostOnly; cookies differing only in value or
     * expiry compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is CookieWrapper) return false
        return other.cookie.name == cookie.name
                && other.cookie.domain == cookie.domain
                && other.cookie.path == cookie.path
                && other.cookie.secure == cookie.secure
                && other.cookie.hostOnly == cookie.hostOnly
    }

    /**
     * Hashes exactly the fields equals compares, keeping hash-based collections consistent with
     * equality.
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + cookie.name.hashCode()
        result = 31 * result + cookie.domain.hashCode()
        result = 31 * result + cookie.path.hashCode()
        result = 31 * result + if (!cookie.secure) 1 else 0
        result = 31 * result + if (!cookie.hostOnly) 1 else 0
        return result
    }
}
