/*
 * Fills one onboarding item view from an OnboardingScreen, resolving each resource ID through the
 * item view's context into an image or text.
 */
package se.tortetia.onboarding

import androidx.recyclerview.widget.RecyclerView

import se.tortetia.onboarding.databinding.ItemOnboardingBinding

class OnboardingScreenViewHolder(private val binding: ItemOnboardingBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: OnboardingScreen) {
        val context = binding.root.context
        binding.image.setImageResource(item.imageRes)
        // A null description ID sets the content description to null, replacing any value left
        // from an earlier bind.
        binding.image.contentDescription = item.imageContentDescriptionRes?.let {
            context.getString(it)
        }
        binding.title.text = context.getString(item.titleRes)
        binding.description.text = context.getString(item.descriptionRes)
    }

}
