/*
 * Builds a Retrofit clinic client for each API mode and maps its response into domain clinics. A
 * coroutine on the global scope loads the bundled region map, then rebuilds the client on every
 * mode emission and records which mode it was built for. fetchClinics reuses that client only
 * while the recorded mode matches the current one, and passes the mapped list through
 * throwIfEmptyResponse.
 */
package se.tortetia.api.clinic

import android.content.res.AssetManager
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import dagger.Lazy
import java.io.InputStreamReader
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import se.tortetia.api.ClinicRegionMap
import se.tortetia.api.toDomain
import se.tortetia.common.GlobalScope
import se.tortetia.domain.Clinic
import se.tortetia.network.ApiMode
import se.tortetia.network.ApiModeProvider
import se.tortetia.network.ApiResponse
import se.tortetia.network.HttpClientType
import se.tortetia.network.Type
import se.tortetia.network.addDefaultFactories
import se.tortetia.network.throwIfEmptyResponse
import se.tortetia.network.wrapApiResponse

@Singleton
class ClinicApiService @Inject constructor(
    private val apiModeProvider: ApiModeProvider,
    @HttpClientType(Type.REDIRECT_INTERCEPTING) private val okHttpClient: Lazy<OkHttpClient>,
    private val assetManager: AssetManager,
    private val moshi: Moshi,
    @GlobalScope private val globalScope: CoroutineScope,
) {

    /**
     * Built from the mode at construction so that a client exists before the collector first runs.
     */
    private var clinicApi: ClinicApi = createClinicApi(apiModeProvider.apiMode.value)
    /**
     * The mode clinicApi was built for; fetchClinics compares it with the live mode.
     */
    private var clinicApiMode = apiModeProvider.apiMode.value
    /**
     * Set only inside the launched coroutine; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var regionMaps: List<ClinicRegionMap>

    init {
        with(globalScope) {
            launch {
                regionMaps = getClinicRegionFallbacks()
                apiModeProvider.apiMode.collect { apiMode ->
                    clinicApi = createClinicApi(apiMode = apiMode)
                    // Written after clinicApi, so a fetch between the two writes sees a mismatch
                    // and builds its own client.
                    clinicApiMode = apiMode
                }
            }
        }
    }

    /*** Api methods ***/

    suspend fun fetchClinics(): ApiResponse<List<Clinic>> =
        // The repository fetches as soon as the mode changes, maybe before the collector above has
        // swapped in that mode's API; it is then built here.
        apiModeProvider.apiMode.value.let { if (it == clinicApiMode) clinicApi else createClinicApi(it) }
            .fetchClinics()
            .wrapApiResponse { body ->
                body?.regions
                    ?.flatMap { region ->
                        region?.clinics?.mapNotNull { clinic ->
                            if (region != null && clinic != null) {
                                // Null clinics are dropped, and a null region or one without a
                                // clinic list adds nothing; for example, clinics [a, null, b]
                                // yield two domain clinics.
                                clinic.toDomain(region)
                            } else null
                        } ?: emptyList()
                    }
            }
            .throwIfEmptyResponse()

    /*** Private methods ***/

    private fun createClinicApi(apiMode: ApiMode) = Retrofit.Builder()
        .baseUrl(apiMode.ptjApiUrl)
        .addDefaultFactories(okHttpClient)
        .build()
        .create(ClinicApi::class.java)

    // Reads the local copy of the ClinicRegionMap bundled in the assets
    private fun getClinicRegionFallbacks(): List<ClinicRegionMap> {
        // Reads the whole asset as text; use closes the reader and its stream afterwards.
        val fallbackString = assetManager
            .open(FILE_CLINIC_REGION_MAP)
            .let { inputStream -> InputStreamReader(inputStream).use { it.readText() } }

        // The element type is passed explicitly because List<ClinicRegionMap> loses it at runtime.
        val adapter = moshi
            .adapter<List<ClinicRegionMap>>(
                Types.newParameterizedType(
                    List::class.java,
                    ClinicRegionMap::class.java
                )
            )

        // A JSON null makes fromJson return null, which becomes an empty list.
        return adapter.fromJson(fallbackString).orEmpty()
    }

    companion object {
        private const val FILE_CLINIC_REGION_MAP = "clinic_region_map.json"
    }
}
