/*
 * Lists the events the Doctrin flow view sends to its logic as a sealed hierarchy, with
 * data-carrying classes for video calls, downloads and the external-write permission result.
 */
package se.tortetia.flow

import se.tortetia.network.BasicAuth
import se.tortetia.ui.ViewAction

sealed class DoctrinFlowViewAction : ViewAction {
    object LoadClinicUri : DoctrinFlowViewAction()
    object LoadCompleted : DoctrinFlowViewAction()
    object OnWebViewError : DoctrinFlowViewAction()
    object Back : DoctrinFlowViewAction()
    object Logout : DoctrinFlowViewAction()
    class OpenVideoCall(val videoId: String) : DoctrinFlowViewAction()
    class DownloadFile(val basicAuth: BasicAuth?, val url: String) : DoctrinFlowViewAction()
    /**
     * granted holds the outcome of the external-write permission request.
     */
    class WriteExternalPermissionResult(val granted: Boolean) : DoctrinFlowViewAction()
}
