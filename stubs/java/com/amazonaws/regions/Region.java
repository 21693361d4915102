// Stand-in for the Amazon Rekognition client (a cloud face service that can't be had here): called members only.
package com.amazonaws.regions;

public class Region {
    private final Regions name;

    private Region(Regions name) {
        this.name = name;
    }

    public static Region getRegion(Regions region) {
        return new Region(region);
    }
}
