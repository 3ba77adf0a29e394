// Stand-in for Firebase Authentication (com.google.firebase.auth.FirebaseAuth): signs in with a custom token, keeps
// the signed-in user for the process and tells the auth state listeners; no Google sign-in service behind it.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static FirebaseAuth sInstance;

    private final List<AuthStateListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile FirebaseUser mCurrentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseAuth();
        }
        return sInstance;
    }

    public FirebaseUser getCurrentUser() {
        return mCurrentUser;
    }

    /**
     * The token comes from the app's custom token URL (served by stubs/server); an empty token fails the sign-in.
     * The user's uid is the part of the token before its first '.'.
     */
    public Task<AuthResult> signInWithCustomToken(String token) {
        if (token == null || token.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("Given token is empty"));
        }
        int dot = token.indexOf('.');
        mCurrentUser = new FirebaseUser(dot > 0 ? token.substring(0, dot) : token);
        for (AuthStateListener listener : mListeners) {
            notifyOnMainThread(listener);
        }
        return Tasks.forResult(new AuthResult());
    }

    /** The listener hears the current state at once (on the main thread), then each change. */
    public void addAuthStateListener(AuthStateListener listener) {
        mListeners.add(listener);
        notifyOnMainThread(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        mListeners.remove(listener);
    }

    private void notifyOnMainThread(AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListeners.contains(listener)) {
                listener.onAuthStateChanged(this);
            }
        });
    }
}
