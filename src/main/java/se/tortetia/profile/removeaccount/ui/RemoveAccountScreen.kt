/*
 * Renders an account-removal screen: a scrollable list of explanatory text and tinted bullet rows
 * inside a collapsing scaffold, a red button pinned below it, and confirmation or error dialogs.
 * User intents leave only through onAction as Close, RemoveAccount or RemoveDialog. The caller's
 * ViewState drives the button's loading state and the error dialog, while whether the confirmation
 * dialog is open is local saveable state. The LazyListScope helpers each append items in the order
 * they are called, so that call order is the on-screen order. ShowDialog wraps AlertDialog and
 * shows a button only for each callback that is non-null.
 */
package se.tortetia.profile.removeaccount.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import se.tortetia.profile.R
import se.tortetia.profile.removeaccount.RemoveAccountViewAction
import se.tortetia.profile.removeaccount.ViewState
import se.tortetia.ui.compose.CollapsingScaffold
import se.tortetia.ui.compose.CollapsingTopBar
import se.tortetia.ui.compose.PtjButton
import se.tortetia.ui.compose.rememberCollapseScrollConnection
import se.tortetia.ui.compose.rememberCollapseState
import se.tortetia.ui.compose.theme.PtjTheme

/**
 * String resource ids for the bullets listing what is deleted, rendered in this order by bullets.
 */
private val deleteBullets = listOf(
    R.string.remove_account_deleted_information_description_1,
    R.string.remove_account_deleted_information_description_2,
    R.string.remove_account_deleted_information_description_3
)

/**
 * String resource ids for the bullets listing what is kept, rendered in this order.
 */
private val notDeletedBullets = listOf(
    R.string.remove_account_not_deleted_information_description_1,
    R.string.remove_account_not_deleted_information_description_2
)

/**
 * Preview with loading and error both false, so the button is idle and no dialog is shown.
 */
@Preview(showBackground = true)
@Composable
fun RemoveAccountScreenPreview() {
    PtjTheme {
        RemoveAccountScreen(

            onAction = {},
            viewState = ViewState(loading = false, showError = false)
        )
    }
}

@Composable
internal fun RemoveAccountScreen(
    onAction: (RemoveAccountViewAction) -> Unit,
    viewState: ViewState
) {
    // Collapse state and the nested-scroll connection share the Unit key, and the connection is
    // built from this same state, so list scrolling drives the top bar's collapse.
    val collapseState = rememberCollapseState(Unit)
    val nestedScrollConnection = rememberCollapseScrollConnection(Unit, collapseState)
    // rememberSaveable keeps the confirmation dialog open across configuration changes; it is the
    // only flag that opens that dialog.
    val showDialog = rememberSaveable { mutableStateOf(value = false) }

    // The same 16dp rounded shape is used for background and clip, so content is cut to those
    // corners. In the top bar, elevation is 8dp only when collapseFraction exceeds 0.99, e.g. 0.5
    // gives 0dp, so the shadow appears only when fully collapsed.
    CollapsingScaffold(
        Modifier
            .background(
                MaterialTheme.colorScheme.surface,
                RoundedCornerShape(16.dp)
            )
            .clip(RoundedCornerShape(16.dp)),
        topBar = { collapseFraction, height ->

            val elevation: Dp = if (collapseFraction > 0.99) 8.dp else 0.dp

            CollapsingTopBar(
                modifier = Modifier.height(height),
                title = stringResource(R.string.remove_account_title),
                collapseProgress = collapseFraction,
                actions = {
                    IconButton(onClick = {
                        onAction(RemoveAccountViewAction.Close)
                    }) {
                        // Close is sent straight to onAction with no confirmation step.
                        Icon(
                            painter = painterResource(R.drawable.baseline_close_24),
                            contentDescription = stringResource(id = R.string.close)
                        )
                    }
                },
                backgroundColor = MaterialTheme.colorScheme.background,
                elevation = elevation
            )
        },
        state = collapseState,
        connection = nestedScrollConnection,
        content = { innerPadding ->
            Column(
                modifier = Modifier.fillMaxHeight()
            ) {
                // weight(1f) gives the list whatever height is left after the divider and button
                // are measured, so the button stays at the bottom while the list scrolls.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .size(0.dp)
                        .weight(1f),
                    contentPadding = innerPadding,
                ) {

                    // The item order here is the reading order: deleted-information section with
                    // its bullets, then the not-deleted section with its bullets, then the
                    // procedure text.
                    important()
                    sectionTitle(R.string.remove_account_deleted_information_title)
                    body(R.string.remove_account_deleted_information_description_body)
                    // The colour is passed as a composable lambda because colorResource must be
                    // called during composition, inside each item.
                    bullets(deleteBullets, R.drawable.bulletpoint_24) { colorResource(R.color.grey_semi) }
                    sectionTitle(R.string.remove_account_not_deleted_information_title)
                    body(R.string.remove_account_not_deleted_information_body)
                    bullets(notDeletedBullets, R.drawable.bulletpoint_24) { colorResource(R.color.grey_semi) }
                    body(R.string.remove_account_deleted_procedure_description)
                }

                // The divider separates the scrolling list from the fixed button below it.
                Divider()
                // The confirmation dialog takes priority: while it is open the error dialog is not
                // shown even if viewState.showError is true. Only confirming sends RemoveAccount;
                // dismissing just closes the dialog.
                if (showDialog.value){
                    ShowDialog(
                        onDismissRequest = {
                            showDialog.value = false
                        },
                        onConfirmation = {
                            showDialog.value = false
                            onAction(RemoveAccountViewAction.RemoveAccount)
                        },
                        dialogTitle = stringResource(id = R.string.send_removal_request_title),
                        dialogText = stringResource(id = R.string.send_removal_request_body),
                    )
                }
                else if (viewState.showError) {
                    // onConfirmation is null, so this dialog has only the dismiss button.
                    // Dismissing sends RemoveDialog, leaving the caller to clear showError.
                    ShowDialog(
                        onDismissRequest = {
                            showDialog.value = false
                            onAction(RemoveAccountViewAction.RemoveDialog)
                                           },
                        onConfirmation = null,
                        dialogTitle = stringResource(id = R.string.send_removal_request_error),
                        dialogText = stringResource(id = R.string.error_technical),
                    )
                }

                // Clicking opens the confirmation dialog rather than acting at once, and loading
                // comes from the caller's ViewState.
                PtjButton(
                    modifier = Modifier
                        .sizeIn(minHeight = 72.dp)
                        .padding(start = 8.dp, top = 10.dp, end = 8.dp, bottom = 10.dp),
                    text = stringResource(R.string.remove_account_deleted_button),
                    loading = viewState.loading,
                    onClick = {
                        showDialog.value = true
                    },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colorResource(R.color.red2),
                        contentColor = colorResource(id = R.color.white)
                    )
                )
            }
        }
    )
}

