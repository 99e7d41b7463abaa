/*
 * Draws the interface form as a column of outlined text fields. Each field calls onFormChange with
 * a copy of the form that carries the new text, so the caller owns the state and this form keeps
 * none of its own. The error strings on the form set each field's error look and its supporting
 * text.
 */
@file:JvmName("SheetContent")
@file:JvmMultifileClass

package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The interface editor's form (ComposeLambdaContent 0): the name and the fields of the kind being
 * edited, each with its error text; every edit hands a changed copy of the form on. Messages show
 * in the snackbar host below.
 */
@Composable
fun contactSheet(form: ContactListState, onFormChange: (ContactListState) -> Unit, snackbarHostState: SnackbarHostState) {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        FormField("Name", form.name, form.nameError) { onFormChange(form.copy(name = it)) }
        // form.type takes the same type ids that InterfaceConfig stores. An id that matches no
        // branch leaves only the name field on screen.
        when (form.type) {
            "AutoInterface" -> FormField("Group ID", form.groupId, null) { onFormChange(form.copy(groupId = it)) }
            "TCPClient" -> {
                FormField("Host", form.targetHost, form.targetHostError) { onFormChange(form.copy(targetHost = it)) }
                FormField("Port", form.targetPort, form.targetPortError) { onFormChange(form.copy(targetPort = it)) }
            }
            "TCPServer", "UDP" -> {
                // TCPServer and UDP share these two fields, since both configs store listen_ip and
                // listen_port.
                FormField("Listen IP", form.listenIp, null) { onFormChange(form.copy(listenIp = it)) }
                FormField("Listen port", form.listenPort, form.listenPortError) { onFormChange(form.copy(listenPort = it)) }
            }
            "AndroidBLE" -> {
                FormField("Device name", form.deviceName, form.deviceNameError) { onFormChange(form.copy(deviceName = it)) }
                FormField("Max connections", form.maxConnections, form.maxConnectionsError) { onFormChange(form.copy(maxConnections = it)) }
            }
            "RNode" -> {
                // Connection mode, TCP host and TCP port have no field here. form.copy carries
                // them over unchanged on every edit.
                FormField("Device", form.targetDeviceName, null) { onFormChange(form.copy(targetDeviceName = it)) }
                FormField("Frequency", form.frequency, form.frequencyError) { onFormChange(form.copy(frequency = it)) }
                FormField("Bandwidth", form.bandwidth, form.bandwidthError) { onFormChange(form.copy(bandwidth = it)) }
                FormField("TX power", form.txPower, form.txPowerError) { onFormChange(form.copy(txPower = it)) }
                FormField("Spreading factor", form.spreadingFactor, form.spreadingFactorError) { onFormChange(form.copy(spreadingFactor = it)) }
                // Coding rate passes null, like Group ID and Listen IP, so these fields never show
                // an error.
                FormField("Coding rate", form.codingRate, null) { onFormChange(form.copy(codingRate = it)) }
            }
        }
        // The snackbar host sits inside the column, after the fields, so its messages appear under
        // the last field.
        SnackbarHost(snackbarHostState)
    }
}

@Composable
private fun FormField(label: String, value: String, error: String?, onChange: (String) -> Unit) {
    // isError depends only on whether an error string is present. supportingText is null without
    // one, so no empty helper line is drawn.
    OutlinedTextField(
        value,
        onChange,
        label = { Text(label) },
        isError = error != null,
        supportingText = error?.let { { Text(it) } },
    )
}
