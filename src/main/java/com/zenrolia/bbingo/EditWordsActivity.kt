/*
 * Lets the user edit the word list kept by WordsStore in a Compose text field, and can replace the
 * text with a random selection downloaded over HTTP. EditWordsScreen holds the screen state: the
 * field contents, the download flag, and the menu and dialog flags. The back arrow and system back
 * both go to saveWords, which stores changed text and closes the activity. The overflow menu
 * clears the store, and the floating button goes through ConfirmImportDialog to fetchRemoteWords.
 * Downloaded words only fill the field and reach WordsStore when the user leaves through
 * saveWords.
 */
package com.zenrolia.bbingo

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import theme.AppTheme

/**
 * Sets RESULT_OK whenever the words are cleared, imported or saved with changes, so the caller can
 * tell the list may differ.
 */
class EditWordsActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            EditWordsScreen()
        }
    }

    /**
     * OK runs onClick and then onDismiss, so the dialog closes as soon as the import starts.
     * Tapping outside only dismisses it, and there is no cancel button.
     */
    @Composable
    fun ConfirmImportDialog(onClick: () -> Unit, onDismiss: () -> Unit) {
        AlertDialog(
            onDismissRequest = { onDismiss() },
            confirmButton = {
                TextButton(onClick = {
                    onClick()
                    onDismiss()
                }) { Text("OK") }
            },
            text = { Text("Existing words will be replaced.") }
        )
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun EditWordsScreen() {
        val context = LocalContext.current
        val coroutineScope = rememberCoroutineScope()
        val snackbarHostState = remember { SnackbarHostState() }
        // The field is seeded once from the stored words; later store changes reach it only
        // through explicit setTextAndPlaceCursorAtEnd calls.
        val textState = rememberTextFieldState(WordsStore.get(context))
        // Controls the progress indicator shown over the text field while an import runs.
        var isDownloading by remember { mutableStateOf(false) }
        var menuExpanded by remember { mutableStateOf(false) }
        var showConfirmImport by remember { mutableStateOf(false) }

        AppTheme {
            Surface {
                Scaffold(
                    topBar = {
                        TopAppBar(
                            title = { Text("Edit Words") },
                            navigationIcon = {
                                IconButton(onClick = { saveWords(context, textState.text) }) {
                                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                                }
                                // Leaving the screen stores the edited words
                                BackHandler { saveWords(context, textState.text) }
                            },
                            actions = {
                                IconButton(onClick = { menuExpanded = !menuExpanded }) {
                                    Icon(Icons.Default.MoreVert, contentDescription = stringResource(R.string.menu))
                                    // The menu is placed inside the icon button's content and
                                    // opens or closes with each tap on that button.
                                    DropdownMenu(expanded = menuExpanded, onDismissRequest = { menuExpanded = false }) {
                                        // The field is reloaded from the store after clearing, so
                                        // it shows whatever WordsStore.get returns once cleared
                                        // rather than an assumed empty string.
                                        DropdownMenuItem(text = { Text("Clear Words") }, onClick = {
                                            WordsStore.clear(context)
                                            textState.setTextAndPlaceCursorAtEnd(WordsStore.get(context))
                                            setResult(RESULT_OK)
                                        })
                                    }
                                }
                            }
                        )
                    },
                    snackbarHost = { SnackbarHost(snackbarHostState) },
                    floatingActionButton = {
                        FloatingActionButton(onClick = { showConfirmImport = true }, shape = CircleShape) {
                            Icon(Icons.Default.Refresh, contentDescription = null)
                        }
                    }
                ) { padding ->
                    Column(
                        modifier = Modifier
                            .padding(padding)
                    ) {
                        // The dialog stays composed while this flag is true; its onDismiss resets
                        // the flag.
                        if (showConfirmImport) {
                            ConfirmImportDialog(
                                onClick = {
                                    isDownloading = true
                                    coroutineScope.launch {
                                        // A successful download replaces the field text and sets
                                        // RESULT_OK, but the store itself is written only later by
                                        // saveWords.
                                        try {
                                            val words = fetchRemoteWords()
                                            textState.setTextAndPlaceCursorAtEnd(words)
                                            setResult(RESULT_OK)
                                        } catch (e: Exception) {
                                            // Any exception, such as a network or parse failure,
                                            // leaves the text unchanged and shows its message in a
                                            // snackbar with an OK action.
                                            snackbarHostState.showSnackbar(
                                                getString(R.string.download_failed, e.localizedMessage),
                                                getString(android.R.string.ok)
                                            )
                                        } finally {
                                            // Runs on both success and failure, so the spinner
                                            // never stays visible after the request ends.
                                            isDownloading = false
                                        }
                                    }
                                },
                                onDismiss = { showConfirmImport = false }
                            )
                        }

                        // The Box centres the spinner on top of the text field.
                        Box(contentAlignment = Alignment.Center) {
                            TextField(
                                state = textState,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(5.dp)
                                    .imePadding()
                            )

                            androidx.compose.animation.AnimatedVisibility(visible = isDownloading) {
                                CircularProgressIndicator()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes only when the text differs from the stored value, and it always finishes the
     * activity. For example, if the stored value is "a\nb" and the text is "a\nb", nothing is
     * written and no result is set here. A result set earlier by a clear or an import still
     * stands.
     */
    fun saveWords(context: Context, text: CharSequence) {
        if (text.toString() != WordsStore.get(context)) {
            WordsStore.set(context, text.toString())
            setResult(RESULT_OK)
        }
        finish()
    }

    // Downloads the buzzword list and returns a selection of 30 words, one per line
    suspend fun fetchRemoteWords(): String = withContext(Dispatchers.IO) {
        // The source can be overridden through the bbingo.words.url system property; otherwise the
        // built-in default is used.
        val url = System.getProperty("bbingo.words.url", "https://raw.githubusercontent.com/example-user/buzzword-list/master/rockme.txt")
        // Runs on the IO dispatcher and reads the whole response into memory; use closes the
        // reader even if reading throws.
        val text = URL(url)
            .openConnection().getInputStream().bufferedReader().use { it.readText() }
        // The text is trimmed, split into lines, shuffled, cut to at most 30 lines, sorted
        // alphabetically and joined with newlines. A 100-line list yields 30 random lines in
        // sorted order. A 10-line list yields all 10 lines, sorted. Blank lines in the middle of
        // the list are kept.
        text.trim().lines().shuffled().take(30).sorted().joinToString("\n")
    }
}
