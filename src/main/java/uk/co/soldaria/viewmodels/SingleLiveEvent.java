package uk.co.soldaria.viewmodels;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * LiveData for one-shot results: each value set or posted is delivered once, so an observer that
 * comes back (after a configuration change, say) does not see an old result again.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    private final AtomicBoolean mPending = new AtomicBoolean(false);

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        super.observe(owner, value -> {
            if (mPending.compareAndSet(true, false))
                observer.onChanged(value);
        });
    }

    /**
     * Each posted value is set on the main thread in turn, so that a value posted before the last
     * one was delivered is not lost.
     */
    @Override
    public void postValue(T value) {
        ArchTaskExecutor.getInstance().postToMainThread(() -> setValue(value));
    }

    /**
     * postValue ends here on the main thread too.
     */
    @MainThread
    @Override
    public void setValue(T value) {
        mPending.set(true);
        super.setValue(value);
    }
}
