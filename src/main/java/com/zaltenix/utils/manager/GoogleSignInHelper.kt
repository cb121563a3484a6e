package com.zaltenix.utils.manager

import android.content.Context
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialCancellationException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.zaltenix.R

/** Google sign-in through Credential Manager: the user picks a Google account and the app gets its ID token. */
class GoogleSignInHelper {

    /**
     * Shows the account chooser and returns the picked account's credential, whose idToken the server checks;
     * null when the user closes the chooser. Other failures are thrown.
     */
    suspend fun requestCredential(context: Context): GoogleIdTokenCredential? {
        val option = GetGoogleIdOption.Builder()
            .setFilterByAuthorizedAccounts(false)
            .setServerClientId(context.getString(R.string.default_web_client_id))
            .build()
        val request = GetCredentialRequest.Builder().addCredentialOption(option).build()
        val credential = try {
            CredentialManager.create(context).getCredential(context, request).credential
        } catch (e: GetCredentialCancellationException) {
            return null
        }
        if (credential !is CustomCredential || credential.type != GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
            return null
        }
        return GoogleIdTokenCredential.createFrom(credential.data)
    }
}
