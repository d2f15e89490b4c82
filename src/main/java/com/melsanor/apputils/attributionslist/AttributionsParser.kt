/*
 * Builds the list of Attribution objects from an XML resource. parse looks for a single
 * <attributions> element, readAttributions collects each <attribution> child, and readAttribution
 * fills the four fields from child tags, then rejects entries that lack any of them. A <license>
 * key is resolved first through the map filled by registerLicense and then through built-in keys,
 * while <license-text> wraps inline text in a new License. Custom keys must therefore be
 * registered before parsing. Structural problems raise IllegalArgumentException, mostly with line
 * numbers.
 */
package com.melsanor.apputils.attributionslist

import android.content.Context
import android.net.Uri

import androidx.annotation.AnyThread
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import androidx.annotation.XmlRes
import androidx.collection.ArrayMap

import java.util.Collections

import org.xmlpull.v1.XmlPullParser

object AttributionsParser {

    private const val TAG_ATTRIBUTIONS = "attributions"
    private const val TAG_ATTRIBUTION = "attribution"
    private const val TAG_NAME = "name"
    private const val TAG_LICENSE = "license"
    private const val TAG_URL = "url"
    private const val TAG_COPYRIGHT = "copyright"
    private const val TAG_LICENSE_TEXT = "license-text"

    /**
     * Stays null until the first registration, then holds an ArrayMap. Registering a key a second
     * time replaces the earlier license.
     */
    private var licenses : MutableMap<String, License>? = null

    @AnyThread
    fun registerLicense(key: String, license: License) {
        (licenses
            ?: ArrayMap<String, License>().also { licenses = it }).put(key, license)
    }

    @WorkerThread
    fun parse(context: Context, @XmlRes resource: Int): List<Attribution> {
        // The resource must be a compiled XML resource, since getXml reads it through an
        // XmlResourceParser.
        return parse(context.resources.getXml(resource))
    }

    @WorkerThread
    @VisibleForTesting
    internal fun parse(parser: XmlPullParser): List<Attribution> {
        // Null means no <attributions> element has been read yet. This is used both to reject a
        // second one and to report a file with none.
        var attributions: List<Attribution>? = null

        while (true) {
            when (parser.next()) {
                XmlPullParser.START_DOCUMENT -> {
                }
                // Parsing stops at the first end tag or document end seen at this level. For
                // example, with <root><attributions>…</attributions></root>, the </root> event
                // returns the list.
                XmlPullParser.END_DOCUMENT,
                XmlPullParser.END_TAG -> {
                    return attributions
                        ?: throw IllegalArgumentException("No attributions found in the given file")
                }
                XmlPullParser.START_TAG -> {
                    // Start tags with other names are passed over and their children are still
                    // scanned. Any event type not listed here is rejected as malformed.
                    if (parser.name == TAG_ATTRIBUTIONS) {
                        if (attributions != null) {
                            throw IllegalArgumentException("The file contained multiple <$TAG_ATTRIBUTIONS> tags @ ${parser.lineNumber}")
                        }
                        attributions = readAttributions(parser)
                    }
                }
                else -> throw IllegalArgumentException("Malformed document @ ${parser.lineNumber}")
            }
        }
    }

    private fun readAttributions(parser: XmlPullParser): List<Attribution> {
        val result = mutableListOf<Attribution>()
        // The loop stops at </attributions>, because each readAttribution call consumes its own
        // closing tag. Non-tag events between entries are skipped.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            when (parser.name) {
                TAG_ATTRIBUTION -> result += readAttribution(parser)
                else -> throw IllegalArgumentException("Unknown tag ${parser.name} at line ${parser.lineNumber}")
            }
        }
        return Collections.unmodifiableList(result)
    }

    private fun readAttribution(parser: XmlPullParser): Attribution {
        parser.require(XmlPullParser.START_TAG, null, TAG_ATTRIBUTION)
        // The opening position is kept for error messages, because the parser has moved past this
        // tag by the time fields are validated.
        val startLine = parser.lineNumber

        val startColumn = parser.columnNumber

        var name: String? = null
        var url: Uri? = null
        var copyright: String? = null
        var license: License? = null

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            when (val tag = parser.name) {
                TAG_NAME -> name = readName(parser)
                TAG_LICENSE -> license = readLicense(parser)
                TAG_URL -> url = readUrl(parser)
                TAG_COPYRIGHT -> copyright = readCopyright(parser)
                // If both <license> and <license-text> appear, whichever comes later is used.
                TAG_LICENSE_TEXT -> license = readLicenseText(parser)
                else -> throw IllegalArgumentException("Unknown tag $tag")
            }
        }

        // Fields are checked in this order, so only the first missing one is reported.
        return when {
            name == null -> throw IllegalArgumentException("License at $startLine,$startColumn had no name")
            url == null -> throw IllegalArgumentException("License at $startLine,$startColumn had no url")
            copyright == null -> throw IllegalArgumentException("License at $startLine,$startColumn had no copyright")
            license == null -> throw IllegalArgumentException("License at $startLine,$startColumn had no license")
            else -> Attribution(name, url, copyright, license)
        }
    }

    private fun readName(parser: XmlPullParser): String =
        readTagAsText(parser, TAG_NAME)


    private fun readUrl(parser: XmlPullParser): Uri =
        Uri.parse(readTagAsText(parser, TAG_URL))


    private fun readCopyright(parser: XmlPullParser): String =
        readTagAsText(parser, TAG_COPYRIGHT)


    private fun readLicense(parser: XmlPullParser): License{
        val text = readTagAsText(parser, TAG_LICENSE)
        // Registered keys take precedence over the built-in ones, so registering "mit" replaces
        // License.MIT for later parses.
        licenses?.get(text)?.let { return it }
        return when (text) {
            "ofl-1.1" -> License.OFL1_1
            "bonapputils" -> License.BONAPPUTILS
            "mit" -> License.MIT
            "bsd-2" -> License.BSD2
            "bsd-3" -> License.BSD3
            "apache-2" -> License.APACHE2
            else -> throw IllegalArgumentException("Unknown license $text. Did you forget to register it?")
        }
    }

    private fun readLicenseText(parser: XmlPullParser): License =
        License(readTagAsText(parser, TAG_LICENSE_TEXT))


    /**
     * The first require confirms the parser sits on the opening tag. readText then advances to the
     * closing tag, which the second require checks by name.
     */
    private fun readTagAsText(parser: XmlPullParser, tag: String): String {
        parser.require(XmlPullParser.START_TAG, null, tag)
        val copyright = readText(parser)
        parser.require(XmlPullParser.END_TAG, null, tag)
        return copyright
    }

    private fun readText(parser: XmlPullParser): String {
        when (parser.next()) {
            XmlPullParser.TEXT -> {
                // trimIndent drops blank first and last lines and the common indent. For example,
                // "\n    MIT text\n  " becomes "MIT text".
                val result = parser.text.trimIndent()
                // nextTag moves on to the element's closing tag, skipping whitespace.
                parser.nextTag()
                return result
            }
            else -> {
                // An empty element such as <name/> produces END_TAG here, so it is reported as
                // missing text.
                throw IllegalArgumentException("Tag ${parser.name} at line ${parser.lineNumber} is missing text contents")
            }
        }
    }
}
