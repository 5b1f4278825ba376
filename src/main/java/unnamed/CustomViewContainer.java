package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

/**
 * Holds the page's full-screen video over the window, on black.
 */
public class CustomViewContainer extends FrameLayout {

    public CustomViewContainer (Context context){
        super(context);
        // Black fills whatever the video does not cover, such as letterbox bands.
        setBackgroundColor(Color.BLACK);
    }
}
