package com.zenrolia.bbingo

import android.content.Context

/** The word list, one word a line: the edited one in SharedPreferences, else the shipped asset. */
object WordsStore {
    private const val KEY = "words"

    private fun prefs(context: Context) = context.getSharedPreferences(KEY, Context.MODE_PRIVATE)

    fun get(context: Context): String = prefs(context).getString(KEY, null)
        // The whole asset is read into memory and closed by use before splitting.
        ?: context.assets.open("words.txt").bufferedReader().use { it.readText() }

    fun set(context: Context, words: String) = prefs(context).edit().putString(KEY, words).apply()

    fun clear(context: Context) = prefs(context).edit().remove(KEY).apply()
}
