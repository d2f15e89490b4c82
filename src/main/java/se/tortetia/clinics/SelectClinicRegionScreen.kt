/*
 * Renders a two-step clinic picker: the user first picks a region from a list, then a clinic
 * within it, with a button to open the map pinned below either list. SelectClinicRegionScreen
 * keeps no state of its own. It draws only from ViewState and sends each tap as a
 * SelectClinicRegionViewAction through onAction, so the step shown changes only when the caller
 * supplies a new ViewState. Whether selectedRegion is null decides between RegionList and
 * ClinicList, the top-bar title, the extra change-region action and the input to the collapse
 * state. ClinicItem marks the selected clinic with a check and shows at most one badge for a
 * linked service URI.
 */
package se.tortetia.clinics

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import se.tortetia.domain.Clinic
import se.tortetia.domain.ClinicIdentifier
import se.tortetia.domain.Region
import se.tortetia.domain.Type
import se.tortetia.ui.compose.AppBarAction
import se.tortetia.ui.compose.CollapsingScaffold
import se.tortetia.ui.compose.CollapsingTopBar
import se.tortetia.ui.compose.PtjButton
import se.tortetia.ui.compose.rememberCollapseScrollConnection
import se.tortetia.ui.compose.rememberCollapseState

/**
 * While isLoading is true only a centred spinner is drawn. The top bar, the lists and the map
 * button, with all their actions, are absent until loading ends.
 */
