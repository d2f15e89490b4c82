/*
 * Builds the NavDirections objects for the actions of one navigation graph. Actions without
 * arguments come from ActionOnlyNavDirections. Actions with arguments come from private data
 * classes, which copy their constructor values into a new Bundle under fixed keys each time
 * arguments is read. The private constructor means callers use only the companion factory
 * functions.
 */
package se.tortetia.ptj24

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import java.io.Serializable
import se.tortetia.domain.ClinicUri

class GraphClinicDirections private constructor() {
    /**
     * Being a data class, two instances with equal clinicUri values are equal.
     */
    private data class ActionToClinicsDoctrinFlow(
        val clinicUri: ClinicUri
    ) : NavDirections {
        override val actionId = R.id.action_to_clinics_doctrin_flow

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The check is made on the ClinicUri class, not the instance, so every call takes
                // the same branch. Parcelable is tried first, so a type that implements both
                // interfaces is stored as Parcelable.
                if (Parcelable::class.java.isAssignableFrom(ClinicUri::class.java)) {
                    result.putParcelable("clinicUri", this.clinicUri as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ClinicUri::class.java)) {
                    result.putSerializable("clinicUri", this.clinicUri as Serializable)
                } else {
                    // The exception is thrown when arguments is read, not when the direction is
                    // created by actionToClinicsDoctrinFlow.
                    throw UnsupportedOperationException(ClinicUri::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    private data class ActionToClinicsVideoCall(
        val videoId: String
    ) : NavDirections {
        override val actionId = R.id.action_to_clinics_video_call

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The receiving side can read the value back only under this same "videoId" key.
                result.putString("videoId", this.videoId)
                return result
            }
    }

    private data class ActionToWeb(
        val url: String,
        val title: String
    ) : NavDirections {
        override val actionId = R.id.action_to_web

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Both values are stored even when empty, under the "url" and "title" keys.
                result.putString("url", this.url)
                result.putString("title", this.title)
                return result
            }
    }

    companion object {
        fun actionToHome(): NavDirections = ActionOnlyNavDirections(R.id.action_to_home)

        fun actionToRetirement(): NavDirections = ActionOnlyNavDirections(R.id.action_to_retirement)

        fun actionToOnboarding(): NavDirections = ActionOnlyNavDirections(R.id.action_to_onboarding)

        fun actionToClinicsDoctrinPermissions(): NavDirections =
            ActionOnlyNavDirections(R.id.action_to_clinics_doctrin_permissions)

        /**
         * The factory returns the interface type, so callers never see the private class.
         */
        fun actionToClinicsDoctrinFlow(clinicUri: ClinicUri): NavDirections =
            ActionToClinicsDoctrinFlow(clinicUri)

        fun actionToWeb(url: String, title: String): NavDirections = ActionToWeb(url, title)

        fun actionToClinicsVideoCall(videoId: String): NavDirections = ActionToClinicsVideoCall(videoId)
    }
}
