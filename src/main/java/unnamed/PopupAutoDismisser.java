/*
 * Runnable that closes the app-launch popup; showOpenAppPopup posts it with a 5000 ms delay, so an
 * unanswered popup goes away.
 */
package unnamed;

import android.widget.PopupWindow;

class PopupAutoDismisser implements Runnable {

    private final MainWebViewClient owner;
    private final PopupWindow popup;

    @Override
    public void run() {
        popup.dismiss();
    }

    PopupAutoDismisser(MainWebViewClient owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }
}
