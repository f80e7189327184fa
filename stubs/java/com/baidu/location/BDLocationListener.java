// Stand-in for the Baidu LocSDK (com.baidu.location, not served): only the members this app calls.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
