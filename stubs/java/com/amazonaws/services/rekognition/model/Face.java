// Stand-in for the Amazon Rekognition client (a cloud face service that can't be had here): called members only.
package com.amazonaws.services.rekognition.model;

public class Face {
    private final String faceId;
    private final Float confidence;

    public Face(String faceId, Float confidence) {
        this.faceId = faceId;
        this.confidence = confidence;
    }

    public String getFaceId() {
        return faceId;
    }

    public Float getConfidence() {
        return confidence;
    }
}
