/*
 * Shows one attribution in a list row: the adapter calls bind with each attribution, filling the
 * title, URL and license views, and a tap on the URL passes this holder and its bound attribution
 * to the listener given at construction.
 */
package com.melsanor.apputils.attributionslist

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

public class AttributionsViewHolder(
    itemView: View,
    urlClickListener: (AttributionsViewHolder, Attribution) -> Unit,
) : RecyclerView.ViewHolder(itemView) {

    public val title: TextView = itemView.findViewById(R.id.title)
    public val url: TextView = itemView.findViewById(R.id.url)
    public val license: TextView = itemView.findViewById(R.id.license)

    init {
        url.setOnClickListener {
            // Taps on a holder that no longer has an adapter position are ignored.
            if (adapterPosition != RecyclerView.NO_POSITION) {
                urlClickListener(this, attribution)
            }
        }
    }

    public lateinit var attribution: Attribution
        private set

    public fun bind(attribution: Attribution) {
        this.attribution = attribution
        title.text = attribution.name
        url.text = attribution.url.toString()
        license.text = attribution.copyright + "\n\n" + attribution.license.licenseText
    }
}
