/*
 * Renders a profile screen in Jetpack Compose: a top bar with a back button, and a centred list
 * that shows the user's name and then either an account-removal action or a notice that removal
 * has already been requested. ProfileScreen reads everything it shows from the passed ViewState
 * and reports user input only through onAction, sending Back or RemoveAccount. Apart from the
 * list's scroll state it keeps no state of its own. The rows and dividers share a 600 dp maximum
 * width, so on wide screens the content forms a narrow column that the list centres.
 */
package se.tortetia.profile.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.melsanor.apputils.common.util.capitalizeWords

import se.tortetia.profile.ProfileViewAction
import se.tortetia.profile.R
import se.tortetia.profile.ViewState

/**
 * Shows the branch where no removal request exists, so the red remove action appears; every other
 * ViewState field takes its default value.
 */
@Preview
@Composable
fun ProfileScreenPreview() {
    ProfileScreen(
        viewState = ViewState(requestExist = false),
        onAction = {},
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileScreen(
        viewState: ViewState,
        onAction: (ProfileViewAction) -> Unit
) {

    // The scroll state is created here and handed to the LazyColumn so that the elevation
    // calculation below can read the scroll position.
    val lazyListState = rememberLazyListState()

    // Once the first item has scrolled fully out of view the value is 8 dp; before that it follows
    // the first item's pixel scroll offset, capped at 8. For example, an offset of 3 gives 3 dp
    // and an offset of 20 gives 8 dp.
    val elevation = if (lazyListState.firstVisibleItemIndex > 0) 8.dp
    else minOf(8, lazyListState.firstVisibleItemScrollOffset).dp

    // The bar uses the screen background colour, so it blends with the list underneath; its back
    // arrow takes the background's content colour.
    val topAppBarColors = TopAppBarDefaults.topAppBarColors(
        containerColor = MaterialTheme.colorScheme.background,
        navigationIconContentColor = MaterialTheme.colorScheme.onBackground,
    )
    // The Scaffold passes its inner padding as `it`, and the LazyColumn applies it so the first
    // row starts below the top bar rather than underneath it.
    Scaffold(
            topBar = {
                CenterAlignedTopAppBar(
                        title = { },
                        navigationIcon = {
                            IconButton(
                                    onClick = { onAction(ProfileViewAction.Back) },
                                    content = { Icon(Icons.Filled.ArrowBack, null) },
                            )
                        },
                        colors = topAppBarColors,
                )
            },
            content = {
                LazyColumn(
                    modifier = Modifier
                        .padding(it)
                        .fillMaxWidth(),
                    state = lazyListState,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    content = {
                        item {
                            // The name is passed through capitalizeWords before it is displayed;
                            // the label comes from a string resource.
                            InfoRow(
                                R.string.profile_user_name_label,
                                viewState.name.capitalizeWords()
                            )
                            // The 32 dp top padding is the only spacing between the name row and
                            // the content that follows it.
                            ThinDivider(modifier = Modifier.padding(top = 32.dp))
                            // When a removal request already exists, only the information block is
                            // shown and the remove action is left out, so this screen offers no
                            // way to send a second request.
                            if (viewState.requestExist) {
                                RemovalInformation()
                            } else {
                                // Tapping the row only emits RemoveAccount; whatever happens next
                                // is up to the caller's onAction handler.
                                ActionRow(R.string.profile_remove_account) {
                                    onAction(ProfileViewAction.RemoveAccount)
                                }
                                ThinDivider()
                            }
                        }
                    }
                )
            }
    )
}

/**
 * A 0.5 dp line no wider than 600 dp. The caller's modifier comes first, so any padding it adds is
 * applied before the width cap.
 */
@Composable
private fun ThinDivider(modifier: Modifier = Modifier) {
    Divider(
        modifier = modifier
            .widthIn(max = 600.dp),
        thickness = 0.5.dp,
    )
}

/**
 * A row with a fixed height of 76 dp that shows a grey label in bodyMedium above a grey value in
 * bodyLarge, with 4 dp between them.
 */
@Composable
fun InfoRow(
        @StringRes titleRes: Int,
        value: String
) {
    // widthIn comes before fillMaxWidth, so the column fills the available width but never more
    // than 600 dp. On wider screens the parent's CenterHorizontally alignment then centres it.
    Column(
        modifier = Modifier
            .widthIn(max = 600.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(76.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                content = {
                    Column(
                        modifier = Modifier.padding(
                            start = 16.dp,
                            top = 14.dp,
                            end = 16.dp,
                            bottom = 14.dp,
                        ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                        content = {
                            Text(
                                text = stringResource(titleRes),
                                style = MaterialTheme.typography.bodyMedium,
                                color = colorResource(se.tortetia.ui.R.color.grey),
                            )
                            Text(
                                text = value,
                                modifier = Modifier.padding(top = 4.dp),
                                style = MaterialTheme.typography.bodyLarge,
                                color = colorResource(se.tortetia.ui.R.color.grey),
                            )
                        }
                    )
                }
            )
        }
    )
}

/**
 * Uses the same 600 dp cap and 76 dp height as InfoRow, but the whole row is clickable and calls
 * onClick. It holds one red bodyLarge title with 8 dp vertical padding instead of 14 dp.
 */
@Composable
fun ActionRow(
    @StringRes titleRes: Int,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .widthIn(max = 600.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(76.dp)
                    .clickable { onClick() },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                content = {
                    Column(
                        modifier = Modifier.padding(
                            start = 16.dp,
                            top = 8.dp,
                            end = 16.dp,
                            bottom = 8.dp,
                        ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                        content = {
                            Text(
                                text = stringResource(titleRes),
                                style = MaterialTheme.typography.bodyLarge,
                                color = colorResource(R.color.red),
                            )
                        }
                    )
                }
            )
        }
    )
}

/**
 * A light-red block with two paragraphs explaining the existing removal request. The first
 * paragraph has no bottom padding, and the second has 16 dp above and below it, so there is a 16
 * dp gap between the paragraphs. The block has no width cap or fill, so it is as wide as its
 * widest paragraph, up to the full width of the list.
 */
@Composable
private fun RemovalInformation() {
    Column(
        modifier = Modifier
            .background(
                color = colorResource(R.color.red_light),
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = {
            Text(
                text = stringResource(R.string.remove_account_request_exist_description_1),
                modifier = Modifier
                    .padding(start = 16.dp, top = 24.dp, end = 16.dp),
                style = MaterialTheme.typography.bodyLarge,
            )
            Text(
                text = stringResource(R.string.remove_account_request_exist_description_2),
                modifier = Modifier
                    .padding(vertical = 16.dp, horizontal = 16.dp),
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    )
}
