// Stand-in for the Amazon Rekognition client (a cloud face service that can't be had here): called members only.
package com.amazonaws.services.rekognition.model;

public class S3Object {
    private String bucket;
    private String name;

    public S3Object withBucket(String bucket) {
        this.bucket = bucket;
        return this;
    }

    public S3Object withName(String name) {
        this.name = name;
        return this;
    }

    public String getBucket() {
        return bucket;
    }

    public String getName() {
        return name;
    }
}
