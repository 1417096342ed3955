package com.zenrolia.bbingo

import android.app.Activity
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

    private fun cellWords() = cells().fetchSemanticsNodes().map { it.config[SemanticsProperties.Text].joinToString() }

    private fun tap(vararg indexes: Int) = indexes.forEach { cells()[it].performClick() }

    @Test
    fun startsWithTitleAndBoardFromShippedWords() {
        rule.onNodeWithText("B-Bingo").assertExists()
        rule.onNodeWithContentDescription("Refresh").assertExists()
        cells().assertCountEquals(25)
        val shipped = rule.activity.assets.open("words.txt").bufferedReader().readText().split("\n")
        assertTrue(shipped.containsAll(cellWords()))
    }
}
