// Stand-in for Cloud Storage for Firebase (com.google.firebase.storage.FirebaseStorage): a bucket is a folder under
// <java.io.tmpdir>/firebase-storage/ named after the bucket's host.
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;

public class FirebaseStorage {

    private final File mBucketDir;

    private FirebaseStorage(File bucketDir) {
        mBucketDir = bucketDir;
    }

    /** bucketUrl is "gs://<bucket>". */
    public static FirebaseStorage getInstance(String bucketUrl) {
        File root = new File(System.getProperty("java.io.tmpdir"), "firebase-storage");
        return new FirebaseStorage(new File(root, Uri.parse(bucketUrl).getAuthority()));
    }

    public StorageReference getReference() {
        return new StorageReference(mBucketDir, "");
    }
}
