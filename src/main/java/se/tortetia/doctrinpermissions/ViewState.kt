/*
 * Holds granted and denied flags per permission; the all-false defaults mean nothing has been
 * granted or refused yet.
 */
package se.tortetia.doctrinpermissions

data class ViewState(
    val hasCameraPermission: Boolean = false,
    val hasMicrophonePermission: Boolean = false,
    val hasDeniedCameraPermission: Boolean = false,
    val hasDeniedMicrophonePermission: Boolean = false
)
