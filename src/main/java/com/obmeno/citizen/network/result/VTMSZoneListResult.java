package com.obmeno.citizen.network.result;

/**
 * A vehicle tracking (VTMS) zone, read from the server's JSON array by the screen.
 */
public class VTMSZoneListResult {

    private int zoneId;
    private String zoneName;

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    /** What the zone spinner shows. */
    @Override
    public String toString() {
        return zoneName;
    }
}
