// Stand-in for the Amazon Rekognition client (a cloud face service that can't be had here): called members only.
package com.amazonaws.regions;

public enum Regions {
    AP_SOUTH_1
}
