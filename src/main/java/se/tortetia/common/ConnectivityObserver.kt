/*
 * Contract for a flow of four network status values plus a one-off connectivity check at start.
 */
package se.tortetia.common

import kotlinx.coroutines.flow.Flow

interface ConnectivityObserver {
    enum class Status {
        Available, Unavailable, Losing, Lost
    }

    fun observe(): Flow<Status>
    fun isNetworkConnectedInitially(): Boolean
}
