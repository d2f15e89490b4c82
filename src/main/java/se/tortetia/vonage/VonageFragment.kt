/*
 * Runs a two-party video call on the OpenTok SDK, turning the view model's navigation actions into
 * SDK calls and sending the SDK's listener callbacks back to the view model as view actions. A
 * Connect action builds and connects a Session. Once it is connected, a Publisher is created with
 * audio and video off and starts publishing. When a remote stream arrives, publishing is switched
 * on and a Subscriber is attached to that stream. The session, publisher and subscriber fields are
 * shared by the listeners and the lifecycle callbacks, and every access goes through a null-safe
 * call, so actions that arrive before connecting do nothing.
 */
package se.tortetia.vonage

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.melsanor.apputils.appcompat.ui.viewBinding
import com.opentok.android.BaseVideoRenderer
import com.opentok.android.OpentokError
import com.opentok.android.Publisher
import com.opentok.android.PublisherKit
import com.opentok.android.Session
import com.opentok.android.Stream
import com.opentok.android.Subscriber
import com.opentok.android.SubscriberKit
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import se.tortetia.common.onLifecycle
import se.tortetia.ui.Navigator
import se.tortetia.ui.extension.addStatusBarInsetsToMargin
import se.tortetia.ui.extension.collectFlowWhenDestinationIsResumed
import se.tortetia.ui.extension.navigationBarHeight
import se.tortetia.vonage.databinding.FragmentVonageBinding

@AndroidEntryPoint
class VonageFragment : Hilt_VonageFragment(R.layout.fragment_vonage) {

    private val binding by viewBinding(FragmentVonageBinding::bind)
    private val viewModel: VonageViewModel by viewModels()

    @Inject
    internal lateinit var navigator: VonageNavigator

