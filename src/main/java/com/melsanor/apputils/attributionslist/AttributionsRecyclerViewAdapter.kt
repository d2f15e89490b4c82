package com.melsanor.apputils.attributionslist

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.XmlRes
import com.melsanor.apputils.appcompat.util.launchCustomTabsIntent
import com.melsanor.apputils.recyclerview.BaseRecyclerViewAdapter
import java.util.Collections

/**
 * Adapter to show list of attributions in a RecyclerView.
 *
 * You can build the adapter like this (in Java):
 *
 * ```java
 * AttributionsRecyclerViewAdapter adapter = new AttributionsRecyclerViewAdapter(context, attributions);
 * ```
 *
 * or in Kotlin like this:
 *
 * ```kotlin
 * val adapter = AttributionsRecyclerViewAdapter(context, attributions = listOf())
 * ```
 */
public class AttributionsRecyclerViewAdapter @JvmOverloads constructor(
    context: Context,
    attributions: Collection<Attribution> = listOf(),
    private val urlClickListener: (AttributionsViewHolder, Attribution) -> Unit = defaultUrlClickHandler,
) : BaseRecyclerViewAdapter<AttributionsViewHolder>(context) {

    /**
     * toList() copies the input, so later changes to the caller's collection don't alter the rows.
     * The wrapper stops callers from mutating the exposed list.
     */
    private var _attributions: List<Attribution> = Collections.unmodifiableList(attributions.toList())
    /**
     * The attributions the adapter will show.
     *
     * The list is unmodifiable; setting a new list notifies the adapter.
     */
    public var attributions: List<Attribution>
        get() = _attributions
        set(value) {
            _attributions = Collections.unmodifiableList(value.toList())
            // Any of the item count, the index offset or the layout may change, so every row is
            // rebound.
            notifyDataSetChanged()
        }

    /** The layout resource used for the list item, defaults to [R.layout.bon_attribution] */
    @set:LayoutRes
    public var layoutRes: Int = R.layout.bon_attribution
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Set to `true` to include Bonapputils as the first item in the attributions list, defaults to `true`.
     */
    public var includeBonApputils: Boolean = true
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Adapter to show list of open source attributions in a RecyclerView.
     *
     * The adapter is pre-populated with a list of [attributions] parsed from the XML resource given by [configXmlResourceId], and
     * the adapter will also put Bonapputils itself as the first item in the list.
     *
     * You can build the adapter like this in Kotlin:
     *
     * ```kotlin
     * val adapter = AttributionsRecyclerViewAdapter(context, attributionsResource)
     * ```
     *
     * @param configXmlResourceId The resource ID of the XML file from which to parse the attributions.
     * @see AttributionsParser
     */
    public constructor(
        context: Context,
        @XmlRes configXmlResourceId: Int,
        urlClickListener: (AttributionsViewHolder, Attribution) -> Unit = defaultUrlClickHandler,
    ) : this(context, AttributionsParser.parse(context, configXmlResourceId), urlClickListener)

    /**
     * Using the layout resource as the view type means that changing layoutRes gives a new type.
     * RecyclerView then won't reuse holders inflated from the old layout.
     */
    override fun getItemViewType(position: Int): Int = layoutRes

    /**
     * The optional Bonapputils row adds one item. For example, 3 attributions with the flag on
     * give 4 items.
     */
    override fun getItemCount(): Int = attributions.size + if (includeBonApputils) 1 else 0

    /**
     * Get the [Attribution] at the given [position].
     *
     * This function will handle Bonapputils as the first item if [includeBonApputils] is `true`.
     */
    public fun getAttribution(position: Int): Attribution {
        // With the Bonapputils row, every list index shifts by one, so position 1 maps to
        // attributions[0]. A position past the end throws from the list lookup.
        return if (includeBonApputils && position == 0) Attribution.BONAPPUTILS
        else attributions[position - if (includeBonApputils) 1 else 0]
    }

    override fun createNewViewHolder(parent: ViewGroup, viewType: Int): AttributionsViewHolder {
        // The view is not attached here because RecyclerView attaches it itself. Passing the
        // parent still yields its layout params.
        val view = inflater.inflate(layoutRes, parent, false)
        return AttributionsViewHolder(view, urlClickListener)
    }

    override fun onBindViewHolder(holder: AttributionsViewHolder, position: Int) {
        holder.bind(attribution = getAttribution(position))
    }

    public companion object {
        /** Default URL click handler, opens the attribution's URL in a Custom Tab. */
        public val defaultUrlClickHandler: AttributionsViewHolder.(Attribution) -> Unit = { attribution ->
            val context = itemView.context
            launchCustomTabsIntent(context, attribution.url)
        }
    }
}
