/*
 * Lets the user change name, email, phone and profile photo. The user observer fills the fields
 * from the view model; save checks the input and sends the three values plus an optional photo
 * file path through editClientDetails; the response observer hides the progress bar and, on
 * success, refreshes the profile and closes the screen. A picked photo is copied to a cache file
 * whose path is kept in photoPath until save.
 */
package com.telverel.client.ui.account

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.telverel.client.R
import com.telverel.client.core.models.RequestResponse
import com.telverel.client.core.models.User
import com.telverel.client.core.utils.ActivityController
import com.telverel.client.ui.login.LoginController
import org.json.JSONArray
import java.io.File

class EditAccountActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var accountViewModel: AccountViewModel
    /**
     * Null until a photo is picked; once set, it also keeps the user observer from replacing the
     * picked preview with the stored photo.
     */
    private var photoPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_account)

        setViewModel()
        findViewById<ImageButton>(R.id.menuButton).setOnClickListener(this)
        findViewById<ImageView>(R.id.profileImageView).setOnClickListener(this)
        findViewById<Button>(R.id.saveButton).setOnClickListener(this)
    }

    private fun setViewModel() {
        accountViewModel = ViewModelProviders.of(this).get(AccountViewModel::class.java)
        // Runs on every new user value and whenever the screen starts observing again, each time
        // overwriting whatever is in the three text fields.
        accountViewModel.user.observe(this, Observer<User> { user ->
            user ?: return@Observer
            findViewById<EditText>(R.id.nameEditText).setText(user.name)
            findViewById<EditText>(R.id.emailEditText).setText(user.email)
            findViewById<EditText>(R.id.phoneEditText).setText(user.phone)
            if (photoPath == null) {
                Glide.with(this).load(user.photo).apply(RequestOptions.placeholderOf(R.drawable.avatar_icon))
                        .into(findViewById<ImageView>(R.id.profileImageView))
            }
        })
        // The progress bar is hidden for every response, failed ones included; on failure the
        // screen stays open for another try.
        accountViewModel.response.observe(this, Observer<RequestResponse> {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            if (ActivityController.isStatusOk(this, it?.status, it?.message, it?.error, true)) {
                // The edit answer stores only the photo; the profile fetch brings the rest.
                accountViewModel.getProfile()
                ActivityController.showToastMessage(this, getString(R.string.edit_account_saved))
                finish()
            }
        })
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.menuButton -> finish()
            // The chosen image comes back through onActivityResult under PICK_PHOTO.
            R.id.profileImageView -> startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO)
            R.id.saveButton -> save()
        }
    }

    private fun save() {
        val name = findViewById<EditText>(R.id.nameEditText).text.toString().trim()
        val mail = findViewById<EditText>(R.id.emailEditText).text.toString().trim()
        val phone = findViewById<EditText>(R.id.phoneEditText).text.toString().trim()
        // Values are trimmed first, so a field of only spaces counts as empty.
        if (name.isEmpty() || mail.isEmpty() || phone.isEmpty()) {
            ActivityController.showToastMessage(this, getString(R.string.all_fields_required))
            return
        }
        // Both checks tell the user what is wrong themselves.
        if (!LoginController.isEmailValid(mail, this) || !ActivityController.isPhoneValid(this, phone)) return
        if (!ActivityController.isNetworkAvailable(this)) {
            ActivityController.showToastMessage(this, getString(R.string.no_internet_conn))
            return
        }
        // Stays visible until the response observer hides it.
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        // Values in the order of the field names the view model sends: full_name, mail, phone.
        accountViewModel.editClientDetails(JSONArray().put(name).put(mail).put(phone).toString(), photoPath)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // A cancelled pick gives another result code or no data and leaves photoPath as it was.
        if (requestCode == PICK_PHOTO && resultCode == Activity.RESULT_OK && uri != null) {
            // The request uploads a file, so the picked image is copied into one.
            val file = File(cacheDir, "photo.jpg")
            // Every pick overwrites the same cache file; use closes both streams even if the copy
            // throws.
            contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
            photoPath = file.absolutePath
            // The preview loads from the picked uri, not from the copy.
            Glide.with(this).load(uri).into(findViewById<ImageView>(R.id.profileImageView))
        }
    }

    companion object {
        private const val PICK_PHOTO = 1
    }
}
