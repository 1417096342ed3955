/*
 * Robolectric tests for the sample composables, each set as content on a plain ComponentActivity.
 * They look nodes up by text, click and scroll actions to check what is shown, and check the one
 * view-based sample through the View tree and its drawable's resource id.
 */
package com.zenrolia.bbingo

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SamplesTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * hasText matches the whole text exactly, and leaving out the field and the buttons leaves
     * only the listed entries.
     */
    private fun listed(text: String) = rule.onAllNodes(hasText(text) and !hasSetTextAction() and !hasClickAction())

    @Test
    fun stateAppendsTheTypedTextAndAnEmptyOne() {
        rule.setContent { State() }
        rule.onNodeWithText("Enter some text").assertExists()
        // performTextInput types into the field, and the label below it must echo the text.
        rule.onNode(hasSetTextAction()).performTextInput("Neu")
        rule.onNodeWithText("The text is Neu").assertExists()
        rule.onNodeWithText("Add").performClick()
        listed("Neu").assertCountEquals(1)
        rule.onNode(hasSetTextAction()).performTextClearance()
        rule.onNodeWithText("Add").performClick()
        // Adding with a cleared field must still append an entry, one with empty text.
        listed("").assertCountEquals(1)
    }

    @Test
    fun sampleModifiersShowsFourButtons() {
        rule.setContent { SampleModifiers() }
        // Each letter appears on two clickable nodes.
        rule.onAllNodes(hasText("A") and hasClickAction()).assertCountEquals(2)
        rule.onAllNodes(hasText("B") and hasClickAction()).assertCountEquals(2)
    }

    @Test
    fun helloWorldsGreetsThreeTimes() {
        rule.setContent { HelloWorlds() }
        listOf("Hallo Welt!", "Hello World!", "Bonjour le monde!").forEach { rule.onNodeWithText(it).assertExists() }
    }

    @Test
    fun sampleListReachesOneHundred() {
        rule.setContent { SampleList() }
        // A scroll-to-index action marks a lazy list, so the 100 item only exists once scrolled
        // to.
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("100"))
        rule.onNodeWithText("100").assertExists()
    }

    @Test
    fun samplePaddingShowsAAndB() {
        rule.setContent { SamplePadding() }
        rule.onAllNodesWithText("A").assertCountEquals(1)
        rule.onAllNodesWithText("B").assertCountEquals(1)
    }

    @Test
    fun legacyViewShowsTheLauncherForeground() {
        rule.setContent { LegacyView() }
        rule.waitForIdle()
        // A depth-first search returns the first ImageView found in the View tree, or null.
        fun find(view: View): ImageView? = view as? ImageView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        val image = find(rule.activity.window.decorView) ?: error("no ImageView")
        // The Robolectric drawable shadow records which resource the image was loaded from.
        assertEquals(R.mipmap.ic_launcher_foreground, shadowOf(image.drawable).createdFromResId)
    }

    @Test
    fun randomColorGridHasTwentyCells() {
        rule.setContent { RandomColorGrid() }
        // No cell shows the text 0.
        rule.onNodeWithText("0").assertDoesNotExist()
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(19)
        // Index 19 scrolls but 20 is rejected, which fixes the item count at exactly 20.
        assertThrows(IllegalArgumentException::class.java) { rule.onNode(hasScrollToIndexAction()).performScrollToIndex(20) }
    }
}
