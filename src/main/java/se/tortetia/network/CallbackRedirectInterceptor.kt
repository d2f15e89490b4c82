package se.tortetia.network

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class CallbackRedirectInterceptor(val redirectHost: String) : Interceptor {
    private val redirectUrl = "https://$redirectHost"

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // Check if this request is for the redirect host
        val url = request.url
        if (url.host == redirectHost) {
            return buildResponse(
                request = request,
                url = url
            )
        }

        // Do normal request
        val response = chain.proceed(request)

        if (!response.isRedirect) return response

        val locations = response.headers("Location")
        val location = locations.firstOrNull { it.startsWith(redirectUrl) }

        return if (location == null) {
            response
        } else {
            buildResponse(
                request = request,
                url = location.toHttpUrl(),
                headers = response.headers,
                protocol = response.protocol
            )
        }
    }

    /**
     * Builds a synthetic 200 response whose JSON body holds the query parameters of [url].
     */
    private fun buildResponse(
        request: Request,
        url: HttpUrl,
        headers: Headers? = null,
        protocol: Protocol = Protocol.HTTP_1_1
    ): Response {

        // Each name maps only to its first value, and a name with no value becomes JSON null, so
        // "?code=a&code=b&x" gives {"code":"a","x":null}.
        val params = HashMap<String, JsonElement>()
        for (name in url.queryParameterNames) {
            params[name] = JsonPrimitive(url.queryParameter(name))
        }
        val jsonObj = JsonObject(params)
        val jsonString = Json.encodeToString(jsonObj)

        val responseBody = jsonString.toResponseBody("application/json".toMediaType())

        return Response.Builder()
            .apply {
                // The redirect case keeps the real response's headers, including Location; the
                // direct-host case has none.
                if (headers != null) headers(headers)
            }
            .request(request)
            .protocol(protocol)
            .code(200)
            .message("Synthetic response")
            .body(responseBody)
            .build()
    }

}
