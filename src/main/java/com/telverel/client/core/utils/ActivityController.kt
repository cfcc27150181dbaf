package com.telverel.client.core.utils

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.GradientDrawable
import android.location.Address
import android.location.Geocoder
import android.net.ConnectivityManager
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.telverel.client.R

import java.io.IOException
import java.util.Locale

/**
 * Singleton shared by all callers, so the flags below are process-wide mutable state.
 */
object ActivityController {

    /**
     * This property is separate from the isNetworkAvailable(context) function below, which never
     * writes it.
     */
    var isNetworkAvailable = false
    var gotSettings = true

    /**
     * A valid phone number must fully match this regex:
     * a "+" or "00" prefix followed by 6 to 14 digits.
     */
    private val phoneRegex = "((\\+)|(00))[0-9]{6,14}".toRegex()

    /**
     * Checks if the status of responses of server are ok and if not handle error
     * @param context the context
     * @param status the status of result
     * @param error the error title text
     * @param errorMessage the error message text
     * @param somethingWrongAlert determines if must notify to user
     * @return a boolean equivalent to that the result is OK or not
     */
    fun isStatusOk(context: Context?, status: String?, error: String?, errorMessage: String?, somethingWrongAlert: Boolean): Boolean {
        // Any status other than exactly "ok", including null, counts as a failure.
        if (status != "ok") {
            // An Application context cannot host a dialog, so there failure is reported only
            // through the return value. A null context reaches the dialog helpers, which then show
            // nothing.
            if (context !is Application) {
                // A non-empty error title wins; somethingWrongAlert only matters when no title is
                // given.
                if (!error.isNullOrEmpty()) {
                    createErrorAlertDialog(context, error, errorMessage)
                } else if (somethingWrongAlert) {
                    createAlertDialog(context?.getString(R.string.something_wrong), context)
                }
            }
            return false
        }

        return true
    }

    /**
     * creates an alert dialog with the given titles and message.
     * @param context the context activity or fragment
     * @param errorTitle title of alert
     * @param errorMessage message of alert
     */
    fun createErrorAlertDialog(context: Context?, errorTitle: String?, errorMessage: String?): Unit? {
        // Shows nothing and returns null when context is null. The OK button has no listener and
        // just dismisses.
        return context?.let {
            val alertDialog = AlertDialog.Builder(it, R.style.myBackgroundStyle)
            alertDialog.setTitle(errorTitle)
                .setMessage(errorMessage)
                .setCancelable(true)
                .setPositiveButton("OK", null)
            alertDialog.create().show()
        }
    }

    /**
     * creates an alert dialog with the given message.
     * @param context the context activity or fragment
     * @param message message of alert
     */
    fun createAlertDialog(message: String?, context: Context?): Unit? {
        return context?.let {
            val alertDialog = AlertDialog.Builder(it, R.style.myBackgroundStyle)
            alertDialog.setTitle("Alert")
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton("OK", null)
            alertDialog.create().show()
        }
    }

    /**
     * creates a full width input dialog anchored to the bottom of the screen.
     * Editor actions of the input are forwarded to [softInputKeyPressed].
     */
    fun createFullWidthDialog(context: Context?, title: String = "", placeholder: String = "", softInputKeyPressed: (dialog: Dialog, actionId: Int, event: KeyEvent?) -> Boolean): Dialog? {
        // With a null context nothing is shown and null is returned; the return inside exits the
        // whole function.
        context?.also {
            val dialog = Dialog(it, R.style.FullWidthDialog)
            dialog.setContentView(R.layout.other_item_dialog_input)
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)


            val window = dialog.window
            if (window != null) {
                // Anchors the dialog to the bottom edge at full screen width, with height fitting
                // its content.
                val wlp = window.attributes
                wlp.gravity = Gravity.BOTTOM
                window.attributes = wlp
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)

                // Keeps the soft keyboard open whenever the dialog window has focus.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

            }

            val otherItemsEditText = dialog.findViewById<EditText>(R.id.otherItemsEditText)
            otherItemsEditText.setText(placeholder)

