package com.aldavia.prodotatracker.ui.home

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Loading dialog: a spinner beside one line of text. setLoadingText must be called before show()
 * for the text to be used.
 */
class MyProgressDialog(context: Context) : Dialog(context) {

    var loadingText = "Loading Please Wait"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val layout = LinearLayout(context)
        layout.gravity = Gravity.CENTER_VERTICAL
        layout.setPadding(48, 48, 48, 48)
        layout.addView(ProgressBar(context))
        val textView = TextView(context)
        textView.text = loadingText
        textView.setPadding(32, 0, 0, 0)
        layout.addView(textView)
        setContentView(layout)
    }
}
