// Stand-in for the Amazon Rekognition client (a cloud face service that can't be had here): called members only.
package com.amazonaws.services.rekognition.model;

public class FaceRecord {
    private final Face face;

    public FaceRecord(Face face) {
        this.face = face;
    }

    public Face getFace() {
        return face;
    }
}
