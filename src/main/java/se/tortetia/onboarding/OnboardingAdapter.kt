package se.tortetia.onboarding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import se.tortetia.onboarding.databinding.ItemOnboardingBinding

/**
 * Shows one [OnboardingScreen] per page of the onboarding view pager.
 */
class OnboardingAdapter : ListAdapter<OnboardingScreen, OnboardingScreenViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnboardingScreenViewHolder =
        OnboardingScreenViewHolder(
            ItemOnboardingBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        )

    override fun onBindViewHolder(holder: OnboardingScreenViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    private companion object {
        /**
         * A page is the same page when its title is the same; its content when all fields match.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<OnboardingScreen>() {
            override fun areItemsTheSame(oldItem: OnboardingScreen, newItem: OnboardingScreen): Boolean =
                oldItem.titleRes == newItem.titleRes

            override fun areContentsTheSame(oldItem: OnboardingScreen, newItem: OnboardingScreen): Boolean =
                oldItem == newItem
        }
    }
}
