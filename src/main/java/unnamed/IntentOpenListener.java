/*
 * Click listener for the open button of the app-launch popup: it starts the stored intent and then
 * closes the popup.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

class IntentOpenListener implements View.OnClickListener {

    private final MainWebViewClient owner;
    private final Intent intent;
    private final PopupWindow popup;

    public void onClick(View v) {
        if (owner.useIntentLaunch) {
            MainWebViewClient.getActivity(owner).startActivityIfNeeded(intent, -1);
        } else {
            MainWebViewClient.getActivity(owner).startActivity(intent);
        }

        popup.dismiss();
    }

    IntentOpenListener(MainWebViewClient owner, Intent intent, PopupWindow popup) {
        this.owner = owner;
        this.intent = intent;
        this.popup = popup;
    }
}
