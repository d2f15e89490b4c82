package se.tortetia.developersettings.compose.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import se.tortetia.ui.compose.PtjButton

/**
 * A button that clears the selected clinic of one tab; [hasSelectedClinic] tells whether there is
 * one to clear.
 */
data class ClearableClinic(
    val label: String,
    val hasSelectedClinic: Boolean,
    val onClick: () -> Unit,
)

@Composable
fun ClearClinics(clearableClinic: ClearableClinic) {
    PtjButton(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        text = clearableClinic.label,
        onClick = clearableClinic.onClick,
    )
}
