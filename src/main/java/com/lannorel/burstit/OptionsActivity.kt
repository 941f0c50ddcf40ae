/*
 * Runs a settings screen whose checkboxes start from the caller's mMusic and mSound extras, each
 * defaulting to on when absent. Resume, main menu and a confirmed reset all leave through
 * returnToGame, which adds the current checkbox states to the shared resultIntent and finishes
 * with RESULT_OK. Any flag put on resultIntent beforehand therefore travels with those states. The
 * reset button only opens ResetDataActivity, and its answer comes back through onActivityResult.
 * Back is not handled here, so it finishes with the activity's default RESULT_CANCELED and no
 * data.
 */
package com.lannorel.burstit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox

// Shows the music and sound settings and returns the player's choice to the caller in the
// "mMusic", "mSound", "mMainMenu" and "mResetData" extras
class OptionsActivity : Activity(), View.OnClickListener {
    lateinit var mMusicBox: CheckBox
    lateinit var mSoundBox: CheckBox
    lateinit var mResumeButton: Button
    lateinit var mMainMenuButton: Button
    lateinit var mResetDataButton: Button
    /**
     * One intent serves the whole screen: flags are added as buttons act, and only returnToGame
     * sends it.
     */
    var resultIntent = Intent()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_options)
        mMusicBox = findViewById<View>(R.id.b_music) as CheckBox
        mMusicBox.isChecked = intent.getBooleanExtra("mMusic", true)
        mSoundBox = findViewById<View>(R.id.b_sound) as CheckBox
        mSoundBox.isChecked = intent.getBooleanExtra("mSound", true)
        mResumeButton = findViewById<View>(R.id.b_resume) as Button
        mResumeButton.setOnClickListener(this)
        mMainMenuButton = findViewById<View>(R.id.b_mainmenu) as Button
        mMainMenuButton.setOnClickListener(this)
        mResetDataButton = findViewById<View>(R.id.b_resetdata) as Button
        mResetDataButton.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v) {
        mResumeButton -> returnToGame()
        mMainMenuButton -> {
            resultIntent.putExtra("mMainMenu", true)
            returnToGame()
        }
        // This does not finish: the options stay open until the reset screen answers.
        mResetDataButton -> startActivityForResult(Intent(this, ResetDataActivity::class.java), REQUEST_RESET)
        else -> {}
        }
    }

    // Yes goes straight back to the game with the reset settings; No leaves the options up
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancel, missing data or a false answer all fall through, leaving the checkboxes and
        // resultIntent untouched.
        if (requestCode == REQUEST_RESET && resultCode == Activity.RESULT_OK &&
                data != null && data.getBooleanExtra("mResetData", false)) {
            mMusicBox.isChecked = true
            mSoundBox.isChecked = true
            resultIntent.putExtra("mResetData", true)
            returnToGame()
        }
    }

    private fun returnToGame() {
        resultIntent.putExtra("mMusic", mMusicBox.isChecked)
        resultIntent.putExtra("mSound", mSoundBox.isChecked)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    companion object {
        private const val REQUEST_RESET = 1
    }
}
