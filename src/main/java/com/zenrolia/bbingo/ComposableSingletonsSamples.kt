package com.zenrolia.bbingo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlin.random.Random

/**
 * lambda_1 and lambda_3 (likewise lambda_2 and lambda_4) render identical text but are separate
 * objects.
 */
object `ComposableSingletons$SamplesKt` {

    internal var lambda_1: @Composable RowScope.() -> Unit = {
        Text(text = "A")
    }

    internal var lambda_2: @Composable RowScope.() -> Unit = {
        Text(text = "B")
    }

    internal var lambda_3: @Composable RowScope.() -> Unit = {
        Text(text = "A")
    }

    internal var lambda_4: @Composable RowScope.() -> Unit = {
        Text(text = "B")
    }

    internal var lambda_5: @Composable () -> Unit = {
        Text(text = "Enter some text")
    }

    internal var lambda_6: @Composable RowScope.() -> Unit = {
        Text(text = "Add")
    }

    /**
     * The grid cell below ignores its index and picks a fresh color each recomposition, so a cell
     * scrolled back into view may change color.
     */
    // grid cell: a 100dp square filled with a random opaque color
    internal var lambda_7: @Composable LazyGridItemScope.(Int) -> Unit = {
        fun randomColor() = Color(Random.nextInt(256), Random.nextInt(256), Random.nextInt(256))
        Box(modifier = Modifier.size(100.dp).background(randomColor()))
    }
}
