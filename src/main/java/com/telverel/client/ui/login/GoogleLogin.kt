/*
 * Wraps a GoogleApiClient for Google sign-in that asks for email, profile, id and an ID token for
 * the configured client id. setGoogleClient must run before googleSignIn or signOutFromGplus,
 * since both use the client it builds. The sign-in result comes back to the caller's activity
 * under request code RC_SIGN_IN.
 */
package com.telverel.client.ui.login

import android.app.Activity
import android.support.v7.app.AppCompatActivity
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.telverel.client.R

class GoogleLogin : GoogleApiClient.OnConnectionFailedListener
{
    private var mGoogleApiClient: GoogleApiClient? = null
    val RC_SIGN_IN = 1

    fun signOutFromGplus() {
        // When the client is missing or not connected, nothing happens.
        if (mGoogleApiClient != null && mGoogleApiClient!!.isConnected) {
            // Access is revoked first, and the client disconnects only after that result arrives.
            Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient).setResultCallback {
                mGoogleApiClient?.disconnect()
            }
        }
    }

    fun googleSignIn(context: Activity)
    {
        val signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient)
        context.startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    fun setGoogleClient(context: AppCompatActivity) {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestProfile()
            .requestId()
            .requestIdToken(context.getString(R.string.glogin_client_id))
            .build()
        mGoogleApiClient = GoogleApiClient.Builder(context)
            .enableAutoManage(context, this)
            .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
            .build()
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        if (mGoogleApiClient != null && mGoogleApiClient!!.isConnected) {
            mGoogleApiClient!!.clearDefaultAccountAndReconnect()
        }
    }
}
