/*
 * Declares the navigator for the Doctrin flow fragment, whose Args carry the clinic URI, and the
 * routes it offers to permissions, exit and video calls.
 */
package se.tortetia.flow

import se.tortetia.core.ArgsNavigator
import se.tortetia.domain.ClinicUri

interface DoctrinFlowNavigator : ArgsNavigator<DoctrinFlowFragment, DoctrinFlowNavigator.Args> {
    data class Args(val clinicUri: ClinicUri)
    /**
     * One overload reports the permitted flag through onResult; the other passes the clinic URI
     * and identity instead.
     */
    fun toDoctrinPermissions(fragment: DoctrinFlowFragment, onResult: (permitted: Boolean) -> Unit)
    fun toDoctrinPermissions(
        fragment: DoctrinFlowFragment,
        clinicUri: ClinicUri,
        keycloakIdentity: String
    )
    fun exit(fragment: DoctrinFlowFragment)
    fun toVideoCall(fragment: DoctrinFlowFragment, videoId: String)
}
