/*
 * Models a 5x5 bingo card whose cells draw words from a list, with marks kept in a grid indexed
 * [y][x]. Toggling a cell returns a new card, and isBingo checks every row, every column and both
 * diagonals.
 */
package com.zenrolia.bbingo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

const val numBingo = 5

@Parcelize
data class Bingo(
    val words: List<String>,
    val selected:  Array<BooleanArray> = Array(numBingo) { BooleanArray(numBingo) }
) : Parcelable {

    // Wraps around the list: with 7 words, cell (2,1) maps to 7 % 7 = 0. An empty list throws on
    // the modulo.
    fun word(x: Int, y: Int) = words[(y * numBingo + x) % words.size]

    // Each row is cloned because copy() alone would share the arrays, letting the toggle alter the
    // original card.
    fun copyAndToggleSelected(x: Int, y: Int): Bingo = copy(
        selected = Array(selected.size) { z -> selected[z].clone() }.apply { this[y][x] = !this[y][x] }
    )

    /* check if there is any row, column, or diagonal with all entries marked as selected */
    fun isBingo(): Boolean =
        (0 until numBingo).any { y -> selected[y].all { it } } ||
        (0 until numBingo).any { x -> selected.all { row -> row[x] } } ||
        (0 until numBingo).all { i -> selected[i][i] } ||
        (0 until numBingo).all { i -> selected[i][numBingo - 1 - i] }

    @Suppress("unused")
    fun alternativeIsAnyRowSelected(): Boolean =
        (0 until numBingo).any { y -> (0 until numBingo).all { x -> selected[y][x] } }
}
