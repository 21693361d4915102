// Stand-in for the Amazon Rekognition client (a cloud face service that can't be had here): called members only.
package com.amazonaws.services.rekognition.model;

public class Image {
    private S3Object s3Object;

    public Image withS3Object(S3Object s3Object) {
        this.s3Object = s3Object;
        return this;
    }

    public S3Object getS3Object() {
        return s3Object;
    }
}
