// Stand-in for the Baidu LocSDK (com.baidu.location, not served): the options this app sets; only GPS
// and address matter to the stand-in client (one fix per start, in its own coordinates).
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    boolean needAddress, openGps;

    public void setLocationMode(LocationMode m) { }
    /**
     * Ignored: coordinates stay Android's, while the Baidu SDK converts to the named type.
     */
    public void setCoorType(String t) { }
    public void setScanSpan(int ms) { }
    public void setIsNeedAddress(boolean b) { needAddress = b; }
    public void setOpenGps(boolean b) { openGps = b; }
    public void setLocationNotify(boolean b) { }
    public void setIsNeedLocationDescribe(boolean b) { }
    public void setIsNeedLocationPoiList(boolean b) { }
    public void setIgnoreKillProcess(boolean b) { }
    public void SetIgnoreCacheException(boolean b) { }
    public void setEnableSimulateGps(boolean b) { }
}
