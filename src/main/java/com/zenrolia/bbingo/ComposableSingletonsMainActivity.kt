/*
 * Holds four fixed composable lambdas (a title, a refresh icon, an OK label and a win message),
 * each in a mutable internal field that callers can reuse.
 */
package com.zenrolia.bbingo

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object `ComposableSingletons$MainActivityKt` {

    internal var lambda_1: @Composable () -> Unit = {
        Text("B-Bingo")
    }

    internal var lambda_2: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Refresh,
            contentDescription = "Refresh"
        )
    }

    /**
     * The RowScope receiver means this lambda can only be passed where Row-scoped content is
     * expected.
     */
    internal var lambda_3: @Composable RowScope.() -> Unit = {
        Text(text = "OK")
    }

    /**
     * Takes its text style from the enclosing MaterialTheme's titleMedium.
     */
    internal var lambda_4: @Composable () -> Unit = {
        Text(
            text = "\uD83C\uDF89 Sie haben gewonnen!",
            style = MaterialTheme.typography.titleMedium
        )
    }
}
