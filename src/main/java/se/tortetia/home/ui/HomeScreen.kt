/*
 * Renders the home screen for a selected clinic from a ViewState and sends every user intent back
 * through a single onAction callback. HomeScreen shows a spinner, the no-clinic screen, or a
 * scaffold. The scaffold body switches on device orientation between the landscape and portrait
 * layouts, and an offline panel animates over it. Both layouts show the clinic name, the
 * connection section, ClinicDetails and cross-sell banners, and place the map differently based on
 * the window width class. ClinicDetails builds tappable LabelRows only for contact fields that are
 * present, and each tap becomes a ClinicsHomeViewAction instead of being handled here.
 */
package se.tortetia.home.ui

import android.content.res.Configuration
import androidx.compose.animation.*
import androidx.compose.animation.core.*
import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import se.tortetia.analytics.Analytics
import se.tortetia.domain.BannerType
import se.tortetia.domain.Clinic
import se.tortetia.domain.ClinicType
import se.tortetia.home.ClinicsHomeViewAction
import se.tortetia.home.R
import se.tortetia.home.ViewState

/**
 * The checks run in order. While isLoading is true only the spinner shows, even if a clinic is
 * already set, and after that a null clinic falls back to NoSelectedClinicScreen. The screen view
 * is tracked before this branching, so it is logged even while the spinner is visible.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(viewState: ViewState, windowSizeClass: WindowSizeClass, analytics: Analytics?, onAction: (action: ClinicsHomeViewAction) -> Unit) {
    TrackScreenView(analytics, viewState.clinicType)
    if (viewState.isLoading) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
    } else if (viewState.clinic == null) {
        NoSelectedClinicScreen(viewState, onAction)
    } else {
        // Only the start, top and end insets from the Scaffold are applied, and they are resolved
        // with left-to-right direction. Because the Box itself scrolls vertically, the whole body,
        // map included, scrolls as one.
        Scaffold(topBar = {
            TopAppBar(title = { HomeScreenTopBarContent(onAction) }, colors = TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.colorScheme.background))
        }) { paddingValues ->
            Box(modifier = Modifier
                .padding(start = paddingValues.calculateStartPadding(LayoutDirection.Ltr),
                    top = paddingValues.calculateTopPadding(),
                    end = paddingValues.calculateEndPadding(LayoutDirection.Ltr))
                .verticalScroll(rememberScrollState()), contentAlignment = Alignment.TopStart
            ) {
                // Orientation is read from the current Configuration, so rotating the device
                // recomposes into the other layout. The width class only tunes spacing and map
                // size inside each layout.
                val config = LocalConfiguration.current
                if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    HomeScreenLandscape(viewState,
                        windowSizeClass,
                        onAction = onAction)
                } else {
                    HomeScreenPortrait(viewState,
                        windowSizeClass,
                        onAction = onAction)
                }
                // The panel comes after the layout inside the same Box, so it is drawn on top of
                // the content at the top-start corner rather than pushing it down. It slides in
                // over 200 ms starting half transparent, and it leaves in 100 ms, fading only to
                // 0.8 alpha before it is removed.
                AnimatedVisibility(visible = !viewState.isConnected,
                    enter = fadeIn(initialAlpha = 0.5f) + slideInVertically(animationSpec = tween(
                        durationMillis = 200, easing = LinearOutSlowInEasing)),
                    exit = fadeOut(targetAlpha = 0.8f) + slideOutVertically(animationSpec = tween(
                        durationMillis = 100, easing = FastOutLinearInEasing))) {
                    OfflinePanel()
                }
            }
        }
    }
}

@Composable
private fun TrackScreenView(analytics: Analytics?, type: ClinicType) {
    // Keyed on Unit, the effect runs once when the screen first enters composition, so a later
    // change of clinicType does not log again. When analytics is null nothing is sent.
    LaunchedEffect(Unit) {
        // The when is used as a value, so it must cover every ClinicType, and a new type needs its
        // own screen name here. The local name shadows the parameter.
        val type = when (type) {
            ClinicType.CLINIC -> "primarycare_detail"
            ClinicType.SPECIALIST -> "specialcare_detail"
            ClinicType.DENTAL -> "dental_detail"
        }
        analytics?.logScreen(type)
    }
}

@Composable
private fun HomeScreenLandscape(viewState: ViewState, windowSizeClass: WindowSizeClass, onAction: (action: ClinicsHomeViewAction) -> Unit, modifier: Modifier = Modifier) {
    // HomeScreen only calls this with a non-null clinic, but the fallback lets the function stand
    // on its own.
    viewState.clinic?.let { clinic ->
        val widthSizeClass = windowSizeClass.widthSizeClass
        // Compact widths get 16 dp side padding for the title and connection section, and wider
        // ones get 24 dp.
        val widthSpace = when (widthSizeClass) {
            WindowWidthSizeClass.Compact -> 16.dp
            else -> 24.dp
        }
        // On any width class other than Compact, the map is asked to show in its fullscreen form.
        val showFullscreenMap = widthSizeClass != WindowWidthSizeClass.Compact
        Row(modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The text column and the map each take weight 1f, so with a location they split the
            // row evenly. Without latLng the column alone fills the row.
            Column(modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = clinic.name,
                    modifier = Modifier.padding(start = widthSpace, end = widthSpace, top = 24.dp, bottom = 16.dp),
                    style = MaterialTheme.typography.headlineMedium)
                ClinicConnection(viewState, onAction, widthSpace)
                ClinicDetails(clinic = clinic, onAction = onAction, modifier = Modifier.padding(top = 16.dp, start = 8.dp, end = 8.dp))
                // The spacer depends only on the list being non-empty, so it still appears when
                // every banner is of a type that draws nothing.
                if (clinic.banners.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(16.dp))
                    for (banner in clinic.banners) {
                        when (banner.type) {
                            BannerType.Vaccine -> {
                                // A vaccine banner without a URL is skipped entirely. With a URL,
                                // that captured value is what OpenWeb receives on tap.
                                banner.url?.let {
                                    CrossSellBanner(modifier = Modifier.padding(horizontal = 16.dp),
                                        banner = banner,
                                        onClick = { onAction(ClinicsHomeViewAction.OpenWeb(it)) })
                                }
                            }
                            // Dental banners need no URL, and tapping one switches the screen to
                            // the dental clinic type.
                            BannerType.Dental -> {
                                CrossSellBanner(modifier = Modifier.padding(horizontal = 16.dp),
                                    banner = banner,
                                    onClick = { onAction(ClinicsHomeViewAction.SelectClinic(ClinicType.DENTAL)) })
                            }
                            else -> {}
                        }
                    }
                }
            }
            // Unlike portrait, the landscape map gets no onMapClick, though the address row in
            // ClinicDetails still opens the clinic map.
            clinic.latLng?.let { latLng ->
                Map(latLng, showFullscreenMap, modifier = Modifier.weight(1f))
            }
        }
    } ?: run {
        NoSelectedClinicScreen(viewState, onAction)
    }
}

@Composable
private fun HomeScreenPortrait(viewState: ViewState, windowSizeClass: WindowSizeClass, onAction: (action: ClinicsHomeViewAction) -> Unit, modifier: Modifier = Modifier) {
    val clinic = viewState.clinic
    if (clinic != null) {
        val widthSizeClass = windowSizeClass.widthSizeClass
        val showFullscreenMap = widthSizeClass != WindowWidthSizeClass.Compact
        // Children are centred horizontally, so the title and details, both capped at 600 dp, sit
        // in the middle on wide screens.
        Column(modifier = modifier
            .fillMaxHeight()
            .fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(24.dp))
            Text(text = clinic.name,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .widthIn(max = 600.dp)
                    .fillMaxWidth(),
                style = MaterialTheme.typography.headlineMedium)
            Spacer(modifier = Modifier.height(16.dp))
            // Map height follows the width class: 360 dp when not Compact and 150 dp on Compact.
            // Tapping the map sends OpenClinicMap.
            clinic.latLng?.let { latLng ->
                Map(latLng,
                    showFullscreenMap,
                    modifier = Modifier.height(
                        if (showFullscreenMap) {
                            360.dp
                        } else {
                            150.dp
                        }),
                    onMapClick = { onAction(ClinicsHomeViewAction.OpenClinicMap) })
            }
            // ClinicConnection is called here without the spacing argument that the landscape
            // layout passes.
            ClinicConnection(viewState, onAction)
            ClinicDetails(clinic = clinic,
                onAction = onAction,
                modifier = Modifier.widthIn(max = 600.dp))
            if (clinic.banners.isNotEmpty()) {
                Spacer(modifier = Modifier.height(16.dp))
                for (banner in clinic.banners) {
                    when (banner.type) {
                        BannerType.Vaccine -> {
                            banner.url?.let {
                                CrossSellBanner(modifier = Modifier.padding(horizontal = 16.dp),
                                    banner = banner,
                                    onClick = { onAction(ClinicsHomeViewAction.OpenWeb(it)) })
                            }
                        }
                        BannerType.Dental -> {
                            CrossSellBanner(modifier = Modifier.padding(horizontal = 16.dp),
                                banner = banner,
                                onClick = { onAction(ClinicsHomeViewAction.SelectClinic(ClinicType.DENTAL)) })
                        }
                        else -> {}
                    }
                }
            }
        }
    } else {
        NoSelectedClinicScreen(viewState, onAction)
    }
}

@Composable
fun ClinicDetails(clinic: Clinic, onAction: (action: ClinicsHomeViewAction) -> Unit, modifier: Modifier = Modifier) {
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Rows appear in a fixed order, and each one only when its field is non-null and
        // non-empty. The 1177 row shows a fixed string rather than the URL, which only decides
        // whether the row exists.
        clinic.direkt1177url?.ifNotEmpty {
            LabelRow(stringResource(R.string.dental_clinics_chat_with_us),
                stringResource(R.string.eleven_seventyseven_direct),
                onClick = { onAction(ClinicsHomeViewAction.Open1177Direct) })
        }
        clinic.street?.ifNotEmpty {
            LabelRow(stringResource(R.string.dental_clinics_address),
                it,
                onClick = { onAction(ClinicsHomeViewAction.OpenClinicMap) })
        }
        clinic.phone?.ifNotEmpty {
            LabelRow(stringResource(R.string.dental_clinics_phone_number),
                it,
                onClick = { onAction(ClinicsHomeViewAction.CallClinic) })
        }
        clinic.email?.ifNotEmpty {
            LabelRow(stringResource(R.string.dental_clinics_email),
                it,
                onClick = { onAction(ClinicsHomeViewAction.EmailClinic) })
        }
        // The website value is limited to one line and ellipsized, while the other values keep the
        // unlimited default.
        clinic.web?.ifNotEmpty {
            LabelRow(stringResource(R.string.dental_clinics_website),
                it,
                maxLines = 1,
                onClick = { onAction(ClinicsHomeViewAction.OpenClinicWeb) })
        }
    }
}

// Shows the content only for a non-empty string
@Composable
private fun String?.ifNotEmpty(content: @Composable (value: String) -> Unit) {
    // isNullOrEmpty carries a contract, so after this check the receiver is smart-cast to String
    // and can be handed to content.
    if (!isNullOrEmpty()) {
        content(this)
    }
}

@Composable
fun LabelRow(label: String,
             value: String,
             maxLines: Int = Int.MAX_VALUE,
             onClick: () -> Unit) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // clickable comes before padding, so the touch area covers the full row width including
        // the 16 dp side insets. SpaceBetween pushes the label left and the value right, and the
        // value's 16 dp start padding keeps a gap between them.
        Row(modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = label, style = MaterialTheme.typography.titleSmall)
            Text(text = value,
                modifier = Modifier.padding(start = 16.dp),
                color = colorResource(id = R.color.blue2),
                textAlign = TextAlign.End,
                overflow = TextOverflow.Ellipsis,
                maxLines = maxLines,
                style = MaterialTheme.typography.bodyMedium)
        }
        // The divider is inset 16 dp on both sides to line up with the row text instead of running
        // edge to edge.
        Divider(modifier = Modifier.padding(horizontal = 16.dp), thickness = 0.5.dp)
    }
}
