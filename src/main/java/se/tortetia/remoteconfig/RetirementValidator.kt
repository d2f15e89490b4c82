/*
 * Decides whether the installed app version is older than a minimum supported version.
 * isAppVersionRetired reads the package's versionName and passes it to isVersionRetired, which
 * compares the dot-separated numbers from left to right.
 */
package se.tortetia.remoteconfig

import android.content.Context

object RetirementValidator {
    fun isAppVersionRetired(context: Context, lowestSupportedVersion: String): Boolean {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)!!
        val currentVersion: String = packageInfo.versionName
        return isVersionRetired(currentVersion, lowestSupportedVersion)
    }

    /**
     * Hanterar versioner som 1.25.0 och även 25.3.1
     */
    internal fun isVersionRetired(currentVersion: String, lowestSupportedVersion: String): Boolean {
        // Rensa bort icke-numeriska tecken efter versionen (t.ex. build-strängar)
        val cleanedCurrent = currentVersion.takeWhile { it.isDigit() || it == '.' }
        val versionParts =
            cleanedCurrent
                .split(".")
                .mapNotNull { it.toIntOrNull() } // Behåll endast numeriska delar
        // Throws when the current version has no leading number; for example, "v1.2" trims to an
        // empty string.
        require(versionParts.isNotEmpty())
        val minVersionParts = lowestSupportedVersion.split(".").mapNotNull { it.toIntOrNull() }
        val length = maxOf(versionParts.size, minVersionParts.size)

        // The first differing segment decides the result, and missing segments count as 0. So
        // 1.24.9 against 1.25 is retired, while 1.25 against 1.25.0 is not.
        for (i in 0 until length) {
            val current = versionParts.getOrNull(i) ?: 0
            val min = minVersionParts.getOrNull(i) ?: 0

            if (current > min) return false
            if (current < min) return true
        }
        // Versionerna är lika, appen får köra
        return false
    }
}
