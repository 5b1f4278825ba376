/*
 * Positive-button listener for the HTTP auth dialog that MainWebViewClient builds: it hands the
 * typed account and password to the pending auth request.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;
import android.widget.EditText;

class AuthConfirmListener implements DialogInterface.OnClickListener {

    private final MainWebViewClient owner;
    private final HttpAuthHandler authHandler;
    private final EditText userField;
    private final EditText passwordField;

    public void onClick(DialogInterface d, int w) {
        // Both fields are read at click time, so the last typed values are sent; an empty field is
        // sent as an empty string.
        authHandler.proceed(userField.getText().toString(), passwordField.getText().toString());
    }

    AuthConfirmListener(MainWebViewClient owner, HttpAuthHandler authHandler, EditText userField, EditText passwordField) {
        this.owner = owner;
        this.authHandler = authHandler;
        this.userField = userField;
        this.passwordField = passwordField;
    }
}
