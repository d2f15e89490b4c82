/*
 * Shows the attribution list on a screen whose toolbar is tied to the navigation controller. Once
 * the view exists, it pads for the status bar insets, binds the toolbar and fills the list from
 * the attributions XML resource.
 */
package se.tortetia.attributions

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController
import com.melsanor.apputils.appcompat.ui.isViewCreated
import com.melsanor.apputils.appcompat.ui.viewBinding
import com.melsanor.apputils.attributionslist.AttributionsRecyclerViewAdapter
import se.tortetia.attributions.databinding.FragmentAttributionsBinding
import se.tortetia.ui.BaseFragment
import se.tortetia.ui.extension.addStatusBarInsetsToPadding

class AttributionsFragment : BaseFragment(R.layout.fragment_attributions) {
    private val binding by viewBinding(FragmentAttributionsBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.addStatusBarInsetsToPadding(navigationBar = true)
        binding.toolbar.setupWithNavController(findNavController())

        binding.list.adapter = AttributionsRecyclerViewAdapter(
            context = requireContext(),
            configXmlResourceId = R.xml.attributions,
        )

        // Posted so that root.height has been measured before it is read, and the isViewCreated
        // check skips the write when the view was destroyed before the callback ran.
        binding.list.post {
            if (isViewCreated) {
                binding.list.minimumHeight = binding.root.height
            }
        }
    }
}
