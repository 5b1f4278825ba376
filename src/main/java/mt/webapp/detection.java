package mt.webapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Receives connectivity changes and records whether Wi-Fi or mobile data is connected. The context
 * is cast to MainActivity, so it must only be registered on that activity.
 */
public class detection extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Devices without Wi-Fi or mobile data report no info for that network type
        boolean wifiConnected = wifi != null && wifi.isConnected();
        boolean gprsConnected = gprs != null && gprs.isConnected();

        // Either network being connected counts as online. Both branches call applyNetworkCacheMode
        // after updating the static flag, so it always sees the new value.
        if (wifiConnected || gprsConnected) {
            MainActivity.networkConnected = true;
            ((MainActivity)context).applyNetworkCacheMode();
        } else {
            MainActivity.networkConnected = false;
            ((MainActivity)context).applyNetworkCacheMode();
        }
    }
}
