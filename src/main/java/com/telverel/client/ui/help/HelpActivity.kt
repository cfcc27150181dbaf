/*
 * Shows a help screen of frequently asked questions: two parallel string lists, one of questions
 * and one of answers, are paired by index into Question objects, which HelpAdapter turns into
 * tappable rows in a vertical RecyclerView. Tapping a row opens QuestionActivity with that entry's
 * question and answer, while the header's menu button closes this screen. The lists are fixed when
 * the activity is constructed, so the order they are written in is the order the rows appear.
 */
package com.telverel.client.ui.help

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageButton

import com.telverel.client.R
import com.telverel.client.core.models.Question

class HelpActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before the RecyclerView is set up; reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: HelpAdapter


    /**
     * Row text in display order; entry i is paired with answersList entry i, so inserting or
     * removing a question means doing the same at the same index in answersList.
     */
    val questionsList: List<String> =
        listOf(
            "How can I contact Telverel?",
            "How do I register for a Telverel account?",
            "How can I change my password?",
            "How do I request a pick-up?",
            "How do I change my pick-up and drop off locations/address?",
            "What should I do if something is damaged or lost during my move?",
            "Do I have to be present for all phases of my move?",
            "How can I redeem a Telverel promo code?",
            "How do I choose the items I want to move?",
            "What if the item I am moving is not listed?",
            "How long does it take a Telverel driver to deliver goods?",
            "Can I tip my Telverel driver?",
            "Will the driver help me load all my items to his vehicle?",
            "What kind of vehicles does Telverel offer",
            "Which payment method does Telverel Offer?",
            "What is your cancellation policy?",
            "Telverel available in my area?"
        )

    /**
     * Must hold at least as many entries as questionsList, or addQuestions throws
     * IndexOutOfBoundsException; entries past the last question are never shown. Both lists hold
     * 17 items.
     */
    val answersList: List<String> =
        listOf(
            "You can get hold of via email on help@company.example .",
            "In order to register for a Telverel account you need an email address and number through which your account can be verified.",
            "To reset your password, you will need to go on to Telverel and select forgot password option on the login page. This will prompt you to enter the email address you used to register for an account with Telverel. You will then receive an email or sms with a link to reset your password.",
            "Once you’ve logged into the Telverel app, you will land on a homepage with a map view. You need click on the “order now” tab which will open up a field which requires your pick-up and drop-off locations. Where possible, the app will auto fill your current location. Please ensure that this is correct and should the auto-filled location vary from the location you need your pick-up to take place, please amend it.",
            "When requesting a pick-up, Telverel will detect your pick-up location. You will need to enter drop-off locations or address. You need to ensure that the address or locations are correct as your estimate will be determined based on them. You will not be able to change your locations once you have accepted the estimate and requested the move and a driver is on route.",
            "Telverel endeavors to ensure that no items are damaged while on our care. But in the unfortunate event that this does occur, you can email us on help@company.example to assist.",
            "We recommend that as the requester of a pick up you are present at the pick-up and drop -off locations. Should you not be able to be present please ensure that there is someone there on your behalf.",
            "We occasionally make promo codes available to new and existing customers. Should be in receipt of one of the promo codes, you will be prompted to enter it at the end of your request. Promo codes not entered at checkout cannot be used on orders that have already been submitted.",
            "Once you’ve provided your pick-up and drop-off location you will be moved to a screen that needs you to choose the rooms from which the items you are moving are coming from or located. You can select multiple rooms. You will then need to select items per room.",
            "You can make use of our other room. You can then give us a description of the item you would like to move.",
            "Depending on the pick-up location, our drivers have a time frame of 15 to 30 minutes before arriving at a clients location. The time it takes for a delivery to happen is dependent on the load and distance from pick-up to drop-off but our drivers aim for an 30 – 45 minutes loading and off-loading time frame.",
            "You are more than welcome to tip your driver.",
            "Our drivers and their assistants will load and off load your goods for you.",
            "Telverel offers Mini, med and max trucks to move your furniture. A detailed description of our vehicle types is available on our website.",
            "Telverel accepts credit or debit card payments and cash.",
            "Telverel charges a cancellation fee of R30.",
            "Telverel moves from all parts of Gauteng."
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.help_activity)

        // On this screen the menu button acts as a close button: finishing removes this activity
        // from the back stack.
        findViewById<ImageButton>(R.id.menuButton).setOnClickListener {
            finish()
        }

        // The list is rebuilt from the fixed lists on every onCreate, so a recreation such as a
        // rotation produces the same rows again.
        mAdapter = HelpAdapter(addQuestions())

        // The safe call skips setup without error if the layout has no view with this id, leaving
        // no list rather than crashing.
        findViewById<RecyclerView>(R.id.helpRecyclerView)?.apply {
            layoutManager = LinearLayoutManager(applicationContext)
            itemAnimator = DefaultItemAnimator()
            adapter = mAdapter
        }

    }


    /**
     * Builds the adapter's data by walking questionsList indices and taking the answer at the same
     * index; for example, index 3 pairs the pick-up question with the answer about the order now
     * tab.
     */
    private fun addQuestions(): ArrayList<Question> {
        val questions = arrayListOf<Question>()
        // 0..(size - 1) covers every index: with 17 questions i runs from 0 to 16, and with an
        // empty list the range 0..-1 is empty, so the loop does not run.
        for (i in 0..(questionsList.size - 1)) {
            questions.add(Question(questionsList[i], answersList[i]))
        }
        return questions
    }


}
