/*
 * Lists the navigation actions the Doctrin flow can emit as a sealed hierarchy, so a when over
 * them can be exhaustive; objects carry no data, while classes carry download, URL or video-call
 * arguments.
 */
package se.tortetia.flow

import se.tortetia.network.BasicAuth
import se.tortetia.ui.NavigationAction

sealed class DoctrinFlowNavigationAction : NavigationAction {
    /**
     * basicAuth is nullable, so a download can be requested without credentials.
     */
    class StartDownload(val basicAuth: BasicAuth?, val url: String) : DoctrinFlowNavigationAction()
    object RequestExternalWritePermission : DoctrinFlowNavigationAction()
    object ShowMissingExternalStoragePermission : DoctrinFlowNavigationAction()
    class LoadUrl(val url: String) : DoctrinFlowNavigationAction()
    class OpenVideoCall(val videoId: String) : DoctrinFlowNavigationAction()
    object Exit : DoctrinFlowNavigationAction()
    object CancelLoad : DoctrinFlowNavigationAction()
}
