/*
 * Shows a swipeable onboarding pager whose pages depend on the onboarding type emitted by
 * OnboardingViewModel, and swallows back presses while it is shown. onViewCreated wires the pager,
 * a fade-and-scale page transformer, a page indicator and the Next and Finish buttons. The type
 * flow then fills the adapter with either three full onboarding pages or a single migration page.
 * Each page selection recomputes which bottom button is visible. Finish marks the user onboarded
 * through the view model, disables the back-press blocker and hands control to the injected
 * OnboardingNavigator.
 */
package se.tortetia.onboarding

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.melsanor.apputils.appcompat.ui.pagerindicator.CirclePagerIndicatorDrawable
import com.melsanor.apputils.appcompat.ui.pagerindicator.PagerIndicatorDrawable
import com.melsanor.apputils.appcompat.ui.pagerindicator.PagerIndicatorDrawableFactory
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.math.abs
import kotlin.math.max
import se.tortetia.onboarding.databinding.FragmentOnboardingBinding
import se.tortetia.ui.extension.addStatusBarInsetsToPadding
import se.tortetia.ui.extension.collectFlow

@AndroidEntryPoint
class OnboardingFragment : Hilt_OnboardingFragment() {

    @Inject
    internal lateinit var navigator: OnboardingNavigator

    private val viewModel: OnboardingViewModel by viewModels()

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: FragmentOnboardingBinding? = null
    private val binding get() = _binding!!

    private lateinit var adapter: OnboardingAdapter

    /**
     * Starts enabled and consumes every back press; the Finish click disables it just before
     * navigating so it no longer swallows back presses.
     */
    private val backPressPreventer = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            /* Intentionally blank */
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(
            this) { /* Intentionally blank */ }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentOnboardingBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Add the status bar insets to the view's padding.
        view.addStatusBarInsetsToPadding(statusBar = true)

        adapter = OnboardingAdapter()

        /* Prevent going back */
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressPreventer)

        // FULL and MIGRATE_FROM_VERSION_1 each submit their own page list; any other type leaves
        // the adapter as it is.
        collectFlow(viewModel.onboardingType) { type ->
            when (type) {
                OnboardingType.FULL -> showFullOnboarding()
                OnboardingType.MIGRATE_FROM_VERSION_1 -> showMigrateFrom1Onboarding()
                else -> Unit
            } }

        binding.viewPager.adapter = adapter
        binding.viewPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    updateBottomButtonVisibility(position, adapter.itemCount)
                }
            }
        )

        binding.viewPager.setPageTransformer { page, position ->
            // Fade the title and description by their distance from the center
            val image: View = page.findViewById(R.id.image)
            val title: View = page.findViewById(R.id.title)
            val description: View = page.findViewById(R.id.description)

            // Fades faster than the page moves and never drops below 0.1; for example, position
            // 0.5 gives 1 - 0.75 = 0.25, and from about 0.6 onwards the floor of 0.1 applies.
            val alphaAmount = max(0.1f, 1f - abs(position) * 1.5f)

            title.alpha = alphaAmount
            description.alpha = alphaAmount

            // Add a subtle scale effect
            val scaleAmount = 1f - abs(position) * 0.05f
            page.scaleX = max(0.95f, scaleAmount)
            page.scaleY = max(0.95f, scaleAmount)
        }

        binding.pageIndicator.apply {
            viewPager = binding.viewPager
            drawableFactory =
                object : PagerIndicatorDrawableFactory {
                    override fun createDrawable(position: Int): PagerIndicatorDrawable = CirclePagerIndicatorDrawable()
                }
            // The selected state must come first because the empty state set matches every view,
            // so the selected page's dot is white and the others are muted.
            color =
                ColorStateList(
                    arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
                    intArrayOf(context.getColor(R.color.white), context.getColor(R.color.muted)),
                )
        }

        binding.next.setOnClickListener {
            val current = binding.viewPager.currentItem
            binding.viewPager.setCurrentItem(current + 1, true)
        }

        // Forced onboarding shows its own finish label; otherwise the button reads as a plain
        // close.
        binding.finish.text = if (viewModel.isForced) {
            getString(R.string.onboarding_finish_forced_title)
        } else {
            getString(R.string.close)
        }

        // Marks the user onboarded, then turns off the back blocker, then navigates, so the
        // navigator runs with the blocker already disabled.
        binding.finish.setOnClickListener {
            viewModel.setOnboarded()
            backPressPreventer.isEnabled = false
            navigator.complete(this)
        }

        // Sets the buttons before any page is selected; with an empty adapter the index 0 is not
        // equal to -1, so both Next and Finish are visible.
        val currentPosition = binding.viewPager.currentItem
        updateBottomButtonVisibility(currentPosition, adapter.itemCount)
    }

    private fun showFullOnboarding() {
        // The indicator is shown only for the three-page list; the migration list below hides it.
        binding.pageIndicator.visibility = View.VISIBLE
        adapter.submitList(
            listOf(
                OnboardingScreen(
                    titleRes = R.string.onboarding_welcome_title,
                    descriptionRes = R.string.onboarding_welcome_description,
                    imageRes = R.drawable.onboarding_1,
                    imageContentDescriptionRes = R.string.accessibility_onboarding_1,
                ),
                OnboardingScreen(
                    titleRes = R.string.onboarding_clinic_title,
                    descriptionRes = R.string.onboarding_clinic_description,
                    imageRes = R.drawable.onboarding_2,
                    imageContentDescriptionRes = R.string.accessibility_onboarding_2,
                ),
                OnboardingScreen(
                    titleRes = R.string.onboarding_dental_clinic_title,
                    descriptionRes = R.string.onboarding_dental_clinic_description,
                    imageRes = R.drawable.onboarding_3,
                    imageContentDescriptionRes = R.string.accessibility_onboarding_3,
                ),
            ),
        )
    }

    private fun showMigrateFrom1Onboarding() {
        binding.pageIndicator.visibility = View.GONE
        adapter.submitList(
            listOf(
                OnboardingScreen(
                    titleRes = R.string.onboarding_migrate_from_1_title,
                    descriptionRes = R.string.onboarding_migrate_from_1_description,
                    imageRes = R.drawable.onboarding_3,
                    imageContentDescriptionRes = R.string.accessibility_onboarding_3,
                ),
            )
        )
    }

    private fun updateBottomButtonVisibility(currentPageIndex: Int, itemCount: Int) {
        // With three pages, only index 2 counts as last, so Next is hidden and Finish shown there.
        val isOnLastPage = currentPageIndex == itemCount - 1
        with (binding) {
            next.isVisible = !isOnLastPage
            // The itemCount check keeps Finish visible when there is one page or none, even when
            // the index does not match the last position.
            finish.isVisible = isOnLastPage || itemCount <= 1
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy while the fragment itself may live on.
        _binding = null
    }
}
