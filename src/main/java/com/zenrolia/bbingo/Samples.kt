/*
 * Sample Compose screens that each show one technique: centered lazy lists, modifier order, width
 * fractions versus row weights, state passed up through a callback, a classic Android view inside
 * Compose, and an adaptive grid. Each composable stands alone except State and AddText. AddText
 * keeps the text being typed and hands it to State through onAdd. State then appends it to its
 * remembered list, so the LazyColumn recomposes with the new row.
 */
package com.zenrolia.bbingo

import android.widget.ImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun HelloWorlds() {
    val texts = listOf("Hallo Welt!", "Hello World!", "Bonjour le monde!")
    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Emits one Hello row per string, three rows here.
        items(texts) {
            Hello(it)
        }
    }
}

@Composable
fun Hello(hello: String) {
    Text(
        text = hello,
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center
    )
}

@Composable
fun SamplePadding() {
    Column(modifier = Modifier.fillMaxWidth()) {
        // Padding comes before background, so the red fills only the area inside the 20dp padding,
        // just around the letter.
        Text("A",
            modifier = Modifier
                .padding(20.dp)
                .background(Color.Red))
        // Background comes before padding, so the red also covers the 20dp padding and gives a
        // larger red box.
        Text("B",
            modifier = Modifier
                .background(Color.Red)
                .padding(20.dp))
    }
}

@Composable
fun SampleModifiers() {
    Column {
        Row(modifier = Modifier.fillMaxWidth()) {
            // In a Row, each child without a weight is measured against the width still left. On a
            // 400dp row this button gets 200dp and the next one gets half of the remaining 200dp,
            // which is 100dp.
            Button(
                onClick = { },
                modifier = Modifier.fillMaxWidth(fraction = 0.5f),
                content = `ComposableSingletons$SamplesKt`.lambda_1
            )
            // The red border shows the second button's real, narrower bounds.
            Button(
                onClick = { },
                modifier = Modifier
                    .fillMaxWidth(fraction = 0.5f)
                    .border(BorderStroke(1.dp, Color.Red)),
                content = `ComposableSingletons$SamplesKt`.lambda_2
            )
        }

        Row(modifier = Modifier.fillMaxWidth()) {
            // Equal weights split the row evenly, so a 400dp row gives 200dp to each button.
            Button(
                onClick = { },
                modifier = Modifier.weight(1f),
                content = `ComposableSingletons$SamplesKt`.lambda_3
            )
            Button(
                onClick = { },
                modifier = Modifier.weight(1f),
                content = `ComposableSingletons$SamplesKt`.lambda_4
            )
        }
    }

}

@Composable
fun SampleList() {
    // The range 0..100 is inclusive, giving 101 strings from "0" to "100".
    val elements = (0..100).map { it.toString() }
    LazyColumn {
        items(elements) {
            Text(it)
        }
    }
}

@Composable
fun State() {
    // Assigning a new list to value, rather than mutating the old one, is what triggers
    // recomposition.
    val texts = remember { mutableStateOf(listOf("A")) }
    LazyColumn {
        items(texts.value) {
            Text(it)
        }
        item {
            // send update action from child Composable
            AddText {
                // Builds a new list, and empty or duplicate strings are appended as they are.
                text -> texts.value = texts.value + text
            }
        }
    }
}

/*
    onAdd: (String) -> Unit  is a function as a parameter
 */
@Composable
fun AddText(onAdd: (String) -> Unit) {
    // The typed text stays local, and the parent sees it only when the button calls onAdd.
    var text by remember { mutableStateOf("") }
    Column {
        TextField(
            value = text,
            onValueChange = { text = it },
            label = `ComposableSingletons$SamplesKt`.lambda_5
        )
        // The field is not cleared after the button is pressed, so pressing twice adds the same
        // text twice.
        Text("The text is " + text)
        // Callback passes control back to the parent
        Button(onClick = { onAdd(text) }, content = `ComposableSingletons$SamplesKt`.lambda_6)
    }
}

@Composable
fun LegacyView() {
    val image = R.mipmap.ic_launcher_foreground

    // The factory creates the ImageView once, and update then sets the image on it.
    AndroidView(
        factory = { ctx ->
            // here you can simply instantiate field view or make internal processing with XML layout
            ImageView(ctx)
        },
        modifier = Modifier.size(100.dp),
        update = { imageView ->
            imageView.setImageResource(image)
        })
}

@Composable
fun RandomColorGrid() {
    // Adaptive fits as many columns of at least 100dp as will fit, so a 350dp width gives three
    // columns of about 116dp.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(minSize = 100.dp),
        modifier = Modifier.fillMaxSize()
    ) {
        // itemContent is called once for each index from 0 to 19.
        items(20, itemContent = `ComposableSingletons$SamplesKt`.lambda_7)
    }
}
