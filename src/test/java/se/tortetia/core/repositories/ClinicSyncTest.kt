/*
 * Tests that ClinicRepository, wired as in the app, fetches the clinic list from AppBackend into
 * the database on creation, and fetches again when the API mode changes. On a failed fetch it
 * keeps the stored rows and reports the error to Crashlytics. backend.answer sends /all-clinics
 * requests to the clinics lambda, which each test swaps to change the payload. The repository
 * works on an IO scope that tearDown cancels, and the tests wait on the manager's flows with
 * timeouts.
 */
package se.tortetia.core.repositories

import android.app.Application
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import se.tortetia.analytics.ErrorReporting
import se.tortetia.api.clinic.ClinicApiService
import se.tortetia.common.AppConfiguration
import se.tortetia.domain.Region
import se.tortetia.domain.Type
import se.tortetia.network.ApiMode
import se.tortetia.network.AppBackend
import se.tortetia.network.ApiModeProviderImpl
import se.tortetia.persistence.database.ClinicManager
import se.tortetia.persistence.database.DatabaseModule
import se.tortetia.preferences.PtjPreferences

/** The clinic list fetched from the clinic API into the database, as the app wires it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ClinicSyncTest {
    private val backend = AppBackend()

    /** What the clinic API answers. */
    @Volatile
    private var clinics: () -> MockResponse = { MockResponse().setResponseCode(404) }
    /**
     * With a SupervisorJob, one failing child does not cancel the repository's other work in this
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val context = RuntimeEnvironment.getApplication()
    private val apiModeProvider = ApiModeProviderImpl(AppConfiguration.RELEASE)

    init {
        // Answers only paths starting with /all-clinics; for any other path the lambda returns
        // null.
        backend.answer = { request -> clinics().takeIf { request.path!!.startsWith("/all-clinics") } }
    }
    private val manager = ClinicManager(DatabaseModule.database(context, Moshi.Builder().build()))

    private fun repository() = ClinicRepository(
        ClinicApiService(
            apiModeProvider, Lazy { OkHttpClient() }, context.assets,
            Moshi.Builder().add(KotlinJsonAdapterFactory()).build(), scope,
        ),
        manager, PtjPreferences(context), ErrorReporting(), scope, apiModeProvider,
    )

    /**
     * A null city makes the whole contact object null.
     */
    private fun clinic(id: String, type: String, city: String?) =
        """{"id":"$id","name":"Klinik $id","type":"$type","geo":{"lat":"57.78","lon":"14.16"},
           "contact":${if (city == null) "null" else """{"street":"Gatan 1","city":"$city","phone":"036-1"}"""},
           "doctrin_uri":"ptj/$id"}"""

    /**
     * Builds one regions array in which each pair becomes a region name with its clinic objects.
     */
    private fun body(vararg regions: Pair<String, List<String>>) =
        MockResponse().setBody("""{"regions":[${regions.joinToString { (name, clinics) -> """{"name":"$name","clinics":[${clinics.joinToString()}]}""" }}]}""")

    @After
    fun tearDown() {
        scope.cancel()
        backend.close()
    }

    @Test
    fun startFetchesAllClinicsIntoTheDatabaseAndAModeChangeFetchesAgain() = runBlocking {
        clinics = {
            body(
                "Jönköping" to listOf(clinic("p1", "primary", "Jönköping"), clinic("d1", "dental", "Jönköping")),
                "Värnamo" to listOf(clinic("s1", "specialist", "Värnamo"), clinic("p2", "primary", null)),
            )
        }
        // Creating the repository starts the first fetch; the instance itself is not needed.
        repository()

        // Waits up to 10 seconds for the fetched rows to reach the regular clinics flow.
        val regular = withTimeout(10_000) { manager.regularClinics.first { it.isNotEmpty() } }
        // The first request asks for all three clinic types at once.
        assertEquals("/all-clinics?primary=true&specialist=true&dental=true", backend.requests("/all-clinics").first().path)
        // A primary clinic without a city isn't listed; the type and region come from the payload.
        assertEquals(listOf("p1"), regular.map { it.identifier.identifier })
        assertEquals(Region("Jönköping").name, regular.single().region)
        assertEquals(Type.DENTAL, manager.dentalClinics.first().single().type)
        assertEquals(listOf(Region("Värnamo")), manager.specialistClinicRegions.first())

        clinics = { body("Eksjö" to listOf(clinic("p3", "primary", "Eksjö"))) }
        // The new payload is set before switching to STAGE, so the refetch that the mode change
        // triggers reads the Eksjö list.
        apiModeProvider.setApiMode(ApiMode.STAGE)
        val replaced = withTimeout(10_000) { manager.regularClinics.first { it.firstOrNull()?.identifier?.identifier == "p3" } }
        // The refetch replaces the stored list, so p1 is gone and the dental clinics are empty.
        assertEquals(1, replaced.size)
        assertEquals(emptyList<Any>(), manager.dentalClinics.first())
    }

    @Test
    fun aFailedFetchKeepsTheStoredClinicsAndIsReported() = runBlocking {
        clinics = { body("Jönköping" to listOf(clinic("p1", "primary", "Jönköping"))) }
        val repository = repository()
        withTimeout(10_000) { manager.regularClinics.first { it.isNotEmpty() } }

        clinics = { MockResponse().setResponseCode(500) }
        // Takes the count of recorded exceptions before the update, then waits until it grows.
        val reported = FirebaseCrashlytics.getInstance().exceptions.size
        repository.updateClinics()
        withTimeout(10_000) { while (FirebaseCrashlytics.getInstance().exceptions.size == reported) kotlinx.coroutines.delay(20) }

        assertEquals(listOf("p1"), manager.regularClinics.first().map { it.identifier.identifier })
        // The reported exception's message begins with the 500 status code.
        assertTrue(FirebaseCrashlytics.getInstance().exceptions.last().message!!.startsWith("500"))
    }
}
