package com.obmeno.citizen.network.result;

import java.io.Serializable;

/**
 * A VTMS ward, known by its name; passed to the map screen as extra.ward.info.
 */
public class VTMSWardListResult implements Serializable {

    private String ward;

    public String getWard() {
        return ward;
    }

    public void setWard(String ward) {
        this.ward = ward;
    }

    /** What the ward spinner shows. */
    @Override
    public String toString() {
        return ward;
    }
}
