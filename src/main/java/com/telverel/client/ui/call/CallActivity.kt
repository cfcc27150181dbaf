/*
 * Runs an outgoing voice call screen: it shows the callee's name and picture from the launching
 * intent, checks for microphone permission, then starts a token request with the shared
 * CallViewModel. When a token arrives, the token observer dials the "phone" extra through
 * Voice.connect. The returned Call is kept in activeCall, which hang-up, onDestroy and the call
 * listener clear through disconnect. Speaker and audio state live in speakerPhone and
 * savedAudioMode: setAudioFocus(true) records the mode before switching to communication mode, so
 * that setAudioFocus(false) can restore it. resetUI returns the speaker button and the audio to
 * off.
 */
package com.telverel.client.ui.call

import android.Manifest
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.telverel.client.R
import com.telverel.client.core.request.CallTokenRequest
import com.telverel.client.core.utils.ActivityController
import com.twilio.voice.Call
import com.twilio.voice.CallException
import com.twilio.voice.ConnectOptions
import com.twilio.voice.Voice

class CallActivity : AppCompatActivity() {

   /**
    * Filled in onCreate; every use goes through a null check, so audio calls made before then do
    * nothing.
    */
   private var audioManager: AudioManager? = null
   private lateinit var callViewModel: CallViewModel

   /**
    * Set as soon as Voice.connect returns and again in onConnected; null means no call, which the
    * token observer checks so it does not dial twice.
    */
   internal var activeCall: Call? = null

   /**
    * Speaker state flipped by the speaker button; resetUI returns it to false and applies it to
    * the AudioManager.
    */
   private var speakerPhone = false

   /**
    * Mode to restore when focus is released; it stays MODE_INVALID until setAudioFocus(true) first
    * records the device mode.
    */
   private var savedAudioMode = AudioManager.MODE_INVALID

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      setContentView(R.layout.activity_voice)
      // ViewModelProviders ties the model to this activity, so the same CallViewModel and its
      // token survive a configuration change.
      callViewModel = ViewModelProviders.of(this).get(CallViewModel::class.java)
      // Registered before any token request starts, so a token set later is seen by the observer.
      setResponseObserver()
      audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

      /*
      * Setup the call action UI
      */
      setCallAction()

      // Without RECORD_AUDIO the token request waits for onRequestPermissionsResult; with it, the
      // request starts now.
      if (!checkPermissionForMicrophone()) {
         requestPermissionForMicrophone()
      } else {
         CallTokenRequest(callViewModel).execute()
      }

