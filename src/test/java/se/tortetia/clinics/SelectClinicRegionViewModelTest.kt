/*
 * Tests SelectClinicRegionViewModel over a real ClinicRepository on the Robolectric database.
 * Clinics are inserted straight through ClinicManager, a regular clinic is chosen, and the view
 * model is built with a SavedStateHandle holding the clinic type and region. awaitState polls the
 * view state while idling the main looper. The test checks the sorted clinics of the region, the
 * marked selected clinic, and the sorted region list after ChangeRegion.
 */
package se.tortetia.clinics

import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.squareup.moshi.Moshi
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import se.tortetia.analytics.ErrorReporting
import se.tortetia.api.clinic.ClinicApiService
import se.tortetia.common.AppConfiguration
import se.tortetia.core.repositories.ClinicRepository
import se.tortetia.domain.Clinic
import se.tortetia.domain.ClinicIdentifier
import se.tortetia.domain.ClinicType
import se.tortetia.domain.Region
import se.tortetia.domain.Type
import se.tortetia.network.ApiModeProviderImpl
import se.tortetia.persistence.database.ClinicManager
import se.tortetia.persistence.database.DatabaseModule
import se.tortetia.preferences.PtjPreferences

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelectClinicRegionViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val moshi = Moshi.Builder().build()
    private val manager = ClinicManager(DatabaseModule.database(context, moshi))

    /** Already cancelled, so the repository starts no clinic fetch over the network. */
    private val noFetchScope = CoroutineScope(Job()).apply { cancel() }
    private val apiModeProvider = ApiModeProviderImpl(AppConfiguration.RELEASE)
    private val repository = ClinicRepository(
        ClinicApiService(apiModeProvider, Lazy { OkHttpClient() }, context.assets, moshi, noFetchScope),
        manager,
        PtjPreferences(context),
        ErrorReporting(),
        noFetchScope,
        apiModeProvider,
    )

    /**
     * Only id, region and type vary; every clinic has the city "Stad" and null elsewhere.
     */
    private fun clinic(id: String, region: String, type: Type = Type.PRIMARY) = Clinic(
        ClinicIdentifier(id), "Klinik $id", null, null, null, null, region, null, null, null, type, "Stad", null, null,
    )

    /**
     * Tries up to 500 times, idling the main looper and sleeping 10 ms between checks. fail always
     * throws, so the error call is never reached and only lets the function end without a return.
     */
    private fun SelectClinicRegionViewModel.awaitState(condition: (ViewState) -> Boolean): ViewState {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            viewState.value.takeIf(condition)?.let { return it }
            Thread.sleep(10)
        }
        fail("State not reached: ${viewState.value}")
        error("unreachable")
    }

    @Test
    fun theListsHoldTheTypesRegionsAndClinicsSortedWithMyClinicMarked() {
        runBlocking {
            // Värnamo holds the regular clinics c and b and Eksjö holds a, while s is the only
            // specialist clinic, in Jönköping.
            manager.insertClinics(
                listOf(clinic("c", "Värnamo"), clinic("s", "Jönköping", Type.SPECIALIST), clinic("a", "Eksjö"), clinic("b", "Värnamo")),
            )
            repository.setSelectedRegularClinic(ClinicIdentifier("c"))
        }
        val viewModel = SelectClinicRegionViewModel(
            repository,
            SavedStateHandle(mapOf("type" to ClinicType.CLINIC, "region" to Region("Värnamo"))),
        )

        val clinics = viewModel.awaitState { !it.isLoading && it.clinics.isNotEmpty() && it.selectedClinic != null }
        // Only the regular clinics of Värnamo are listed, sorted as b, c; a and s are left out.
        assertEquals(listOf("b", "c"), clinics.clinics.map { it.identifier.identifier })
        assertEquals(ClinicIdentifier("c"), clinics.selectedClinic?.identifier)

        viewModel.postViewAction(SelectClinicRegionViewAction.ChangeRegion)
        val regions = viewModel.awaitState { it.selectedRegion == null }
        // Jönköping, which has only a specialist clinic, does not appear among the regions for the
        // clinic type.
        assertEquals(listOf(Region("Eksjö"), Region("Värnamo")), regions.regions)
    }
}