@Composable
fun SelectClinicRegionScreen(
    viewState: ViewState,
    onAction: (SelectClinicRegionViewAction) -> Unit,
) {
    if (viewState.isLoading) {
        Box(modifier = Modifier.fillMaxHeight().fillMaxWidth(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
    } else {
        val regionSelected = viewState.selectedRegion != null
        // The collapse state and its scroll connection both receive regionSelected, the same test
        // that chooses ClinicList over RegionList below and that TopBarActions repeats. Change all
        // of these together so the bar and the content stay consistent.
        val collapseState = rememberCollapseState(regionSelected)
        val collapseConnection = rememberCollapseScrollConnection(regionSelected, collapseState)
        val cornerRadius = 16.dp

        // Background is drawn in the rounded shape, then clip cuts the children to that same
        // shape. Without the clip, scrolling list rows would paint square corners over the 16dp
        // rounding.
        val stopBackgroundColor = MaterialTheme.colorScheme.background
        // The scaffold passes the current collapse fraction and bar height into topBar. The title
        // shows the selected region's name, or the choose-region prompt while no region is picked.
        CollapsingScaffold(
            modifier = Modifier
                .background(stopBackgroundColor, RoundedCornerShape(cornerRadius))
                .clip(RoundedCornerShape(cornerRadius)),
            topBar = { collapseFraction, height ->
                CollapsingTopBar(
                    modifier = Modifier.height(height),
                    title = viewState.selectedRegion?.name ?: stringResource(id = R.string.clinics_choose_region),
                    collapseProgress = collapseFraction,
                    navigationIcon = { TopBarNavigation(onAction) },
                    actions = { TopBarActions(viewState, onAction) },
                    backgroundColor = MaterialTheme.colorScheme.background,
                    // Elevate the bar only once it is (almost) fully collapsed
                    elevation = if (collapseFraction > 0.99) 8.dp else 0.dp,
                )
            },
            state = collapseState,
            connection = collapseConnection,
            content = { contentPadding ->
                Column(modifier = Modifier.fillMaxWidth().fillMaxHeight()) {
                    if (viewState.selectedRegion != null) {
                        // In the Column, weight(1f) gives the list only the height left after the
                        // divider and button are measured, so the list scrolls inside that space
                        // and the button stays visible. The zero height is overridden by the
                        // weight.
                        ClinicList(
                            modifier = Modifier
                                .height(0.dp)
                                .weight(1f),
                            clinics = viewState.clinics,
                            selectedClinic = viewState.selectedClinic,
                            onAction = onAction,
                            contentPadding = contentPadding,
                        )
                    } else {
                        RegionList(
                            modifier = Modifier
                                .height(0.dp)
                                .weight(1f),
                            regions = viewState.regions,
                            onAction = onAction,
                            contentPadding = contentPadding,
                        )
                    }
                    // The divider and map button sit outside the weighted list, so they never
                    // scroll away, whichever list is shown.
                    HorizontalDivider()
                    // sizeIn is applied before padding, so the 72dp minimum includes the 10dp top
                    // and bottom padding. That leaves the button itself at least 52dp tall.
                    PtjButton(
                        modifier = Modifier
                            .sizeIn(minHeight = 72.dp)
                            .padding(start = 8.dp, top = 10.dp, end = 8.dp, bottom = 10.dp),
                        text = stringResource(id = R.string.clinics_choose_on_map),
                        onClick = { onAction(SelectClinicRegionViewAction.OpenClinicMap) },
                    )
                }
            },
        )
    }
}

/**
 * Close button of the top bar: leaves the clinic picker.
 */
@Composable
fun TopBarNavigation(onAction: (SelectClinicRegionViewAction) -> Unit) {
    IconButton(
        onClick = { onAction(SelectClinicRegionViewAction.Close) },
        content = ComposableSingletons.lambda_1,
    )
}

/**
 * While a region's clinics are listed, the top bar offers to choose another region.
 */
@Composable
fun TopBarActions(viewState: ViewState, onAction: (SelectClinicRegionViewAction) -> Unit) {
    if (viewState.selectedRegion != null) {
        AppBarAction(
            text = R.string.clinics_choose_region,
            onClick = { onAction(SelectClinicRegionViewAction.ChangeRegion) },
        )
    }
}

/**
 * Each row sends SelectClinic with that row's clinic. Highlighting depends only on selectedClinic,
 * which the caller must update for the check to move.
 */
@Composable
fun ClinicList(
    modifier: Modifier = Modifier,
    clinics: List<Clinic>,
    selectedClinic: Clinic?,
    onAction: (SelectClinicRegionViewAction) -> Unit,
    contentPadding: PaddingValues,
) {
    // The scaffold's contentPadding becomes the list's content padding, so the first and last rows
    // are inset by it while the list can still scroll through that area.
    LazyColumn(
        modifier = modifier,
        contentPadding = contentPadding,
    ) {
        // Selection is compared by identifier, not by whole Clinic equality, so a clinic object
        // that differs in other fields but has the same identifier is still checked. With
        // selectedClinic null, each row compares against null.
        items(clinics) { clinic ->
            ClinicItem(
                clinic = clinic,
                selected = clinic.identifier == selectedClinic?.identifier,
                onClick = { onAction(SelectClinicRegionViewAction.SelectClinic(clinic)) },
            )
        }
    }
}

/**
 * The whole row is clickable. Because clickable comes before padding, the 16dp side padding is
 * part of the touch area.
 */
@Composable
fun ClinicItem(modifier: Modifier = Modifier, clinic: Clinic, selected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = modifier
            .clickable { onClick() }
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.Top,
    ) {
        // Zero width plus weight(1f) lets the text column take all width not used by the check
        // image, so long names wrap instead of pushing the check off-screen.
        Column(
            modifier = Modifier
                .width(0.dp)
                .weight(1f)
                .padding(vertical = 12.dp),
        ) {
            Text(
                modifier = Modifier.padding(bottom = 2.dp),
                text = clinic.name,
                style = MaterialTheme.typography.bodyLarge,
            )
            // The name's 2dp bottom padding plus this 2dp spacer give a 4dp gap between name and
            // city.
            Spacer(modifier = Modifier.height(2.dp))
            // A null city becomes an empty string, so the Text is still laid out. Its 2dp bottom
            // padding is added only when a badge follows, matching the two conditions below.
            Text(
                text = clinic.city ?: "",
                modifier = if (clinic.doctrinClinicUri != null || clinic.frendaUri != null) {
                    Modifier.padding(bottom = 2.dp)
                } else {
                    Modifier
                },
                style = MaterialTheme.typography.bodyMedium,
                color = colorResource(id = R.color.grey),
            )
            // doctrinClinicUri takes priority: when both URIs are set, only this badge is shown.
            // This branch adds a 2dp spacer that the frendaUri branch lacks, so this badge sits
            // 4dp below the city and the other sits 2dp below it.
            if (clinic.doctrinClinicUri != null) {
                Spacer(modifier = Modifier.height(2.dp))
                Surface(
                    modifier = Modifier.clip(RoundedCornerShape(16.dp)),
                    color = MaterialTheme.colorScheme.tertiaryContainer,
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
                    ) {
                        // The logo is tinted with onTertiaryContainer, the same colour as the
                        // caption, so it stays readable on the tertiaryContainer pill in any
                        // theme.
                        Image(
                            painter = painterResource(id = R.drawable.doctrin_logo_symbol),
                            contentDescription = "",
                            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onTertiaryContainer),
                        )
                        Spacer(modifier = Modifier.width(2.dp))
                        Text(
                            text = stringResource(id = R.string.clinics_doctrin_activation),
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onTertiaryContainer,
                        )
                    }
                }
            } else if (clinic.frendaUri != null) {
                // Reached only when doctrinClinicUri is null and frendaUri is set. It builds the
                // same pill shape with a different logo and caption.
                Surface(
                    modifier = Modifier.clip(RoundedCornerShape(16.dp)),
                    color = MaterialTheme.colorScheme.tertiaryContainer,
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.fr_nda_logo_grey),
                            contentDescription = "",
                            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onTertiaryContainer),
                        )
                        Spacer(modifier = Modifier.width(2.dp))
                        Text(
                            text = stringResource(id = R.string.clinics_frenda_logo_caption),
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onTertiaryContainer,
                        )
                    }
                }
            }
        }
        // The check is centred vertically on its own, although the Row aligns children to the top,
        // so it stays centred when badges make the row taller.
        if (selected) {
            Image(
                painter = painterResource(id = R.drawable.ic_check_24),
                contentDescription = "",
                modifier = Modifier.align(Alignment.CenterVertically),
            )
        }
    }
}

