// Stand-in for Play services' task (tasks library, not served): completed once, its listeners told on the main thread.
package c.c.b.d.j;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class g_2<T> {

    private final List<c_2<T>> listeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    /** Whether the task completed with a result. */
    public synchronized boolean d() {
        return complete && exception == null;
    }

    /** The failure, or null. */
    public synchronized Exception a() {
        return exception;
    }

    /** The result; throws if the task is not complete or failed. */
    public synchronized T b() {
        checkComplete();
        if (exception != null) {
            throw new RuntimeException(exception);
        }
        return result;
    }

    /** The result; a failure of the given type is thrown as it is. */
    public synchronized <X extends c.c.b.d.d.a.b_2> T a(Class<X> type) throws X {
        checkComplete();
        if (type.isInstance(exception)) {
            throw type.cast(exception);
        }
        if (exception != null) {
            throw new RuntimeException(exception);
        }
        return result;
    }

    public g_2<T> a(c_2<T> listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        post(listener);
        return this;
    }

    public g_2<T> a(Activity activity, c_2<T> listener) {
        return a(listener);
    }

    public void setResult(T value) {
        complete(value, null);
    }

    public void setException(Exception failure) {
        complete(null, failure);
    }

    private void complete(T value, Exception failure) {
        List<c_2<T>> waiting;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = failure;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (c_2<T> listener : waiting) {
            post(listener);
        }
    }

    private void checkComplete() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
    }

    private void post(final c_2<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(g_2.this);
            }
        });
    }
}
