// Stand-in for the device's network information: Robolectric's NetworkInfo has no type name, which
// a device's always has ("WIFI", "MOBILE" ...). Installed through robolectric.properties.
package com.tm.bottakurikorea.standin;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowNetworkInfo;

@Implements(NetworkInfo.class)
public class ShadowDeviceNetworkInfo extends ShadowNetworkInfo {
    @RealObject
    private NetworkInfo networkInfo;

    @Implementation
    protected String getTypeName() {
        return ConnectivityManager.getNetworkTypeName(networkInfo.getType());
    }
}
