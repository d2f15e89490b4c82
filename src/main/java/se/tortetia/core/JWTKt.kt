package se.tortetia.core

import android.util.Base64
import com.squareup.moshi.Moshi

/**
 * Decode a [String] as json web token [JWT].
 *
 * @return Json Web Token wrapped as [JWT].
 * */
fun String.decodeJWT(): JWT? {
    val parts = this.split(".")
    // Needs at least two dot-separated parts; the signature part is never decoded or checked, only
    // kept in original.
    if (parts.size >= 2) {
        return JWT(
            header = parts[0].base64Decode(),
            body = parts[1].base64Decode(),
            original = this,
        )
    }
    return null
}

private fun String.base64Decode(flags: Int = Base64.URL_SAFE): String =
    String(Base64.decode(this, flags), Charsets.UTF_8)

inline fun <reified T> String.decodeJWTBody(): T? {
    return Moshi.Builder().build()
        .adapter(T::class.java)
        .fromJson(this.decodeJWT()?.body ?: return null)
}
