/*
 * Formats the time elapsed since a millisecond timestamp: HH:MM:SS from one hour up, otherwise
 * MM:SS.
 */
package se.tortetia.common

fun Long.formatDurationToNow(): String {
    val duration = (System.currentTimeMillis() - this) / 1000

    // For example, 3725 s gives 01:02:05 and 125 s gives 02:05. Hours are not capped at 24.
    return if (duration >= 3600) {
        val hours = duration / 3600
        val minutes = (duration % 3600) / 60
        val seconds = duration % 60
        String.format("%02d:%02d:%02d", hours, minutes, seconds)
    } else {
        val minutes = duration % 3600 / 60
        val seconds = duration % 60
        String.format("%02d:%02d", minutes, seconds)
    }
}
