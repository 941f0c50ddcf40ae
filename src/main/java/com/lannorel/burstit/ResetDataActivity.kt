/*
 * Shows a two-button screen, records the choice as a boolean result on a shared intent, and closes
 * itself after the click.
 */
package com.lannorel.burstit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button

// Asks whether to reset data and returns the answer to the caller in the "mResetData" extra
class ResetDataActivity : Activity(), View.OnClickListener {
    lateinit var mYesButton: Button
    lateinit var mNoButton: Button
    /**
     * Reused for either answer; putExtra replaces any earlier "mResetData" value, so only the last
     * choice is sent.
     */
    var resultIntent = Intent()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_resetdata)
        mYesButton = findViewById<View>(R.id.b_yes) as Button
        mYesButton.setOnClickListener(this)
        mNoButton = findViewById<View>(R.id.b_no) as Button
        mNoButton.setOnClickListener(this)
    }

    /**
     * Matches the clicked view by identity against the two stored buttons; any other view sets no
     * result, leaving the default canceled result.
     */
    override fun onClick(v: View) {
        when (v){
        mYesButton -> {
            resultIntent.putExtra("mResetData", true)
            setResult(Activity.RESULT_OK, resultIntent)
        }
        mNoButton -> {
            resultIntent.putExtra("mResetData", false)
            setResult(Activity.RESULT_OK, resultIntent)
        }
        else -> {}
        }
    // Runs after every click, so the screen closes once a choice has been recorded.
    finish()
    }
}
