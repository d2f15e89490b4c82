/*
 * Wraps the account-removal calls of PtjApiService and passes their ApiResponse straight through.
 * It also holds an in-memory removalRequestExist flag, which starts false and which logout resets
 * to false.
 */
package se.tortetia.core.repositories

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow

import okhttp3.ResponseBody

import se.tortetia.api.ptj.PtjApiService
import se.tortetia.network.ApiResponse

@Singleton
class AccountRepository
@Inject
constructor(private val accountApiService: PtjApiService) {

    val removalRequestExist: MutableStateFlow<Boolean> = MutableStateFlow(false)

    fun logout() {
        removalRequestExist.value = false
    }

    suspend fun removeAccount(): ApiResponse<ResponseBody> = accountApiService.removeAccount()

    suspend fun removalStatus(): ApiResponse<ResponseBody> = accountApiService.removalStatus()
}
