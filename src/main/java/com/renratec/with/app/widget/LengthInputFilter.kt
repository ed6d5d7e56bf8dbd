package com.renratec.with.app.widget

import android.text.InputFilter

/** Keeps an input to at most [max] characters. */
class LengthInputFilter(max: Int) : InputFilter.LengthFilter(max)
