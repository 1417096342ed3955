/*
 * Checks the Bingo board model on the plain JVM. Boards are built by folding copyAndToggleSelected
 * over (x, y) pairs, then win detection, word lookup and toggling are asserted.
 */
package com.zenrolia.bbingo

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class BingoTest {
    /**
     * Each pair is toggled once from a one-word board, so listed cells end up marked unless a pair
     * repeats.
     */
    private fun marked(vararg cells: Pair<Int, Int>) =
        cells.fold(Bingo(listOf("a"))) { bingo, (x, y) -> bingo.copyAndToggleSelected(x, y) }

    @Test
    fun fiveInALineWinAndFourDoNot() {
        assertTrue(marked(*Array(5) { it to 2 }).isBingo())
        assertTrue(marked(*Array(5) { 3 to it }).isBingo())
        assertTrue(marked(*Array(5) { it to it }).isBingo())
        assertTrue(marked(*Array(5) { 4 - it to it }).isBingo())
        assertFalse(marked(*Array(4) { it to 2 }).isBingo())
        // (0, 4) lies on the other diagonal, so five marks still make no line.
        assertFalse(marked(*Array(4) { it to it }, 0 to 4).isBingo())
    }

    @Test
    fun wordsWrapOverAShortList() {
        val bingo = Bingo((0 until 10).map { "w$it" })
        // The expected words match a row-major index y*5+x taken modulo the list size: (0, 2)
        // gives 10, which wraps to w0, and (4, 4) gives 24, which wraps to w4.
        assertEquals("w0", bingo.word(0, 2))
        assertEquals("w4", bingo.word(4, 4))
    }

    @Test
    fun copyAndToggleLeavesTheOriginalUntouched() {
        val original = Bingo(listOf("a"))
        val copy = original.copyAndToggleSelected(1, 3)
        assertTrue(copy.selected[3][1])
        assertFalse(original.selected[3][1])
        assertFalse(copy.copyAndToggleSelected(1, 3).selected[3][1])
    }
}
