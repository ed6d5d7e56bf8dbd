// Replacement for JetpackMvvm's view helpers (not served).
package me.hgj.jetpackmvvm.ext.view

import android.widget.TextView

/** The text of a TextView or EditText as a String. */
fun TextView.textString(): String = text.toString()
