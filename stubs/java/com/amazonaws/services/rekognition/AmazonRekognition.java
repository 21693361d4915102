// Stand-in for the Amazon Rekognition client (a cloud face service that can't be had here): called members only.
package com.amazonaws.services.rekognition;

import com.amazonaws.regions.Region;
import com.amazonaws.services.rekognition.model.IndexFacesRequest;
import com.amazonaws.services.rekognition.model.IndexFacesResult;

public interface AmazonRekognition {
    void setRegion(Region region);

    IndexFacesResult indexFaces(IndexFacesRequest request);
}
