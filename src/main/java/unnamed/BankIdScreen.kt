/*
 * Renders the BankID sign-in dialog from the view model's UI state and passes state-driven side
 * effects back to the caller. BankIdScreen collects uiState and runs two effects keyed on that
 * state. One sends Login once the state is LoggedIn, and the other sends OpenBankId for a non-QR
 * pending state. It then hands the state to BankIdContent for drawing. BankIdContent picks an info
 * text per state, using errorText to turn a BankID rfa code into a message, and shows either an
 * error card or a progress or QR layout. QR data is drawn by QrCodeImage through
 * generateQRCodeBitmap, which copies a ZXing bit matrix into a bitmap pixel by pixel.
 */
package unnamed

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.google.zxing.BarcodeFormat
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter

import se.rentavan.feature.bankid.BankIdViewModel
import se.rentavan.feature.bankid.event.BankIdUiEvent
import se.rentavan.feature.bankid.state.BankIdUiState
import se.tortetia.feature.bankid.R
import se.tortetia.ui.compose.theme.PtjTypography

@Composable
fun BankIdScreen(
    viewModel: BankIdViewModel,
    onEvent: (BankIdUiEvent) -> Unit,
    onClose: () -> Unit
) {
    // collectAsState makes each new uiState value trigger recomposition, and both effects below
    // and the content read this one value.
    val state by viewModel.uiState.collectAsState()

    // Keyed on state, the effect restarts only when the state changes to an unequal value, so
    // Login is sent once per entry into LoggedIn rather than on every recomposition.
    LaunchedEffect(state) {
        if (state is BankIdUiState.LoggedIn) {
            onEvent(BankIdUiEvent.Login)
        }
    }

    // For example, a Pending state with isQrCode false sends OpenBankId with its autostart token
    // and QR data, while one with isQrCode true sends nothing and the QR is drawn instead. A
    // later, unequal Pending (new token or qrData) restarts the effect and sends the event again.
    LaunchedEffect(state) {
        if (state is BankIdUiState.Pending) {
            // state is a delegated property, so Kotlin cannot smart-cast it after the is check,
            // and the explicit cast is needed.
            val pendingState = state as BankIdUiState.Pending
            if (!pendingState.isQrCode) {
                onEvent(
                    BankIdUiEvent.OpenBankId(
                        pendingState.autostartToken,
                        pendingState.qrData
                    )
                )
            }
        }
    }

    BankIdContent(
        state = state,
        onClose = onClose
    )
}

@Composable
private fun BankIdContent(
    state: BankIdUiState,
    onClose: () -> Unit
) {
    // The when must cover every state type listed, so adding a state subtype requires a new branch
    // here. BankIdError messages come from errorText using the state's rfa code.
    val infoText = when (state) {
        BankIdUiState.Loading -> stringResource(R.string.bankid_loading)
        is BankIdUiState.Pending -> if (state.isQrCode) {
            stringResource(R.string.bankid_open_bankid_app_scan_qr)
        } else {
            stringResource(R.string.bankid_open_bankid_app)
        }

        is BankIdUiState.Authenticated -> stringResource(R.string.bankid_authenticated)
        is BankIdUiState.LoggedIn -> stringResource(R.string.bankid_logging_in)
        is BankIdUiState.Error.NoInternetConnection -> stringResource(R.string.bankid_internet_connection_error)
        is BankIdUiState.Error.Timeout -> stringResource(R.string.bankid_error_timeout)
        is BankIdUiState.Error.BankIdError -> errorText(state.rfa)
    }

    Surface(
        modifier = Modifier
            .defaultMinSize(minWidth = 360.dp)
            .shadow(elevation = 8.dp),
        shape = RoundedCornerShape(16.dp),
        color = Color.White
    ) {
        Box(
            modifier = Modifier.padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            // Any Error subtype gets the error card: a fixed failure title, infoText as the detail
            // and an OK button that calls onClose.
            if (state is BankIdUiState.Error) {
                Column(
                    modifier = Modifier.padding(8.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(R.string.bankid_login_failed),
                        style = PtjTypography.titleLarge,
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(text = infoText)
                    Spacer(modifier = Modifier.height(8.dp))
                    // align(Alignment.End) overrides the column's Start alignment for this button
                    // only.
                    Button(
                        onClick = { onClose() },
                        modifier = Modifier.align(Alignment.End)
                    ) {
                        Text(text = stringResource(R.string.bankid_ok))
                    }
                }
            } else {
                Column(
                    verticalArrangement = Arrangement.SpaceEvenly,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // as? gives null for every non-Pending state, and == true turns that null into
                    // false, so Loading, Authenticated and LoggedIn all get the spinner.
                    val pending = state as? BankIdUiState.Pending
                    val isQrCode = pending?.isQrCode == true
                    val qrCodeData = pending?.qrData
                    if (isQrCode) {
                        // Nothing is shown while the QR data is still missing
                        if (qrCodeData != null) {
                            QrCodeImage(qrCodeData)
                        }
                    } else {
                        Spacer(modifier = Modifier.height(16.dp))
                        CircularProgressIndicator()
                    }
                    Spacer(modifier = Modifier.height(14.dp))
                    Text(
                        text = infoText,
                        textAlign = TextAlign.Center
                    )
                    Spacer(modifier = Modifier.height(2.dp))
                    TextButton(onClick = { onClose() }) {
                        Text(text = stringResource(R.string.bankid_close))
                    }
                }
            }
        }
    }
}

@Composable
fun QrCodeImage(qrCodeData: String) {
    // The bitmap is requested at 200 pixels and drawn in a 200 dp box with ContentScale.Fit, so it
    // is scaled to fit the box on any screen density.
    val bitmap = generateQRCodeBitmap(qrCodeData, 200).asImageBitmap()
    Image(
        bitmap = bitmap,
        contentDescription = "QR Code",
        modifier = Modifier.size(200.dp),
        contentScale = ContentScale.Fit
    )
}

/**
 * Any rfa code not listed, including null, falls to the same generic try-again message as RFA22.
 */
@Composable
private fun errorText(rfa: String?): String = when (rfa) {
    "RFA3"-> stringResource(R.string.bankid_canceled_try_again)
    "RFA4"-> stringResource(R.string.bankid_already_started)
    "RFA5"-> stringResource(R.string.bankid_internal_error)
    "RFA6"-> stringResource(R.string.bankid_canceled)
    "RFA8"-> stringResource(R.string.bankid_no_response)
    "RFA16"-> stringResource(R.string.bankid_to_old)
    "RFA17A"-> stringResource(R.string.bankid_app_not_installed)
    "RFA22"-> stringResource(R.string.bankid_unknown_error_try_again)
    else -> stringResource(R.string.bankid_unknown_error_try_again)
}

private fun generateQRCodeBitmap(data: String, size: Int): Bitmap {
    val qrCodeWriter = QRCodeWriter()
    // QRCodeWriter can return a matrix larger than the requested size when the code needs it, so
    // the loops below use the matrix's own width and height rather than size.
    val bitMatrix: BitMatrix = qrCodeWriter.encode(data, BarcodeFormat.QR_CODE, size, size)
    val width = bitMatrix.width
    val height = bitMatrix.height
    // RGB_565 has no alpha channel, which is enough since every pixel is set to opaque black or
    // white.
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
    for (x in 0 until width) {
        for (y in 0 until height) {
            // A set module becomes black and an unset one white, so a 200 by 200 matrix means
            // 40,000 setPixel calls.
            bitmap.setPixel(x, y, if (bitMatrix[x, y]) android.graphics.Color.BLACK else android.graphics.Color.WHITE)
        }
    }
    return bitmap
}
