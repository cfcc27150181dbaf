/*
 * Shows a payment form with back, cancel and save buttons. onCreate styles them: save is red,
 * cancel is white, the menu button gets a back icon, and the toolbar becomes the action bar.
 */
package com.telverel.client.ui.payment

import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.telverel.client.R
import com.telverel.client.core.utils.ActivityController
import kotlinx.android.synthetic.main.activity_payment.*

class PaymentActivity : AppCompatActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment)
        setSupportActionBar(actionBarToolbar)
        ActivityController.changeColor(saveButton, Color.RED)
        ActivityController.changeColor(cancelButton, Color.WHITE)
        menuButton.setImageResource(R.drawable.back_icon)
        saveButton.setText(R.string.save)
        setListeners()

    }

    // All three buttons route to onClick, which chooses the action by view id.
    private fun setListeners() {
        menuButton.setOnClickListener(this)
        cancelButton.setOnClickListener(this)
        saveButton.setOnClickListener(this)
    }

    // Back, cancel and save only close the screen. Nothing is stored.
    override fun onClick(v: View?) {
        when (v?.id){
            R.id.menuButton -> finish()
            R.id.cancelButton -> finish()
            R.id.saveButton -> finish()
        }
    }

}
