// Stand-in for the Amazon Rekognition client (a cloud face service that can't be had here): called members only.
package com.amazonaws.services.rekognition.model;

public class IndexFacesRequest {
    private Image image;
    private String collectionId;
    private String[] detectionAttributes;

    public IndexFacesRequest withImage(Image image) {
        this.image = image;
        return this;
    }

    public IndexFacesRequest withCollectionId(String collectionId) {
        this.collectionId = collectionId;
        return this;
    }

    public IndexFacesRequest withDetectionAttributes(String... detectionAttributes) {
        this.detectionAttributes = detectionAttributes;
        return this;
    }

    public Image getImage() {
        return image;
    }

    public String getCollectionId() {
        return collectionId;
    }
}
