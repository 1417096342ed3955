/*
 * Shows a grid of shuffled words as bingo buttons and lets the user mark cells until a winning
 * pattern appears. onCreate reads the stored text, splits it into lines and shuffles it once. It
 * then hands the list to mainContent, which wraps BingoField in the theme and a scaffold with a
 * top bar. BingoField keeps an immutable Bingo value as saveable state and replaces it with a
 * toggled copy on each tap. After each tap it recomputes a flag that shows YouWonBingoAlert, whose
 * buttons and title come from the top-level helpers.
 */
package com.zenrolia.bbingo

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import theme.AppTheme

// The top bar's Refresh action opens the word editor. A saved change starts the activity anew, so
// the board is dealt from the stored words: recreate() would restore the old board.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun mainContent(words: List<String>, activity: MainActivity) {
    // The callback acts only on RESULT_OK, so cancelling the editor leaves the current board and
    // its marks untouched. Relaunching activity.intent keeps whatever extras started this screen.
    val editWords = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            activity.finish()
            activity.startActivity(activity.intent)
        }
    }
    AppTheme {
        Scaffold(topBar = {
            TopAppBar(title = `ComposableSingletons$MainActivityKt`.lambda_1, actions = {
                IconButton(
                    onClick = { editWords.launch(Intent(activity, EditWordsActivity::class.java)) },
                    content = `ComposableSingletons$MainActivityKt`.lambda_2
                )
            })
        }) { padding ->
            Box(Modifier.padding(padding)) { activity.BingoField(words) }
        }
    }
}

/**
 * The confirm button reuses onDismiss, so tapping it and tapping outside the dialog both clear the
 * same flag.
 */
@Composable
fun bingoAlertConfirm(onDismiss: () -> Unit) {
    Button(onClick = onDismiss, content = `ComposableSingletons$MainActivityKt`.lambda_3)
}

@Composable
fun bingoAlertTitle(bitmap: ImageBitmap) {
    Image(bitmap = bitmap, contentDescription = null)
}

val bingoAlertText: @Composable () -> Unit
    get() = `ComposableSingletons$MainActivityKt`.lambda_4

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The shuffle runs on every onCreate, so each fresh start gets a new word order.
        val words = loadWords().shuffled()
        setContent { mainContent(words,this) }
    }

    private fun loadWords(): List<String> {
        // Empty stored text still yields one entry, because "".lines() returns a single empty
        // string.
        val text = WordsStore.get(this)
        // Trimmed so a trailing newline adds no empty entry; lines() also splits "\r\n" and "\r".
        return text.trim().lines()
    }


    @Composable
    fun BingoField(words: List<String>) {
        Log.d("bingo", "Update BingoField")
        // Keyed on words, so a different list builds a new Bingo. rememberSaveable lets the marked
        // board survive a configuration change.
        var bingo by rememberSaveable(words) { mutableStateOf(Bingo(words)) }
        // Starting from bingo.isBingo() means a board restored in a winning state shows the alert
        // again.
        var bingoAlert by rememberSaveable { mutableStateOf(bingo.isBingo()) }

        Column(Modifier.fillMaxSize()) {
            if (bingoAlert) {
                YouWonBingoAlert(onDismiss = { bingoAlert = false })
            }
            // Each row and cell gets weight 1f, so the numBingo by numBingo grid divides the
            // screen evenly whatever the word lengths.
            for (row in 0 until numBingo) {
                Row(Modifier.weight(1f).fillMaxWidth()) {
                    for (col in 0 until numBingo) {
                        // word takes (col, row), while selected is indexed [row][col]; swapping
                        // either one mirrors the board along its diagonal.
                        val word = bingo.word(col, row)
                        val isSelected = bingo.selected[row][col]
                        // Assigning a new copy is what triggers recomposition. The flag is then
                        // set from the new board, so undoing a winning cell hides the alert. A tap
                        // that still leaves a bingo shows a dismissed alert again.
                        BingoButton(word, isSelected, { bingo = bingo.copyAndToggleSelected(col,row)  ; bingoAlert = bingo.isBingo()},
                            Modifier.weight(1f).fillMaxHeight().padding(2.dp))
                    }
                }
            }
        }
    }

    @Composable
    fun BingoButton(word: String, isSelected: Boolean, onClick: () -> Unit, modifier:Modifier) {
        Log.d("bingo","Update BingoButton " +word)
        val shape = RoundedCornerShape(10.dp)
        // Marked cells use the solid primary button colors and unmarked ones the tonal variant.
        val colors = if (isSelected)  ButtonDefaults.buttonColors() else ButtonDefaults.filledTonalButtonColors()
        Button(onClick = onClick, modifier, shape= shape, colors = colors, contentPadding = PaddingValues(3.dp)) {
            // Automatic hyphenation lets long words break inside the narrow cells instead of
            // overflowing them.
            Text(word, textAlign = TextAlign.Center, style = TextStyle.Default.copy(hyphens = Hyphens.Auto))
        }
    }

    @Composable
    fun YouWonBingoAlert(onDismiss: () -> Unit) {
        // remember keeps the icon-to-bitmap conversion from repeating on each recomposition while
        // the dialog stays shown.
        val bitmap = remember { applicationInfo.loadIcon(packageManager).toBitmap(config = Bitmap.Config.ARGB_8888).asImageBitmap() }
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = { bingoAlertConfirm(onDismiss) },
            title = { bingoAlertTitle(bitmap) },
            text = bingoAlertText
            )
    }

    @Preview(showBackground = true)
    @Composable
    private fun BingoPreview() {
        // The preview passes only three words, so it shows the layout with a short list and not a
        // full board.
        BingoField(listOf("A", "B", "C"))
    }

}
