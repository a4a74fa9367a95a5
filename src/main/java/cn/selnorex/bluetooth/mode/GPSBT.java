/*
 * Holds one GPS record: type, index, timestamp, two status flags, latitude and longitude as
 * doubles, altitude and speed, all set by the constructor.
 */
package cn.selnorex.bluetooth.mode;

/**
 * GPS 数据
 */
public class GPSBT
{
    public int type;
    public int index;
    public long timeStamp;
    public boolean buttonStatus;
    public boolean packetStatus;
    public double latitude;
    public double longitude;
    public int altitude;
    public int speed;

    public GPSBT(int type, int index, long timeStamp, boolean buttonStatus, boolean packetStatus, double latitude,
            double longitude, int altitude, int speed)
    {
        this.type = type;
        this.index = index;
        this.timeStamp = timeStamp;
        this.buttonStatus = buttonStatus;
        this.packetStatus = packetStatus;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.speed = speed;
    }

    /**
     * The string leaves out buttonStatus and packetStatus, so two records that differ only in
     * those flags print the same.
     */
    @Override
    public String toString()
    {
        return "GPSBT{type=" + type + ", index=" + index + ", timeStamp=" + timeStamp + ", latitude=" + latitude
                + ", longitude=" + longitude + ", altitude=" + altitude + ", speed=" + speed + "}";
    }
}
