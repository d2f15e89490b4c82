/*
 * Logs the user out of the Doctrin web sessions: for the selected regular and specialist clinics
 * it calls the logout endpoint with the web view's cookie for that clinic's URL, then clears the
 * web view's session cookies. It is a singleton that serves as the WebViewLogoutManager.
 */
package se.tortetia.flow

import android.webkit.CookieManager

import java.io.IOException

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.flow.firstOrNull

import se.tortetia.api.ptj.DoctrinApiService
import se.tortetia.common.WebViewLogoutManager
import se.tortetia.core.repositories.ClinicRepository
import se.tortetia.domain.Clinic
import se.tortetia.network.ApiModeProvider

import timber.log.Timber

@Singleton
class DoctrinLogoutManager @Inject constructor(
    private val clinicRepository: ClinicRepository,
    private val apiModeProvider: ApiModeProvider,
    private val doctrinApiService: DoctrinApiService
) : WebViewLogoutManager {

    override suspend fun logout() {
        // Only the first emission of each flow is taken; if there is none or it is null, that
        // clinic is skipped.
        clinicRepository.selectedRegularClinic.firstOrNull()?.let { logout(it) }
        clinicRepository.selectedSpecialistClinic.firstOrNull()?.let { logout(it) }
        // Cookies are cleared last, so the per-clinic calls above can still read them.
        removeSessionCookies()
    }

    /**
     * Wraps the callback-based removal in a suspend call that resumes with the Boolean the
     * callback receives.
     */
    private suspend fun removeSessionCookies(): Boolean =
        suspendCoroutine { cont ->
            CookieManager.getInstance().removeSessionCookies {
                cont.resume(it)
            }
        }

    private suspend fun logout(clinic: Clinic) {
        val baseUrl = apiModeProvider.apiMode.value.patientUrl
        val clinicPath = clinic.doctrinClinicUri?.logoutClinicPath

        if (clinicPath != null) {
            // The base URL and logout path are joined as plain strings, so any separator must come
            // from one of them.
            val url = baseUrl + clinicPath
            val cookie = CookieManager.getInstance().getCookie(url)

            // With no cookie there is no session to end, so no request is made.
            if (!cookie.isNullOrEmpty()) {
                try {
                    doctrinApiService.logout(url, cookie)
                } catch (ioException: IOException) {
                    Timber.e(ioException, "Failed to logout from clinic")
                }
            }
        }
    }
}
