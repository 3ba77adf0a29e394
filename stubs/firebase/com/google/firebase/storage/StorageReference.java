// Stand-in for Cloud Storage for Firebase's object reference (com.google.firebase.storage.StorageReference): keeps
// each object as a file in the bucket's folder, and its download URL is that file's URI.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

public class StorageReference {

    private final File mBucketDir;
    private final String mPath;

    StorageReference(File bucketDir, String path) {
        mBucketDir = bucketDir;
        mPath = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(mBucketDir, mPath.isEmpty() ? pathString : mPath + "/" + pathString);
    }

    public Task<Void> putBytes(byte[] bytes) {
        File file = new File(mBucketDir, mPath);
        try {
            Files.createDirectories(file.getParentFile().toPath());
            Files.write(file.toPath(), bytes);
            return Tasks.forResult(null);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    /** uri is a file: URI. */
    public Task<Void> putFile(Uri uri) {
        try {
            return putBytes(Files.readAllBytes(new File(uri.getPath()).toPath()));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    /** Fails when no object has been put at this path. */
    public Task<Uri> getDownloadUrl() {
        File file = new File(mBucketDir, mPath);
        if (!file.isFile()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + mPath));
        }
        return Tasks.forResult(Uri.fromFile(file));
    }
}
