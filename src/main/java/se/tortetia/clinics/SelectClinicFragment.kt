/*
 * Shows the clinic picker as a dialog fragment that hosts its own nested navigation graph. It
 * hands the fragment's arguments to that graph as start arguments and pads the content clear of
 * the system bars.
 */
package se.tortetia.clinics

import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.melsanor.apputils.appcompat.ui.viewBinding
import com.melsanor.apputils.common.ui.doOnApplyWindowInsets
import se.tortetia.clinics.databinding.FragmentSelectClinicBinding
import se.tortetia.ui.BaseDialogFragment
import se.tortetia.ui.extension.navigationBarHeight
import se.tortetia.ui.extension.statusBarHeight
import se.tortetia.ui.extension.updatePadding

public class SelectClinicFragment : BaseDialogFragment(R.layout.fragment_select_clinic) {

  private val binding by viewBinding(FragmentSelectClinicBinding::bind)

  /**
   * Looked up from the host view through the binding, so it can only be used while the fragment's
   * view exists.
   */
  override val navController: NavController
    get() = binding.selectNavHostContainer.findNavController()

  /**
   * A window-filling theme: the picker covers the screen, padded for the system bars below.
   */
  override fun getTheme() = R.style.AppTheme_Light

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Passing arguments here lets the graph's start destination read the "type" and "region" keys.
    binding.selectNavHostContainer.getFragment<NavHostFragment>()
      .navController
      .setGraph(R.navigation.graph_select_clinic, arguments)

    binding.root.doOnApplyWindowInsets { _, insets, _ ->
      binding.container.updatePadding(
        top = insets.statusBarHeight,
        bottom = insets.navigationBarHeight
      )
      // Returning CONSUMED stops the same insets from also padding views lower in the hierarchy.
      WindowInsetsCompat.CONSUMED
    }
  }
}
