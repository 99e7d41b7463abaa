/*
 * Draws the page browser in Compose from the state a BrowserViewModel exposes. show collects the
 * view model's status and pageRequest flows, starts navigation whenever its arguments change, and
 * forwards conversation events to the caller. It then draws the address bar, the download block
 * and one of three page states. PageContent walks the document's sections and calls itself for
 * partials. Link and Field send taps and edits back to the same view model through navigateToLink
 * and cachePage.
 */
@file:JvmName("SheetContent")
@file:JvmMultifileClass

package unnamed

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp

/**
 * The page browser: opens path on the node destinationHash, shows the page with its links and
 * fields, the partials, a running download and errors with a retry. Back goes through the
 * browser's history first; an lxmf@ link opens the conversation.
 */
@Composable
fun show(
    destinationHash: String,
    path: String,
    onBack: ActionCallback2,
    onOpenConversation: ArgCallback,
    browserViewModel: BrowserViewModel?,
) {
    // When the caller passes no view model, one comes from graphViewModel; either way every child
    // below works on this one instance.
    val vm = browserViewModel ?: graphViewModel<BrowserViewModel>()
    val status by vm.status.collectAsState()
    val download by vm.pageRequest.collectAsState()
    // Keyed on both arguments, so a new destination or path cancels the running effect and
    // navigates again, while recompositions with the same pair do not reload.
    LaunchedEffect(destinationHash, path) { vm.navigate(destinationHash, path) }
    // Collected once per view model for as long as the screen stays composed; events other than
    // OpenConversationEvent are ignored here.
    LaunchedEffect(vm) {
        vm.events.collect { if (it is OpenConversationEvent) onOpenConversation.invoke(it.destinationHash) }
    }
    // Back goes back in the browser's history, else leaves (MultiTask 17); its first branch, closing an
    // open menu, stays idle: this browser shows no menu.
    val menuOpen = remember { mutableStateOf(false) }
    // Remembered so that every back press across recompositions hands MultiTask the same
    // StopSession.
    val session = remember { StopSession() }
    BackHandler { MultiTask(session, vm, onBack, menuOpen, 17).run() }
    // The address bar: its Go (MultiActionLambda 9) opens "node:/path" (the node's index without a
    // path) or an lxmf@ link, and closes the bar.
    val showUrlBar = remember { mutableStateOf<Any?>(false) }
    // Holds a TextFieldValue rather than a String because that type carries a selection along with
    // the text.
    val urlInput = remember { mutableStateOf<Any?>(TextFieldValue("")) }
    val urlFocused = remember { mutableStateOf<Any?>(false) }
    val focusManager = LocalFocusManager.current
    // A downloaded file is kept where the user picks (the system's file picker), with the node's bytes.
    val context = LocalContext.current
    // The bytes are read from the download state when the picker returns. A cancelled picker gives
    // a null uri and nothing is written. use closes the stream even if write throws.
    val saveFile = rememberLauncherForActivityResult(remember { ActivityResultContracts.CreateDocument("application/octet-stream") }) { uri ->
        val bytes = (download as Holder).fileData
        if (uri != null && bytes != null) context.contentResolver.openOutputStream(uri)?.use { it.write(bytes) }
    }
    // One scrolling column holds everything, so a long page scrolls together with the address bar
    // and download block above it.
    Column(Modifier.fillMaxSize().padding(8.dp).verticalScroll(rememberScrollState())) {
        TextButton(onClick = { showUrlBar.value = true }) { Text("Go to address") }
        if (showUrlBar.value == true) {
            val go = MultiActionLambda(vm, focusManager, urlInput, showUrlBar, 9)
            // Focused, the bar shows the page's own address, selected (LambdaDispatcher 29).
            val here = (status as? LoadedStatus)?.let { "${it.destination}:${it.path}" }
            @Suppress("UNCHECKED_CAST")
            val onFocus = LambdaDispatcher(here, urlFocused, urlInput, 29) as (FocusState) -> Unit
            // singleLine keeps Enter from adding a newline, so the keyboard's Go action is what
            // submits the address.
            OutlinedTextField(urlInput.value as TextFieldValue, { urlInput.value = it }, Modifier.onFocusChanged(onFocus), label = { Text("Address") }, singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Go), keyboardActions = KeyboardActions(onGo = { go.invoke(this) }))
        }
        (download as Holder).let { file ->
            if (file.isDownloading) {
                Text("Downloading ${file.existingFilename}")
                // progress is passed as a lambda, so the bar reads the current value each time it
                // draws.
                LinearProgressIndicator(progress = { file.progress })
            }
            file.errorMessage?.let { Text("Download failed: $it") }
            // Save is offered whenever bytes exist, even next to an error line. The suggested name
            // falls back to download when no filename is known.
            if (file.fileData != null) {
                Text("Downloaded ${file.existingFilename} (${file.result} bytes)")
                Button(onClick = { saveFile.launch(file.existingFilename ?: "download") }) { Text("Save") }
            }
        }
        // Any other status draws nothing below the download block.
        when (val page = status) {
            is LoadingStatus -> {
                Text(page.message)
                LinearProgressIndicator()
            }
            is PageError -> {
                Text(page.message)
                // Retry uses the view model's pending destination and path, not show's arguments,
                // so it repeats the last navigation the view model attempted.
                Button(onClick = { vm.navigate(vm.pendingDestination, vm.pendingPath) }) { Text("Retry") }
            }
            is LoadedStatus -> PageContent(vm, page.document)
            else -> {}
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun PageContent(vm: BrowserViewModel, document: PageDocument) {
    val fields by vm.pages.collectAsState()
    // Only entries of this map that are PartialState are considered when a partial element is
    // drawn.
    val partials by vm.getPageController().linkStates.flow.collectAsState()
    for (section in document.sections) {
        section.heading?.let { Text(it, fontWeight = FontWeight.Bold) }
        FlowRow {
            for (element in section.elements) {
                when (element) {
                    is TextElement -> Text(element.text, fontWeight = if (element.bold) FontWeight.Bold else null)
                    is LinkElement -> Link(vm, element)
                    is FieldElement -> Field(vm, element, (fields as Map<*, *>)[element.name]?.toString() ?: "")
                    is PartialElement -> (partials as Map<*, *>).values.filterIsInstance<PartialState>()
                        .firstOrNull { it.path == element.path && it.partialId == element.partialId }
                        ?.document?.let { PageContent(vm, it) }
                    is Divider -> HorizontalDivider()
                    is LineBreak -> Text("\n")
                }
            }
        }
    }
}

/**
 * A link of the page: its label carries where it leads (a "link" annotation: the url, then its
 * fields after the unit separator), and a tap on it follows that (LambdaDispatcher 23).
 */
@Composable
private fun Link(vm: BrowserViewModel, link: LinkElement) {
    val context = LocalContext.current
    val text = buildAnnotatedString {
        // The url /a.mu with fields user and pass gives the annotation /a.mu, the separator, then
        // user|pass; with no fields the url is followed by the separator alone.
        pushStringAnnotation("link", link.url + "\u001f" + link.fields.joinToString("|"))
        append(link.label)
        pop()
    }
    val onNavigate = object : SuspendFunction2 {
        // Empty pieces are dropped, so an empty field string yields an empty list instead of one
        // blank name.
        override fun invoke(url: Any?, fields: Any?): Any? = vm.navigateToLink(url as String, (fields as String).split('|').filter { it.isNotEmpty() })
    }
    TextButton(onClick = { LambdaDispatcher(text, onNavigate, context, 23).invoke(0) }) { Text(text) }
}

/**
 * Draws one input by its kind and stores every edit through cachePage under the field's name.
 * value is the stored string, empty when there is none.
 */
@Composable
private fun Field(vm: BrowserViewModel, field: FieldElement, value: String) {
    // Checkboxes keep the checked options as one comma-separated value (LambdaDispatcher 24 edits it).
    val options = value.split(',').filter { it.isNotEmpty() }
    // The whole field map is collected here, not just this field's value, because the checkbox
    // handler receives the map.
    val fields by vm.pages.collectAsState()
    val setField = object : SuspendFunction2 {
        override fun invoke(name: Any?, fieldValue: Any?): Any? = vm.cachePage(name as String, fieldValue as String)
    }
    // CHECKBOX and RADIO get their own controls. Every other kind is a text field, masked only for
    // PASSWORD.
    when (field.kind) {
        @Suppress("UNCHECKED_CAST")
        FieldKind.CHECKBOX -> Checkbox(field.option in options, onCheckedChange = LambdaDispatcher(fields, field, setField, 24) as (Boolean) -> Unit)
        // Radio buttons sharing a name form a group. Choosing one stores its option as the name's
        // value, so value == option marks the selected button. option!! throws for a radio element
        // without an option.
        FieldKind.RADIO -> RadioButton(value == field.option, onClick = { vm.cachePage(field.name, field.option!!) })
        else -> OutlinedTextField(value, { vm.cachePage(field.name, it) }, label = { Text(field.name) },
            visualTransformation = if (field.kind == FieldKind.PASSWORD) PasswordVisualTransformation() else androidx.compose.ui.text.input.VisualTransformation.None)
    }
    // The label is drawn after the control, and only when it is not empty.
    if (field.label.isNotEmpty()) Text(field.label)
}