            // The second argument is the editor action ID; the callback's result decides whether
            // the action is consumed.
            otherItemsEditText.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, event ->
                softInputKeyPressed(dialog, actionId, event)
            })

            dialog.findViewById<TextView>(R.id.title).apply {
                text = title
            }

            dialog.show()
            // Focus is requested after show() so the field takes input once the dialog is visible.
            otherItemsEditText.requestFocus()

            return dialog
        }

        return null
    }

    /**
     * opens an yes-no alert dialog.
     * @param context the context activity or fragment
     * @param message message of alert
     * @param yesListener the listener of both buttons
     */
    fun showAlertYesNo(context: Context, message: Int, yesListener: DialogInterface.OnClickListener) {
        // Both buttons share yesListener, so it must tell them apart by the which argument
        // (BUTTON_POSITIVE or BUTTON_NEGATIVE).
        val alertDialog = AlertDialog.Builder(context, R.style.myBackgroundStyle)
        alertDialog.setTitle("Alert")
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton("Yes", yesListener)
            .setNegativeButton("No", yesListener)

        // Back and outside touches are ignored, so the user has to pick Yes or No.
        alertDialog.create().also {
            it.setCanceledOnTouchOutside(false)
            it.show()
        }
    }

    /**
     * creates a Toast alert with the given message and duration.
     * @param context the context activity or fragment
     * @param message message of alert
     * @param isLong time duration
     */
    fun createToastAlert(context: Context, message: String, isLong: Boolean) {
        val duration: Int = if (isLong) {
            Toast.LENGTH_LONG
        } else {
            Toast.LENGTH_SHORT
        }
        Toast.makeText(context, message, duration).show()
    }

    /**
     * shows a Toast alert with the given message and duration.
     * @param context the context activity or fragment
     * @param msj message of alert
     */
    fun showToastMessage(context: Context, msj: String) {
        Toast.makeText(context, msj, Toast.LENGTH_SHORT).show()
    }

    /**
     * hides keyboard
     * @param context the activity that is bringing up the soft keyboard
     */
    fun hideKeyboard(context: Context, view: View? = null) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        var localView = view
        // Without a given view, the Activity's focused view is used, else a new unattached View. A
        // non-Activity context with no view hides nothing.
        if (localView == null && context is Activity) {
            localView = context.currentFocus
            if (localView == null) localView = View(context)
        }

        if (localView != null && imm != null) {
            imm.hideSoftInputFromWindow(localView.windowToken, 0)
        }
    }

    /**
     * shows keyboard
     * @param context the activity that is bringing up the soft keyboard
     */
    fun showKeyboard(context: Context) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // This toggles: if the keyboard is already visible, the call hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    /**
     * gets if the network is available at this time
     * @param context the context activity or fragment
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        // Any active network counts, whether or not it reaches the internet.
        return activeNetwork != null
    }

    /**
     * changes color of view
     * @param view the container or parent view
     * @param color the new color of the view
     */
    fun changeColor(view: View, color: Int) {
        (view.background as? GradientDrawable)?.apply {
            // Only a GradientDrawable background is recolored. Clearing the filter first stops an
            // earlier tint from overriding the new color.
            clearColorFilter()
            setColor(color)
        }
    }

    /**
     * creates the rounded corner drawable of an image bitmap
     * @param resources the app resources
     * @param bitmap the bitmap image
     */
    fun getRoundedCornerDrawable(resources: Resources, bitmap: Bitmap): CenterCroppedRoundDrawable {

        val centerCroppedRoundDrawable = CenterCroppedRoundDrawable(resources, bitmap)
        return centerCroppedRoundDrawable
    }

    /**
     * gets address from latitude and longitude
     * @param context the context activity or fragment
     * @param latitude the latitude of the point
     * @param longitude the longitude of the point
     * @return the address
     */
    fun getAddressFromLatAndLng(context: Context, latitude: Double, longitude: Double): String? {
        val geocoder: Geocoder
        val addresses: List<Address>
        var address: String? = null
        try {
            // Only the first address line of the first match is used; null when none is found or
            // on IOException. An out-of-range latitude or longitude throws
            // IllegalArgumentException, which is not caught.
            geocoder = Geocoder(context, Locale.getDefault())
            addresses = geocoder.getFromLocation(
                latitude, longitude, 1
            )
            if (addresses.isNotEmpty()) {
                address = addresses[0].getAddressLine(0)
            }
        } catch (e: IOException) {
        }

        return address
    }

    /**
     * converts dp unit to equivalent pixels, depending on device density.
     * @param context the context activity
     * @param dp a value in dp (density-independent pixels) unit. Which we need to convert into pixels
     * @return the calculated value in pixels
     */
    fun dpToPx(context: Context, dp: Int): Int {
        // Uses the logical density dpi over 160, as the system does, rounded to nearest: 320 dpi
        // turns 10 dp into 20 px.
        val px = Math.round(dp * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT))
        return px
    }

    /**
     * converts device specific pixels to density independent pixels.
     * @param context the context activity
     * @param px a value in px (pixels) unit. Which we need to convert into db
     * @return the calculated value in db
     */
    fun pxToDp(context: Context, px: Int): Int {
        // Inverse of dpToPx: at 320 dpi, 20 px gives 10 dp.
        val dp = Math.round(px / (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT))
        return dp
    }

    /**
     * rotates a bitmap with the given degrees
     * @param bitmap the bitmap image that should be rotated
     * @param degrees the angle of rotation
     * @return the rotated bitmap
     */
    fun getRotatedBitmap(bitmap: Bitmap, degrees: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degrees)
        // Filtering smooths the result. For angles that are not a multiple of 90, the output grows
        // to hold the rotated corners.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)

    }

    /**
     * With a null context no check runs and the number counts as valid. The prefix check runs
     * first so a missing country code gets its own message.
     */
    fun isPhoneValid(context: Context?, phoneNumber: String): Boolean {

        context?.also {
            if (!phoneNumber.startsWith("+") && !phoneNumber.startsWith("00")) {

                createErrorAlertDialog(it, it.getString(R.string.country_code_required), null)
                return false
            }

            // The whole string must match, so spaces or dashes fail; "+1234567" passes.
            if (!phoneRegex.matches(phoneNumber)) {
                createErrorAlertDialog(it, it.getString(R.string.phone_not_valid), null)
                return false
            }
        }

        return true
    }
}
