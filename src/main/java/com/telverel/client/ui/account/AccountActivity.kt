/*
 * Shows the signed-in user's account screen: a profile photo, name, contact details, rating and a
 * status line. Taps lead to the password-change, edit and code-verification screens. onCreate
 * binds the view model and then the click listeners. From then on the view model's user LiveData
 * drives the screen: each emission calls initViews, which reads the current value and redraws
 * every field. The first non-null user also starts one profile request, guarded by
 * profileRequested. Photos load through Glide, whose listener sets a rounded version of the photo,
 * or of a bundled avatar when loading fails.
 */
package com.telverel.client.ui.account

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.telverel.client.R
import com.telverel.client.core.models.User
import com.telverel.client.core.utils.ActivityController
import java.text.NumberFormat

class AccountActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var accountViewModel: AccountViewModel
    /**
     * Becomes true when the first non-null user arrives, so later emissions never request the
     * profile again. It is a plain field that is not saved to the Bundle, so a recreated activity
     * starts at false and requests once more.
     */
    private var profileRequested = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account)

        setViewModel()
        setListeners()
    }

    /**
     * Every listener is this activity, so all taps go through onClick, which dispatches by view
     * id.
     */
    private fun setListeners() {
        findViewById<ImageView>(R.id.editAccountImageView).setOnClickListener(this)
        findViewById<ImageButton>(R.id.menuButton).setOnClickListener(this)
        findViewById<ImageView>(R.id.verifyEmailButton)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.verifyPhoneButton)?.setOnClickListener(this)
        findViewById<Button>(R.id.changePasswordButton).setOnClickListener(this)
    }

    private fun setViewModel() {
        accountViewModel = ViewModelProviders.of(this).get(AccountViewModel::class.java)
        // Every new user value redraws the whole screen, including after returning from the edit
        // or verify screens.
        // The stored user loads after onCreate; the profile is fetched once, when it has loaded.
        accountViewModel.user.observe(this, Observer<User> {
            initViews()
            if (it != null && !profileRequested) {
                profileRequested = true
                refreshUserData()
            }
        })
    }

    /**
     * Without a network there is only a short toast and no retry, because profileRequested was
     * already set to true before this call.
     */
    private fun refreshUserData() {
        if (ActivityController.isNetworkAvailable(this))
            accountViewModel.getProfile()
        else Toast.makeText(this, getString(R.string.no_internet_conn), Toast.LENGTH_SHORT).show()
    }

    private fun initViews() {
        // A null emission returns early and leaves whatever the screen showed before.
        val user = accountViewModel.user.value ?: return

        // Any authMethod other than 0 hides the button. Nothing here makes it visible again, so
        // once hidden it stays hidden for the life of the activity.
        if (user.authMethod != 0)
            findViewById<Button>(R.id.changePasswordButton).visibility = View.GONE

        // The photo value goes to Glide as Any?. The listener below decides what is drawn on
        // success and on failure.
        setUserProfileImage(user.photo, false)

        // Status precedence runs disabled, mail, phone, payment id, payment error. For example, a
        // user with disabled 0, mailVerified 0 and phoneVerified 0 gets mail_not_verified.
        if (user.disabled == 0) {
            if (user.mailVerified == 0)
                findViewById<TextView>(R.id.accountStatusTextView).setText(R.string.mail_not_verified)
            else if (user.phoneVerified == 0)
                findViewById<TextView>(R.id.accountStatusTextView).setText(R.string.phoneno_not_verified)
            else if (user.peachPaymentID == null)
                findViewById<TextView>(R.id.accountStatusTextView).setText(R.string.no_payment_method)
            else if (user.paymentError != 0)
                findViewById<TextView>(R.id.accountStatusTextView).setText(R.string.payment_error)
            else
                findViewById<TextView>(R.id.accountStatusTextView).setText(R.string.active)
        } else findViewById<TextView>(R.id.accountStatusTextView).setText(R.string.disabled)

        // Uses the same precedence as the chain above. Because this call runs later, its text is
        // the one the view keeps.
        findViewById<TextView>(R.id.accountStatusTextView).setText(
            when {
                user.disabled != 0 -> R.string.disabled
                user.mailVerified == 0 -> R.string.mail_not_verified
                user.phoneVerified == 0 -> R.string.phoneno_not_verified
                user.peachPaymentID == null -> R.string.no_payment_method
                user.paymentError != 0 -> R.string.payment_error
                else -> R.string.active
            }
        )

        findViewById<TextView>(R.id.nameTextView).text = user.name
        findViewById<TextView>(R.id.emailTextView).text = user.email
        findViewById<TextView>(R.id.phoneTextView).text = user.phone
        findViewById<RatingBar>(R.id.ratingBar)?.rating = user.avgRating
        // Each verify button is hidden only when its flag is exactly 1. The status checks above
        // test for 0, so a value such as 2 counts as verified for the status text but still leaves
        // the button visible.
        findViewById<ImageView>(R.id.verifyPhoneButton).visibility = if (user.phoneVerified == 1) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.verifyEmailButton).visibility = if (user.mailVerified == 1) View.GONE else View.VISIBLE

        // Uses the default locale with exactly two fraction digits. An avgRating of 4.5 shows as
        // "4.50" in an English locale and as "4,50" in a German one.
        val format = NumberFormat.getNumberInstance()
        format.minimumFractionDigits = 2
        format.maximumFractionDigits = 2

        val avg = format.format(user.avgRating)

        findViewById<RatingBar>(R.id.ratingBar).rating = user.avgRating
        findViewById<TextView>(R.id.ratingTextView).text = avg
    }

    /**
     * A null view or an id not listed here does nothing.
     */
    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.changePasswordButton -> {
                startActivity(Intent(this, ChangePasswordActivity::class.java))
            }
            // Closes this screen and returns to the activity below it in the back stack.
            R.id.menuButton -> finish()
            // Each change made on the started screens can only reach this one through the observed
            // user, since no result is requested.
            R.id.editAccountImageView -> startActivity(Intent(this, EditAccountActivity::class.java))
            R.id.verifyEmailButton -> {
                startActivity(
                    Intent(this, VerifyCodeActivity::class.java)
                        .apply {
                            putExtra("titleText", getString(R.string.validate_mail))
                            putExtra("contentText", getString(R.string.enter_mail_code))
                            // VerifyCodeActivity reads these extras by these exact keys. Here 1
                            // selects mail; the phone button uses 2.
                            putExtra("validationType", 1)
                        }
                )
            }
            R.id.verifyPhoneButton -> {
                startActivity(
                    Intent(this, VerifyCodeActivity::class.java)
                        .apply {
                            putExtra("titleText", getString(R.string.validate_phone))
                            putExtra("contentText", getString(R.string.enter_phone_code))
                            putExtra("validationType", 2)
                        }
                )
            }
        }
    }

    private fun setUserProfileImage(resource: Any?, isSaved: Boolean) {
        Glide.with(this)
            .asBitmap()
            .load(resource)
            .listener(object :RequestListener<Bitmap> {
                // Returning true tells Glide the failure is handled, so Glide sets no error
                // drawable of its own. The bundled avatar, decoded and rounded here, is shown
                // instead.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    // The view is looked up when the callback runs, not when the request is made.
                    // If it is missing, the safe call skips drawing.
                    findViewById<ImageView>(R.id.profileImageView)?.apply {
                        setImageDrawable(
                            ActivityController.getRoundedCornerDrawable(
                                this@AccountActivity.resources,
                                BitmapFactory.decodeResource(this@AccountActivity.resources, R.drawable.avatar_icon)
                            )
                        )
                    }

                    return true
                }

                // Returning true stops Glide from placing the raw bitmap into the target, so only
                // the rounded drawable set here appears.
                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    findViewById<ImageView>(R.id.profileImageView)?.apply {
                        setImageDrawable(
                            ActivityController.getRoundedCornerDrawable(
                                this@AccountActivity.resources,
                                resource
                            )
                        )
                    }

                    return true
                }

            })
            .into(findViewById<ImageView>(R.id.profileImageView))
    }
}