    /**
     * Stays null until a Connect action arrives, so pause, resume, disconnect and back handling
     * before then do nothing.
     */
    private var session: Session? = null
    private var publisher: Publisher? = null
    private var publisherStream: Stream? = null
    private var subscriber: Subscriber? = null
    /**
     * Dismissed in onDestroy if it is set.
     */
    var dialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses only post an action, so the view model decides the outcome; the fragment
        // acts on the Navigator effect that comes back. The callback is tied to this fragment's
        // lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            viewModel.postViewAction(VonageViewAction.Back)
        }
    }

    override fun onDestroyView() {
        // Undoes the keep-screen-on flag added in onViewCreated so it does not outlive this
        // screen.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The session listener touches binding and requireContext, so it is detached once the view
        // is gone; the session itself stays connected until onDestroy or an exit path disconnects
        // it.
        session?.setSessionListener(null)
        super.onDestroyView()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        adjustSubscriberContainer(newConfig.orientation)
    }

    /**
     * Re-anchors only the bottom edge of subscriber_container. Portrait stretches it to the
     * parent's bottom, and landscape stops it at the top of bottom_container. Cloning keeps every
     * other constraint, and clear removes the old bottom link before the new one is connected.
     */
    private fun adjustSubscriberContainer(orientation: Int) {
        val container = binding.container
        val constraints = ConstraintSet().apply {
            clone(container)
            clear(R.id.subscriber_container, ConstraintSet.BOTTOM)
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                connect(
                    R.id.subscriber_container,
                    ConstraintSet.BOTTOM,
                    container.id,
                    ConstraintSet.BOTTOM,
                    0
                )
            } else {
                connect(
                    R.id.subscriber_container,
                    ConstraintSet.BOTTOM,
                    R.id.bottom_container,
                    ConstraintSet.TOP,
                    0
                )
            }
        }
        constraints.applyTo(container)
    }

    @Suppress("MagicNumber")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onConfigurationChanged reports only later changes, so the current orientation is applied
        // once here.
        adjustSubscriberContainer(requireActivity().resources.configuration.orientation)
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setupLogoutHandler()

        // Pads bottom_container by the navigation bar height. Returning CONSUMED keeps those
        // insets from reaching its children.
        ViewCompat.setOnApplyWindowInsetsListener(binding.bottomContainer) { v, insets ->
            v.setPadding(
                v.paddingLeft,
                v.paddingTop,
                v.paddingRight,
                insets.navigationBarHeight
            )
            WindowInsetsCompat.CONSUMED
        }

        binding.status.close.addStatusBarInsetsToMargin(statusBar = true)
        binding.setup(viewModel)
        val viewState = viewModel.viewState
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            owner.onLifecycle(Lifecycle.State.RESUMED) {
                viewState.collect { state ->
                    binding.render(state)
                }
            }
        }

        // Handles the view model's navigator effects for this fragment's destination id.
        collectFlowWhenDestinationIsResumed(
            destinationId = navigator.destinationId(this), flow = viewModel.navigator,
        ) { effect ->
            when (effect) {
                Navigator.Back -> {
                    // Disconnects before popping so the call does not stay open after leaving the
                    // screen.
                    session?.disconnect()
                    findNavController().popBackStack()
                }
                is Navigator.NavigateTo -> {
                    when (val action = effect.action) {
                        VonageNavigationAction.ConfirmExit -> {
                            // On confirmation the session is disconnected first, and only then is
                            // ExitConfirmed posted.
                            showExitVideoCallConfirmationDialog(requireContext()) {
                                session?.disconnect()
                                viewModel.postViewAction(VonageViewAction.ExitConfirmed)
                            }
                        }
                        is VonageNavigationAction.Connect -> {
                            initializeSession(action.apiKey, action.sessionId, action.token)
                        }
                        // publisher is null until the session has connected, so camera, audio and
                        // video toggles sent before then are dropped.
                        VonageNavigationAction.CycleCamera -> publisher?.cycleCamera()
                        is VonageNavigationAction.ToggleAudio ->
                            publisher?.setPublishAudio(action.on)
                        is VonageNavigationAction.ToggleVideo ->
                            publisher?.setPublishVideo(action.on)
                    }
                }
            }
        }
    }

    private fun setupLogoutHandler() {
        // Exits via the navigator each time isLoggedIn emits false. Emissions of true are filtered
        // out.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.isLoggedIn()
                .filter { !it }
                .collect {
                    navigator.exit(this@VonageFragment)
                }
        }
    }

    private fun initializeSession(apiKey: String, sessionId: String, token: String) {
        // Each Connect assigns a newly built session with texture-view rendering to the field.
        session = Session.Builder(requireContext(), apiKey, sessionId).sessionOptions(
            object : Session.SessionOptions() {
                override fun useTextureViews(): Boolean = true
            }
        )
            .build().also {
                // The listener is set before connect so that onConnected is delivered to it.
                it.setSessionListener(sessionListener)
                it.connect(token)
            }
    }

    /**
     * Stream creation and destruction are ignored; only publisher errors reach the view model.
     */
    private val publisherListener = object : PublisherKit.PublisherListener {
        override fun onStreamCreated(publisherKit: PublisherKit, stream: Stream) {
        }

        override fun onStreamDestroyed(publisherKit: PublisherKit, stream: Stream) {
        }

        override fun onError(publisherKit: PublisherKit, opentokError: OpentokError) {
            viewModel.postViewAction(VonageViewAction.OnError(opentokError))
        }
    }

    private val sessionListener = object : Session.SessionListener {
        override fun onConnected(session: Session) {
            viewModel.postViewAction(VonageViewAction.OnSessionConnected)

            // Replaces any view already in publisherContainer with the new publisher's view. FILL
            // scales the video to cover the container.
            publisher = Publisher.Builder(requireContext()).build().also { publisher ->
                publisher.setPublisherListener(publisherListener)
                publisher.renderer?.setStyle(
                    BaseVideoRenderer.STYLE_VIDEO_SCALE,
                    BaseVideoRenderer.STYLE_VIDEO_FILL
                )
                binding.publisherContainer.run {
                    removeAllViews()
                    publisher.view?.let { addView(it) }
                }

                // The publisher goes out muted and without video. onStreamReceived turns both on
                // once a remote stream shows up.
                publisher.setPublishAudio(false)
                publisher.setPublishVideo(false)
                session.publish(publisher)
            }
        }

        override fun onDisconnected(session: Session) {
            viewModel.postViewAction(VonageViewAction.OnSessionDisconnected)
        }

        // Every received stream re-enables publishing and posts OnSessionStreamReceived. A
        // subscriber is only built while none exists, so if two streams arrive, only the first
        // gets a subscriber.
        override fun onStreamReceived(session: Session, stream: Stream) {
            publisherStream = stream

            publisher?.run {
                setPublishAudio(true)
                setPublishVideo(true)
            }

            if (subscriber === null) {
                subscriber = Subscriber.Builder(requireContext(), stream).build().also {
                    // FIT scales the remote video to fit inside the container rather than filling
                    // it.
                    it.renderer?.setStyle(
                        BaseVideoRenderer.STYLE_VIDEO_SCALE,
                        BaseVideoRenderer.STYLE_VIDEO_FIT
                    )
                    it.setVideoListener(videoListener)
                    it.setSubscriberListener(subscriberListener)
                    // Subscribes before adding the view, replacing whatever subscriberContainer
                    // held.
                    session.subscribe(it)
                    binding.subscriberContainer.run {
                        removeAllViews()
                        addView(it.view)
                    }
                }
            }
            viewModel.postViewAction(VonageViewAction.OnSessionStreamReceived)
        }

        // The stream argument is not compared with the subscribed one. Any dropped stream clears
        // the subscriber and its view, so the next onStreamReceived builds a fresh subscriber.
        override fun onStreamDropped(session: Session?, stream: Stream?) {
            viewModel.postViewAction(VonageViewAction.OnStreamDropped)
            subscriber?.let {
                subscriber = null
                binding.subscriberContainer.run {
                    removeAllViews()
                }
            }
        }

        override fun onError(session: Session, opentokError: OpentokError) {
            viewModel.postViewAction(VonageViewAction.OnError(opentokError))
        }
    }

    /**
     * Reports only the remote side's video being enabled or disabled, as OnPublisherVideo; the
     * other callbacks do nothing.
     */
    var videoListener = object : SubscriberKit.VideoListener {
        override fun onVideoDataReceived(subscriberKit: SubscriberKit?) = Unit

        override fun onVideoDisableWarning(subscriberKit: SubscriberKit?) = Unit

        override fun onVideoDisableWarningLifted(subscriberKit: SubscriberKit?) = Unit

        override fun onVideoDisabled(subscriberKit: SubscriberKit?, reason: String?) {
            viewModel.postViewAction(VonageViewAction.OnPublisherVideo(false))
        }

        override fun onVideoEnabled(subscriberKit: SubscriberKit?, reason: String?) {
            viewModel.postViewAction(VonageViewAction.OnPublisherVideo(true))
        }
    }

    /**
     * Forwards subscriber connect, disconnect and error events to the view model unchanged.
     */
    val subscriberListener = object : SubscriberKit.SubscriberListener {
        override fun onConnected(subscriberKit: SubscriberKit) {
            viewModel.postViewAction(VonageViewAction.OnSubscriberConnected)
        }

        override fun onDisconnected(subscriberKit: SubscriberKit) {
            viewModel.postViewAction(VonageViewAction.OnSubscriberDisconnected)
        }

        override fun onError(subscriberKit: SubscriberKit, opentokError: OpentokError) {
            viewModel.postViewAction(VonageViewAction.OnError(opentokError))
        }
    }

    /**
     * Mirrors the fragment's pause and resume onto the session when one exists.
     */
    override fun onPause() {
        super.onPause()
        session?.onPause()
    }

    override fun onResume() {
        super.onResume()
        session?.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disconnecting here also covers leaving the screen without the Back or ConfirmExit paths,
        // since onDestroyView does not disconnect.
        session?.disconnect()
        dialog?.dismiss()
    }
}
