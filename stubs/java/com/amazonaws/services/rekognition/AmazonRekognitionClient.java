// Stand-in for the Amazon Rekognition client (a cloud face service that can't be had here): called members only.
// IndexFaces answers with one face record for the stored image it is given (a face id that stays
// the same for the same collection, bucket and name), and none when no image is named.
package com.amazonaws.services.rekognition;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.services.rekognition.model.Face;
import com.amazonaws.services.rekognition.model.FaceRecord;
import com.amazonaws.services.rekognition.model.IndexFacesRequest;
import com.amazonaws.services.rekognition.model.IndexFacesResult;
import com.amazonaws.services.rekognition.model.S3Object;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AmazonRekognitionClient implements AmazonRekognition {
    private final BasicAWSCredentials credentials;
    private Region region;

    public AmazonRekognitionClient(BasicAWSCredentials credentials) {
        this.credentials = credentials;
    }

    @Override
    public void setRegion(Region region) {
        this.region = region;
    }

    @Override
    public IndexFacesResult indexFaces(IndexFacesRequest request) {
        List<FaceRecord> records = new ArrayList<>();
        S3Object object = request.getImage() == null ? null : request.getImage().getS3Object();
        if (object != null && object.getName() != null && !object.getName().trim().isEmpty()) {
            String key = request.getCollectionId() + "/" + object.getBucket() + "/" + object.getName();
            String faceId = UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString();
            records.add(new FaceRecord(new Face(faceId, 99.9f)));
        }
        return new IndexFacesResult(records);
    }
}
