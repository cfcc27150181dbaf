/*
 * Shows one help entry, filling the question and answer views from the "question" and "answer"
 * string extras; a missing extra leaves its view empty.
 */
package com.telverel.client.ui.help

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ImageButton
import android.widget.TextView

import com.telverel.client.R

class QuestionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.question_activity)
        (findViewById<TextView>(R.id.questionTextView)).text = intent.extras?.getString("question")
        (findViewById<TextView>(R.id.answerTextView)).text = intent.extras?.getString("answer")

        // The shared header button is reused as a back arrow, and tapping it finishes this screen.
        findViewById<ImageButton>(R.id.menuButton).let { button ->
            button.setImageResource(R.drawable.back_icon)
            button.setOnClickListener {
                finish()
            }
        }

    }


}
