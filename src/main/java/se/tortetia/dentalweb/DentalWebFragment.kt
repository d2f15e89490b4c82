/*
 * Hosts a DentalWebView that shows a booking page, together with a toolbar title, close and done
 * buttons, a loading view and an error layout with retry. The web view is created in onCreate and
 * outlives the fragment's view: it is attached in onCreateView, detached in onDestroyView and
 * destroyed in onDestroy. The view's state flow decides which of these is visible.
 */
package se.tortetia.dentalweb

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.isVisible
import com.melsanor.apputils.common.ui.hideSoftInputMethod
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import se.tortetia.dentalweb.databinding.FragmentDentalWebBinding
import se.tortetia.network.ApiModeProvider
import se.tortetia.ui.extension.addStatusBarInsetsToPadding
import se.tortetia.ui.extension.collectFlow

@AndroidEntryPoint
class DentalWebFragment : Hilt_DentalWebFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: FragmentDentalWebBinding? = null
    private val binding: FragmentDentalWebBinding get() = _binding!!

    /**
     * Lazy, so the args are read on first use, after the lateinit navigator has been injected.
     */
    private val args: DentalWebNavigator.Args by lazy { navigator.navArgs(this) }

    @Inject internal lateinit var navigator: DentalWebNavigator
    @Inject internal lateinit var apiModeProvider: ApiModeProvider

    private lateinit var webView: DentalWebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The flag is read once per fragment instance, so changing it later does not reload the
        // page. When it is set, a fixed dev URL replaces the passed url.
        val targetUrl = when (apiModeProvider.useFrendaDevEnv.value) {
            true -> URL_FRENDA_DEV_ENV
            false -> args.url
        }

        // Built here rather than in onCreateView, so the same page and its state survive view
        // recreation.
        webView = DentalWebView(targetUrl, requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentDentalWebBinding.inflate(layoutInflater)
        // A View can have only one parent, so onDestroyView must remove it before a later
        // onCreateView adds it again.
        binding.webviewContainer.addView(webView)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.addStatusBarInsetsToPadding(navigationBar = true)

        binding.close.setOnClickListener {
            navigator.close(this)
        }

        binding.done.setOnClickListener {
            navigator.close(this)
        }

        // Follows the same flag as the URL, so the title matches the page actually loaded.
        binding.toolbarTitle.text = when (apiModeProvider.useFrendaDevEnv.value) {
            true -> "Booking dev environment"
            false -> args.title
        }

        binding.layoutError.root.findViewById<Button>(R.id.retry).setOnClickListener {
            webView.reload()
        }

        collectFlow(webView.state) { state ->
            val isVisible = !state.loading && state.error == null
            webView.isVisible = isVisible
            binding.viewLoading.isVisible = state.loading && state.error == null
            binding.layoutError.root.isVisible = state.error != null
            // Close and done swap once the page reports a finished booking; both just close the
            // screen.
            binding.close.isVisible = !state.bookingComplete
            binding.done.isVisible = state.bookingComplete

            if (!isVisible) {
                view.hideSoftInputMethod()
            }
        }
    }

    override fun onDestroyView() {
        binding.webviewContainer.removeView(webView)

        _binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Destroyed only here, after the view is gone, because the same instance is reused across
        // view recreation.
        webView.destroy()
        super.onDestroy()
    }

    companion object {
        private const val URL_FRENDA_DEV_ENV = "https://web-booking-dev.example/223344"
    }
}
