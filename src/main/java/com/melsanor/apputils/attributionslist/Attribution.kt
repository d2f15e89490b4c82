package com.melsanor.apputils.attributionslist

import android.net.Uri

import androidx.annotation.Keep

/**
 * The Attribution class is used for showing attribution
 * information in the attribution view layout.
 */
@Keep
data class Attribution(
    /**
     * The name of project, eg. "Bonapputils".
     */
    val name : String,

    /**
     * A URL describing the project, eg. the project's github URL
     */
    val url : Uri,

    /**
     * The copyright string for the project for which we're showing attribution
     */
    val copyright : String,

    /**
     * The license for the project for which we're showing attribution
     */
    val license : License
) {

    /**
     * Attribution for this library itself, ready to add to a list.
     */
    companion object {
        /**
         * Exposes a plain static field to Java callers, without Companion.
         */
        @JvmField
        val BONAPPUTILS = Attribution(
            name = "Bonapputils",
            url = Uri.parse("https://www.sample-apps.example"),
            copyright = "Copyright © 2008–2020, Sample Apps Inc. All rights reserved.",
            license = License.BONAPPUTILS
        )
    }
}