      showCallee()
   }

   private fun setResponseObserver() {

      // A non-null token starts a call unless this screen already has one, as when the retained
      // token is observed again and a fresh one arrives after a rotation.
      callViewModel.token.observe(this, Observer { data ->
         if (data != null && activeCall == null) {
            Log.e("accessToken", "Access token received")
            connect(intent.getStringExtra("phone"))
         }
      })
   }

   public override fun onResume() {
      super.onResume()
   }

   override fun onDestroy() {
      // A call still up when the screen goes is hung up and the audio mode restored.
      if (activeCall != null) {
         resetUI()
         disconnect()
      }
      super.onDestroy()
   }

   /**
    * Uses the token currently held in the view model, and the contact is sent under the key To; if
    * the token is null, no call is placed and activeCall stays null.
    */
   private fun connect(contact: String) {
      val params = HashMap<String, String>()
      params["To"] = contact

      val accessToken = callViewModel.token.value
      if (accessToken != null) {

         val connectOptions = ConnectOptions.Builder(accessToken)
                 .params(params)
                 .build()
         // Voice.connect returns the Call at once; storing it here lets hang-up or onDestroy
         // disconnect a call that is still ringing, before onConnected.
         activeCall = Voice.connect(this, connectOptions, callListener())
      }
   }

   /*
    * Disconnect from Twilio
    */
   fun disconnect() {
      // onDisconnected, hang-up and onDestroy can each reach here; because the field is nulled,
      // only the first of them disconnects.
      if (activeCall != null) {
         activeCall!!.disconnect()
         activeCall = null

      }
   }

   /*
    * Reset UI elements
    */
   fun resetUI() {
      // The flag is reset before it is applied below, so the speakerphone is turned off as well as
      // the button drawn off.
      speakerPhone = false
      val speakerButton = findViewById<FloatingActionButton>(R.id.speakerButton)
      speakerButton?.setImageResource(R.drawable.ic_speaker_off_black_24dp)
      speakerButton?.backgroundTintList = ColorStateList.valueOf(Color.BLACK)
      // Releases focus and restores savedAudioMode before the speakerphone setting is cleared.
      setAudioFocus(false)
      audioManager?.isSpeakerphoneOn = speakerPhone
   }

   private fun setCallAction() {

      // findViewById returns null if the layout lacks the id; the ?. then skips wiring that
      // button.
      val hangupActionFab = findViewById<FloatingActionButton>(R.id.hangupActionButton)
      hangupActionFab?.setOnClickListener(hangupActionFabClickListener())

      val speakerActionFab = findViewById<FloatingActionButton>(R.id.speakerButton)
      speakerActionFab?.setOnClickListener(toggleSpeakerPhoneFabClickListener())

   }

   private fun toggleSpeakerPhoneFabClickListener(): View.OnClickListener {
      return View.OnClickListener {
         // Each tap flips the flag. For example, false becomes true: focus and communication mode
         // are taken, the speakerphone turns on, and the button shows the on icon with a white
         // tint. The next tap puts back the off icon and black tint.
         speakerPhone = !speakerPhone
         // Called when turning the speaker off too; savedAudioMode keeps its first value because
         // the mode is already communication by then.
         setAudioFocus(true)
         audioManager?.isSpeakerphoneOn = speakerPhone
         if (speakerPhone) {
            val speakerActionFab = findViewById<FloatingActionButton>(R.id.speakerButton)
            speakerActionFab?.setImageResource(R.drawable.ic_speaker_on_black_24dp)
            speakerActionFab?.backgroundTintList = ColorStateList.valueOf(Color.WHITE)
         } else {
            val speakerActionFab = findViewById<FloatingActionButton>(R.id.speakerButton)
            speakerActionFab?.setImageResource(R.drawable.ic_speaker_off_black_24dp)
            speakerActionFab?.backgroundTintList = ColorStateList.valueOf(Color.BLACK)
         }
      }
   }

   private fun hangupActionFabClickListener(): View.OnClickListener {
      return View.OnClickListener {
         // The audio reset comes before disconnect and finish, so the mode is restored even when
         // no call is active.
         resetUI()
         disconnect()
         finish()
      }
   }

   /**
    * Fills the header from the intent extras "name" and "image_url".
    */
   private fun showCallee() {
      val imageUrl = intent.getStringExtra("image_url")
      val name = intent.getStringExtra("name")
      if (name != null) {
         // A name made only of whitespace and control characters (trim drops everything up to ' ')
         // leaves the layout's existing text.
         if (name.trim { it <= ' ' } != "") {
            val driverName = findViewById<TextView>(R.id.clientNameTextView)
            driverName.text = name
         }
      }

      // Both listener callbacks return true, so Glide does not set the image itself; the listener
      // draws a rounded bitmap and falls back to the bundled avatar when loading fails.
      Glide.with(this)
              .asBitmap()
              .load(imageUrl)
              .listener(object : RequestListener<Bitmap> {
                 override fun onResourceReady(resource: Bitmap, model: Any?, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    findViewById<ImageView>(R.id.profileImageView).setImageDrawable(ActivityController.getRoundedCornerDrawable(resources, resource))
                    return true
                 }

                 override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                    findViewById<ImageView>(R.id.profileImageView).setImageDrawable(ActivityController.getRoundedCornerDrawable(resources, BitmapFactory.decodeResource(resources, R.drawable.avatar_icon)))
                    return true
                 }
              }).into(findViewById<ImageView>(R.id.profileImageView))
   }

   private fun checkPermissionForMicrophone(): Boolean {
      val resultMic = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
      return resultMic == PackageManager.PERMISSION_GRANTED
   }

   private fun requestPermissionForMicrophone() {
      // When a rationale should be shown, only a toast appears and no request is made, so no token
      // is fetched on this visit.
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
         Toast.makeText(this,
                 "Microphone permissions needed. Please allow in App Settings for additional functionality.",
                 Toast.LENGTH_LONG).show()
      } else {
         ActivityCompat.requestPermissions(this,
                 arrayOf(Manifest.permission.RECORD_AUDIO),
                 MIC_PERMISSION_REQUEST_CODE)
      }
   }

   override fun onRequestPermissionsResult(requestCode: Int,
                                           permissions: Array<String>,
                                           grantResults: IntArray) {
      // A result with an empty permissions array is ignored, which leaves the screen open with no
      // token request.
      if (requestCode == MIC_PERMISSION_REQUEST_CODE && permissions.isNotEmpty()) {
         if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            CallTokenRequest(callViewModel).execute()
         } else {
            // Denial closes the screen and tells the user why in a toast.
            finish()
            Toast.makeText(this,
                    getString(R.string.microphone_permissions),
                    Toast.LENGTH_LONG).show()
         }
      }
   }

   /**
    * Passing true saves the current mode (unless focus is already held, in communication mode),
    * takes transient focus on API 26 and later, then sets MODE_IN_COMMUNICATION. Passing false
    * restores the saved mode and abandons focus. Below API 26 only the mode changes.
    */
   internal fun setAudioFocus(setFocus: Boolean) {
      if (audioManager != null) {
         if (setFocus) {
            // Guarded so that a later call while already in communication mode does not overwrite
            // the saved mode. For example, MODE_NORMAL saved on the first call is still there
            // after a speaker tap.
            if (audioManager!!.mode != AudioManager.MODE_IN_COMMUNICATION) savedAudioMode = audioManager!!.mode
            // Request audio focus before making any device switch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
               val focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                       .build()
               audioManager?.requestAudioFocus(focusRequest)
            }

            audioManager?.mode = AudioManager.MODE_IN_COMMUNICATION
         } else {
            audioManager!!.mode = savedAudioMode
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
               val focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                       .build()
               audioManager?.abandonAudioFocusRequest(focusRequest)
            }
         }
      }
   }


   /**
    * Listener passed to Voice.connect; its callbacks drive the audio state and close the screen on
    * failure or hang-up.
    */
   private fun callListener(): Call.Listener {
      return object : Call.Listener {
         override fun onRinging(call: Call) {
            Log.e("calll", "Ringing")
         }

         override fun onConnectFailure(call: Call, error: CallException) {
            // A failed connection releases audio, logs the error code and message, resets the
            // controls and closes the screen.
            setAudioFocus(false)
            Log.e("calll", "Connect failure")
            val message = String.format("Call Error: %d, %s", error.errorCode, error.message)
            Log.e("calll", message)
            resetUI()
            finish()
         }

         override fun onConnected(call: Call) {
            // Focus and communication mode are taken only once the call is connected, not while
            // dialing.
            setAudioFocus(true)
            Log.e(TAG, "Connected")
            // Replaces the stored handle with the Call reported as connected.
            activeCall = call
         }

         override fun onReconnecting(call: Call,
                                     callException: CallException) {
            Log.e(TAG, "onReconnecting")
         }

         override fun onReconnected(call: Call) {
            Log.e(TAG, "onReconnected")

         }

         override fun onDisconnected(call: Call, error: CallException?) {
            setAudioFocus(false)
            Log.e(TAG, "Disconnected")
            if (error != null) {
               val message = String.format("Call Error: %d, %s", error.errorCode, error.message)
               Log.e(TAG, message)
            }
            // disconnect clears activeCall, so onDestroy after finish finds no call and skips a
            // second reset.
            disconnect()
            finish()
            // resetUI is posted to the UI thread and runs after finish has been requested.
            runOnUiThread { resetUI() }

         }
      }
   }

   companion object {

      /**
       * Log tag used by most listener callbacks; onRinging and onConnectFailure log under "calll"
       * instead.
       */
      var TAG = "VoiceActivity"

      /**
       * Matched in onRequestPermissionsResult to recognise the result of the microphone request.
       */
      private const val MIC_PERMISSION_REQUEST_CODE = 1
   }
}