/**
 * Clinic is built from positional arguments, so this call must follow the order of Clinic's
 * constructor parameters. The preview is not selected and has an empty click handler.
 */
@Preview
@Composable
fun PreviewClinicItem() {
    ClinicItem(
        clinic = Clinic(
            ClinicIdentifier(""),
            "Exempelkliniken",
            null,
            "https://www.1177.se/",
            null,
            "http://test.com",
            "",
            null,
            null,
            null,
            Type.DENTAL,
            "Sigtuna",
            "",
            null,
        ),
        selected = false,
        onClick = {},
    )
}

/**
 * Unlike ClinicList, no region is marked as selected. Tapping a row only sends SelectRegion, and
 * the screen switches to clinics once the caller sets selectedRegion.
 */
@Composable
fun RegionList(
    modifier: Modifier = Modifier,
    regions: List<Region>,
    onAction: (SelectClinicRegionViewAction) -> Unit,
    contentPadding: PaddingValues,
) {
    LazyColumn(
        modifier = modifier,
        contentPadding = contentPadding,
    ) {
        items(regions) { region ->
            RegionItem(
                region = region,
                onClick = {
                    onAction(
                        SelectClinicRegionViewAction.SelectRegion(region),
                    )
                },
            )
        }
    }
}

/**
 * clickable comes before padding, so the full 16dp padding on every side belongs to the touch
 * target, not only the text.
 */
@Composable
fun RegionItem(modifier: Modifier = Modifier, region: Region, onClick: () -> Unit) {
    Column(
        modifier = modifier
            .clickable { onClick() }
            .padding(16.dp)
            .fillMaxWidth(),
    ) {
        Text(text = region.name, style = MaterialTheme.typography.bodyLarge)
    }
}
