/*
 * Robolectric tests for the board screen, launched through MainActivity. The board is read as the
 * clickable nodes that have text, in tree order. Tests check the first deal, that the deal
 * survives recreation, win detection on tapping, and the restart that follows a RESULT_OK from the
 * editor.
 */
package com.zenrolia.bbingo

import android.app.Activity
import androidx.test.core.app.ActivityScenario
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val won = "\uD83C\uDF89 Sie haben gewonnen!"

    // The board's buttons in row-major order: the only clickable nodes with text.
    private fun cells() = rule.onAllNodes(hasClickAction() and hasText("", substring = true))

    /**
     * Gives one string per cell by joining that node's Text entries.
     */
    private fun cellWords() = cells().fetchSemanticsNodes().map { it.config[SemanticsProperties.Text].joinToString() }

    /**
     * Cells are looked up again for each tap, so every click sees the current tree.
     */
    private fun tap(vararg indexes: Int) = indexes.forEach { cells()[it].performClick() }

    @Test
    fun startsWithTitleAndBoardFromShippedWords() {
        rule.onNodeWithText("B-Bingo").assertExists()
        rule.onNodeWithContentDescription("Refresh").assertExists()
        cells().assertCountEquals(25)
        val shipped = rule.activity.assets.open("words.txt").bufferedReader().readText().split("\n")
        // Only membership is checked, so duplicate words on the board would also pass.
        assertTrue(shipped.containsAll(cellWords()))
    }

    @Test
    fun theBoardSurvivesRecreation() {
        val dealt = cellWords()
        // The same words in the same order are expected afterwards, so the deal must be restored
        // on recreation.
        rule.activityRule.scenario.recreate()
        assertEquals(dealt, cellWords())
    }

    @Test
    fun markingFiveInARowWinsAndTogglingUnmarks() {
        // Indexes 0 to 4 are the first row in row-major order, and the fifth mark completes it.
        tap(0, 1, 2, 3)
        rule.onNodeWithText(won).assertDoesNotExist()
        tap(4)
        rule.onNodeWithText(won).assertExists()
        rule.onNodeWithText("OK").performClick()
        rule.onNodeWithText(won).assertDoesNotExist()
        // Unmarking a cell breaks the line, and marking it again brings the win message back.
        tap(4)
        rule.onNodeWithText(won).assertDoesNotExist()
        tap(4)
        rule.onNodeWithText(won).assertExists()
    }

    @Test
    fun savedWordsAreDealtAfterTheEditorReturnsOk() {
        rule.onNodeWithContentDescription("Refresh").performClick()
        val editor = shadowOf(rule.activity).nextStartedActivityForResult
        assertEquals(EditWordsActivity::class.java.name, editor.intent.component?.className)
        val words = (1..25).map { "Wort $it" }
        // The words are saved before the editor's result is faked, so the restarted activity reads
        // them.
        WordsStore.set(rule.activity, words.joinToString("\n"))
        shadowOf(rule.activity).receiveResult(editor.intent, Activity.RESULT_OK, null)
        val restart = shadowOf(rule.activity).nextStartedActivity
        assertTrue(rule.activity.isFinishing)
        // The old scenario is closed before the restart intent is launched.
        rule.activityRule.scenario.close()
        ActivityScenario.launch<MainActivity>(restart)
        // Compared as sets, so only which words appear is checked, not their positions.
        assertEquals(words.toSet(), cellWords().toSet())
    }
}
