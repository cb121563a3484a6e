// Stand-in for Google's sign-in service behind Credential Manager, written for this project: the app's real
// androidx.credentials calls find it through the manifest (as they find Play services' provider), since no Play
// services run here. It offers one Google account and answers a Google ID request with an ID token of the form
// the stand-in server accepts: `stand-in-google:<email>`.
package standin.credentials

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.CancellationSignal
import android.os.IBinder
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CreateCredentialRequest
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CredentialProvider
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.CreateCredentialUnsupportedException
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import java.util.concurrent.Executor

class GoogleAccountProvider(@Suppress("UNUSED_PARAMETER") context: Context) : CredentialProvider {

    override fun isAvailableOnDevice(): Boolean = true

    override fun onGetCredential(
        context: Context,
        request: GetCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<GetCredentialResponse, GetCredentialException>
    ) {
        val email = account
        val asksForGoogle = request.credentialOptions.any { it.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL }
        executor.execute {
            when {
                !asksForGoogle -> callback.onError(NoCredentialException("only Google ID tokens are offered"))
                email == null -> callback.onError(GetCredentialCancellationException("the account chooser was closed"))
                else -> callback.onResult(GetCredentialResponse(
                    GoogleIdTokenCredential.Builder().setId(email).setIdToken("stand-in-google:$email").build()
                ))
            }
        }
    }

    override fun onCreateCredential(
        context: Context,
        request: CreateCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException>
    ) {
        executor.execute { callback.onError(CreateCredentialUnsupportedException("nothing can be saved here")) }
    }

    override fun onClearCredential(
        request: ClearCredentialStateRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<Void?, ClearCredentialException>
    ) {
        executor.execute { callback.onResult(null) }
    }

    companion object {
        /**
         * The Google account the chooser picks (system property standin.google.account, else tester@zaltenix.test);
         * null stands for a user who closes the chooser.
         */
        @Volatile
        var account: String? = System.getProperty("standin.google.account", "tester@zaltenix.test")
    }
}

/** The manifest entry that names [GoogleAccountProvider] to Credential Manager; it is never bound. */
class GoogleAccountProviderHolder : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
