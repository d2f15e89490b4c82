/*
 * Represents a clinic address that is parsed from a path, builds the web paths for the clinic's
 * onboarding, logout, case and browser pages, and can be passed between Android components as a
 * Parcelable. Both fromUri and fromDeepLinkUri split the path into segments and pass the first two
 * to fromParts, which accepts only the "ptj" prefix, in any letter case. Only deep links carry a
 * case id or a preselected issue. The Parcel constructor must read fields in the same order that
 * writeToParcel writes them.
 */
package se.tortetia.domain

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.util.Locale

data class ClinicUri(
	val pathPrefix: String,
	val clinicId: String,
	val preselectedIssue: String? = null,
	private val caseId: String? = null
) : Parcelable {
	val hasCaseId get() = caseId != null

	val logoutClinicPath get() = "$pathPrefix/$clinicId/logout"

	val clinicPath get() = "$pathPrefix/$clinicId/external-apps/start-onboarding"

	val casePath get() = "$pathPrefix/$clinicId/case/$caseId"

	/**
	 * When a case id is present this gives the case page, otherwise the onboarding page; for
	 * example, prefix "ptj", clinic "abc" and case "42" give "ptj/abc/case/42".
	 */
	val path get() = if (hasCaseId) casePath else clinicPath

	val browserClinicPath get() = "$pathPrefix/$clinicId"

	/**
	 * The first two strings are asserted non-null because writeToParcel always writes both
	 * non-null properties first.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString(),
		parcel.readString()
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(pathPrefix)
		parcel.writeString(clinicId)
		parcel.writeString(preselectedIssue)
		parcel.writeString(caseId)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<ClinicUri> {
			override fun createFromParcel(parcel: Parcel): ClinicUri {
				return ClinicUri(parcel)
			}

			override fun newArray(size: Int): Array<ClinicUri?> {
				return arrayOfNulls(size)
			}
		}

		fun fromUri(uri: String): ClinicUri? {
			// Leading and trailing slashes are dropped before splitting, so "/ptj/Abc/" becomes
			// ["ptj", "Abc"]. Any further segments are ignored, and an empty string gives one
			// empty segment and so yields null.
			return uri.removePrefix("/").removeSuffix("/").split("/")
				.let { path ->
					val prefix = path.getOrNull(0) ?: return null
					val clinicId = path.getOrNull(1) ?: return null

					return fromParts(prefix, clinicId, null, null)
				}
		}

		fun fromDeepLinkUri(uri: Uri): ClinicUri? {
			// A null path turns into the text "null", which has only one segment and so yields
			// null.
			return uri.path.toString().removePrefix("/").removeSuffix("/").split("/")
				.let { path ->
					val prefix = path.getOrNull(0) ?: return null
					val clinicId = path.getOrNull(1) ?: return null
					// The case id is taken only when the third segment is exactly "case"; for
					// example "/ptj/abc/case/42" gives "42".
					val caseId = path.getOrNull(3)?.takeIf { path.getOrNull(2) == "case" }

					// The issue is the segment right after "preselected-issue"
					val issueIndex =
						path.indexOf("preselected-issue").takeIf { it != -1 }
					// Only the first "preselected-issue" segment counts; for example
					// ".../preselected-issue/flu" gives "flu". If it is the last segment, the
					// result is null.
					val preselectedIssue = issueIndex?.let { path.getOrNull(it + 1) }

					return fromParts(prefix, clinicId, caseId, preselectedIssue)
				}
		}

		private fun fromParts(
			pathPrefix: String,
			pathClinicId: String,
			pathCaseId: String?,
			preselectedIssue: String?
		): ClinicUri? {
			val prefix = pathPrefix.lowercase(Locale.getDefault())
			val clinicId = pathClinicId.lowercase(Locale.getDefault())

			// The comparison uses the lowercased prefix, so "PTJ" is accepted too.
			if (prefix != "ptj") return null

			if (prefix.isEmpty()) return null
			if (prefix.contains("/")) return null

			if (clinicId.isEmpty()) return null
			if (clinicId.contains("/")) return null

			// The stored prefix keeps the caller's letter case, while the clinic id is stored
			// lowercased.
			return ClinicUri(pathPrefix, clinicId, preselectedIssue, pathCaseId)
		}
	}
}
