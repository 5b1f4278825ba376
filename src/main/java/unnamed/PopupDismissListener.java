/*
 * Click listener for the popup's close button; it dismisses the popup without starting any app.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements View.OnClickListener {

    private final MainWebViewClient owner;
    private final PopupWindow popup;

    public void onClick(View v) {
        popup.dismiss();
    }

    PopupDismissListener(MainWebViewClient owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }
}
