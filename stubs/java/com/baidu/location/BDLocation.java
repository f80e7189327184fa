// Stand-in for the Baidu LocSDK (com.baidu.location, not served): one fix, with the SDK's result codes.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61, TypeCriteriaException = 62, TypeNetWorkException = 63,
            TypeOffLineLocation = 66, TypeNetWorkLocation = 161, TypeServerError = 167;

    int locType = TypeCriteriaException;
    String time, addr, city;
    double latitude, longitude, altitude;
    float radius, speed, direction;

    public String getTime() { return time; }
    public int getLocType() { return locType; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public float getRadius() { return radius; }
    public float getSpeed() { return speed; }
    public int getSatelliteNumber() { return 0; } // the fix names no satellites, operator or place description
    public double getAltitude() { return altitude; }
    public float getDirection() { return direction; }
    public boolean hasAddr() { return addr != null; }
    public String getAddrStr() { return addr; }
    public String getCity() { return city; }
    public String getOperators() { return null; }
    public String getLocationDescribe() { return null; }
}