/**
 * Adds a single list item that emits no content.
 */
private fun LazyListScope.important() {
    item {
    }
}

/**
 * Takes a string resource id and adds one item; the 32dp top padding sets each section apart from
 * the content above it.
 */
private fun LazyListScope.sectionTitle(title: Int) {
    item {
        Text(
            text = stringResource(title),
            modifier = Modifier.padding(start = 16.dp, top = 32.dp, end = 16.dp),
            style = MaterialTheme.typography.titleLarge
        )
    }
}

/**
 * Takes a string resource id; the optional modifier is applied before the 16dp padding on every
 * side.
 */
private fun LazyListScope.body(text: Int, modifier: Modifier = Modifier) {
    item {
        Text(
            text = stringResource(text),
            modifier = modifier
                .padding(16.dp),
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

/**
 * Adds one item per resource id in list, in order; when color is null, BulletRow receives null and
 * the icon stays untinted.
 */
private fun LazyListScope.bullets(list: List<Int>, icon: Int, color: (@Composable () -> Color)? = null) {
    items(list.size) { index ->
        BulletRow(icon, list[index], color?.invoke())
    }
}

/**
 * A null color means no ColorFilter, so the drawable keeps its own colours; Alignment.Top keeps
 * the icon level with the first line of wrapped text.
 */
@Composable
private fun BulletRow(icon: Int, text: Int, color: Color? = null) {
    Row(
        modifier = Modifier.padding(top = 16.dp, start = 16.dp, end = 16.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The empty contentDescription gives the icon no text of its own, leaving the row's text
        // as its content.
        Image(
            painter = painterResource(icon),
            contentDescription = "",
            modifier = Modifier.padding(end = 16.dp),
            colorFilter = color?.let { ColorFilter.tint(it) }
        )

        Text(
            text = stringResource(text),
            style = MaterialTheme.typography.bodyLarge
        )
    }

}

/**
 * Each button appears only when its callback is non-null; with both null the dialog has no buttons
 * and requests to dismiss it do nothing.
 */
@Composable
private fun ShowDialog(
    onDismissRequest: (() -> Unit)? = null,
    onConfirmation: (() -> Unit)? = null,
    dialogTitle: String,
    dialogText: String
) {
    // An outside tap or back press calls the same onDismissRequest as the dismiss button; both
    // button labels are fixed literals, not string resources.
    androidx.compose.material3.AlertDialog(
        onDismissRequest = {
            onDismissRequest?.invoke()
        },
        confirmButton = {
            onConfirmation?.let { confirm ->
                TextButton(
                    onClick = { confirm() },
                    content = {
                        Text("Skicka")
                    }
                )
            }
        },
        dismissButton = {
            onDismissRequest?.let { dismiss ->
                TextButton(
                    onClick = { dismiss() },
                    content = {
                        Text("Nej")
                    }
                )
            }
        },
        title = {
            Text(text = dialogTitle)
        },
        text = {
            Text(dialogText)
        }
    )
}
