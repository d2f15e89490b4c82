/*
 * Tests ApiResult and ApiResponseTransformer against a MockWebServer through a Retrofit API with
 * an RxJava2 call adapter. awaitApiResult uses the given mappers to turn a successful response
 * into Success and an HTTP error into Error, and a failed request into Failure. map and flatMap
 * transform only Success, and foldMap picks one of three branches. The Rx transformer turns Result
 * values into ApiResponse and marks failures without a response as network errors.
 */
package com.melsanor.apputils.network

import android.app.Application
import com.melsanor.apputils.network.api.ApiResponse
import com.melsanor.apputils.network.api.ApiResponseTransformer
import io.reactivex.Single
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.Result
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.http.GET

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiResultTest {

    interface Api {
        @GET("item") fun item(): Call<ResponseBody>
        @GET("item") fun itemResult(): Single<Result<ResponseBody>>
    }

    /**
     * The server answers requests in the order responses were enqueued, one per request.
     */
    private val server = MockWebServer()
    private val api = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(Api::class.java)

    @After
    fun stopServer() = server.shutdown()

    /**
     * The mappers build the result from the response: the body text on success, the code and error
     * body on an HTTP error.
     */
    private suspend fun fetch(): ApiResult<String, String> =
        api.item().awaitApiResult(
            successMapper = { ApiResult.Success(it.body.string()) },
            errorMapper = { ApiResult.Error("${it.code} ${it.body?.string()}") },
        )

    @Test
    fun callsEndInSuccessErrorOrFailure() = runBlocking<Unit> {
        server.enqueue(MockResponse().setBody("clinic"))
        server.enqueue(MockResponse().setResponseCode(404).setBody("missing"))

        assertEquals(ApiResult.Success("clinic"), fetch())
        assertEquals(ApiResult.Error("404 missing"), fetch())
        // After shutdown the connection fails, giving Failure rather than Error.
        server.shutdown()
        assertTrue(fetch() is ApiResult.Failure)
    }

    @Test
    fun resultsMapAndFold() {
        val success: ApiResult<Int, String> = ApiResult.Success(2)
        val error: ApiResult<Int, String> = ApiResult.Error("e")
        assertEquals(ApiResult.Success(4), success.map { it * 2 })
        assertEquals(error, error.map { it * 2 })
        // flatMap can turn a Success into an Error: 2 is even, so the Error branch is returned.
        assertEquals(ApiResult.Error("odd"), success.flatMap { if (it % 2 == 0) ApiResult.Error("odd") else ApiResult.Success(it) })
        // foldMap uses the second function for Error, so e becomes e!, and the third for Failure.
        assertEquals("e!", error.foldMap({ "$it" }, { "$it!" }, { "failed" }))
        assertEquals("failed", ApiResult.Failure(Exception()).foldMap({ "$it" }, { "$it!" }, { "failed" }))
    }

    @Test
    fun rxTransformerSeparatesApiErrorsFromNetworkErrors() {
        server.enqueue(MockResponse().setBody("clinic"))
        // setStatus sets the status line, whose reason text becomes statusMessage.
        server.enqueue(MockResponse().setResponseCode(500).setStatus("HTTP/1.1 500 Broken"))
        val transformer = ApiResponseTransformer<ResponseBody>()

        // A Success carries the HTTP status code and the response body.
        val success = api.itemResult().compose(transformer).blockingGet() as ApiResponse.Success
        assertEquals(200, success.statusCode)
        assertEquals("clinic", success.data?.string())
        val error = api.itemResult().compose(transformer).blockingGet() as ApiResponse.Error
        assertEquals(500 to "Broken", error.statusCode to error.statusMessage)
        // With the server stopped, the Result holds an error and no response, which comes out as
        // an Error with isNetworkError set.
        server.shutdown()
        assertTrue((api.itemResult().compose(transformer).blockingGet() as ApiResponse.Error).isNetworkError)
    }
}
