// Stands in for Google's sign-in page (the activity that a GoogleSignInClient's sign-in intent opens), which Google
// Play services provide and the Robolectric host lacks: once the user has picked an account, it answers the request
// with that signed-in account, by e-mail only (no ID token). The start command's `google EMAIL` step uses it.
package com.obvomex.app1.host

import android.accounts.Account
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity

object GoogleSignInPage {
    /** Whether the intent opens Google's sign-in page. */
    fun asks(intent: Intent) = intent.component?.className == SignInHubActivity::class.java.name

    /** The page's result data (with RESULT_OK) when the user signs in with the account of that e-mail. */
    fun answer(email: String): Intent =
        Intent().putExtra("googleSignInAccount", GoogleSignInAccount.fromAccount(Account(email, "com.google")))
}
