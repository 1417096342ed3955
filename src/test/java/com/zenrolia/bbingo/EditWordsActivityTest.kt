/*
 * Robolectric tests for the word editor. The rule launches EditWordsActivity, and a local
 * HttpServer serves stubs/words.txt and counts its requests. serve points the bbingo.words.url
 * system property at a path on that server before an import is confirmed. The tests drive the UI
 * through semantics matchers, then check WordsStore, the field's text and the activity's result
 * code.
 */
package com.zenrolia.bbingo

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.espresso.Espresso
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EditWordsActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<EditWordsActivity>()

    /**
     * The path is relative to the JVM's working directory. JUnit builds a new instance for each
     * test, so every test gets its own server, port and zeroed counter.
     */
    private val stub = File("stubs/words.txt").readText()
    private var requests = 0

    // The stand-in for the word-list server: stubs/words.txt on 127.0.0.1.
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // Each hit increments requests. A response length of 0 tells HttpServer to send a chunked
        // body, so the stub can be written without knowing its byte count.
        createContext("/words.txt") { exchange ->
            requests++
            exchange.sendResponseHeaders(200, 0)
            exchange.responseBody.use { it.write(stub.toByteArray()) }
        }
        // The server starts while the test object is built, and stopServer releases the port after
        // each test.
        start()
    }

    @After
    fun stopServer() = server.stop(0)

    /**
     * Only /words.txt has a context, so /missing.txt gets the server's default 404.
     */
    private fun serve(path: String) =
        System.setProperty("bbingo.words.url", "http://127.0.0.1:${server.address.port}$path")

    /**
     * onNode requires exactly one match, so the screen must have a single editable field.
     */
    private val field get() = rule.onNode(hasSetTextAction())

    /**
     * EditableText holds the field's current content, not its label.
     */
    private fun text() = field.fetchSemanticsNode().config[SemanticsProperties.EditableText].text

    /**
     * This is the text WordsStore.get falls back to when nothing is saved.
     */
    private fun shipped() = rule.activity.assets.open("words.txt").bufferedReader().readText()

    // The round Refresh button: the lowest clickable node that is neither the field nor the menu.
    private fun confirmImport(ok: Boolean) {
        val buttons = rule.onAllNodes(hasClickAction() and !hasSetTextAction() and !hasContentDescription("Menu"))
        // maxBy throws if no button matches.
        val round = buttons.fetchSemanticsNodes().maxBy { it.boundsInRoot.bottom }
        rule.onNode(SemanticsMatcher("round button") { it.id == round.id }).performClick()
        rule.onNodeWithText("Existing words will be replaced.").assertExists()
        // Cancelling uses a back press, so the dialog must be dismissible that way.
        if (ok) rule.onNodeWithText("OK").performClick() else Espresso.pressBack()
    }

    @Test
    fun backSavesAChangedText() {
        assertEquals(shipped(), text())
        // The activity is captured first so it can still be inspected after back finishes it.
        val activity = rule.activity
        field.performTextReplacement("Eins\nZwei")
        // The unconditional variant does not throw when the back press finishes the activity.
        Espresso.pressBackUnconditionally()
        assertEquals("Eins\nZwei", WordsStore.get(activity))
        assertEquals(RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backWithAnUnchangedTextSavesNothing() {
        val activity = rule.activity
        Espresso.pressBackUnconditionally()
        assertEquals(RESULT_CANCELED, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun clearWordsShowsTheShippedWords() {
        // A saved list is seeded, so clearing has something to remove and get then falls back to
        // the asset.
        WordsStore.set(rule.activity, "Alt")
        rule.onNodeWithContentDescription("Menu").performClick()
        rule.onNodeWithText("Clear Words").performClick()
        assertEquals(shipped(), WordsStore.get(rule.activity))
        assertEquals(shipped(), text())
        assertEquals(RESULT_OK, shadowOf(rule.activity).resultCode)
    }

    @Test
    fun importPutsThirtySortedLinesOfTheListIntoTheField() {
        serve("/words.txt")
        confirmImport(ok = false)
        // A cancelled dialog must not reach the server.
        assertEquals(0, requests)
        confirmImport(ok = true)
        // Polls for up to 10 000 ms until the field no longer shows the shipped text.
        rule.waitUntil(10_000) { text() != shipped() }
        val lines = text().split("\n")
        assertEquals(30, lines.size)
        assertEquals(lines.sorted(), lines)
        // This checks that every line comes from the stub, not that the lines are distinct.
        assertTrue(stub.split("\n").containsAll(lines))
        assertEquals(RESULT_OK, shadowOf(rule.activity).resultCode)
    }

    @Test
    fun failedImportShowsTheSnackbar() {
        serve("/missing.txt")
        confirmImport(ok = true)
        // The match is on a substring because the message continues after the colon.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Download failed: ", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("OK").assertExists()
        // A failed download leaves the field unchanged.
        assertEquals(shipped(), text())
    }
}
