// Stand-in for the Amazon Rekognition client (a cloud face service that can't be had here): called members only.
package com.amazonaws.services.rekognition.model;

import java.util.List;

public class IndexFacesResult {
    private final List<FaceRecord> faceRecords;

    public IndexFacesResult(List<FaceRecord> faceRecords) {
        this.faceRecords = faceRecords;
    }

    public List<FaceRecord> getFaceRecords() {
        return faceRecords;
    }
}
