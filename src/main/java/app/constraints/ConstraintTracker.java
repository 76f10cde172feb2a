package app.constraints;

import android.content.Context;

import androidx.work.Logger;
import androidx.work.impl.constraints.ConstraintListener;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Base class for Constraints which track state.
 * @param <T>
 *        The type of the state that is being tracked
 */
public abstract class ConstraintTracker<T> {

    private static final String tag = Logger.tagWithPrefix("ConstraintTracker");

    protected final Context appContext;
    protected final TaskExecutor taskExecutor;

    private final Object lock;
    /**
     * Insertion order sets the notification order, and duplicate listeners are rejected.
     */
    private final Set<ConstraintListener<T>> listeners;
    T state;

    ConstraintTracker(Context context, TaskExecutor taskExecutor) {
        lock = new Object();
        appContext = context.getApplicationContext();
        this.taskExecutor = taskExecutor;
        listeners = new LinkedHashSet<>();
    }

    /**
     * Adds a new listener.
     *
     * @param listener The listener to add
     */
    public void addListener(ConstraintListener<T> listener) {
        synchronized (lock) {
            // Adding a listener that is already present does nothing and fires no callback.
            if (listeners.add(listener)) {
                // Only the first listener triggers a fresh readState() and the start hook. Later
                // listeners receive the cached state.
                if (listeners.size() == 1) {
                    state = readState();
                    Logger.get().debug(
                            tag,
                            String.format("%s: initial state = %s", getClass().getSimpleName(), state));

                    onTrackingStarted();
                }
                // The callback runs synchronously while the lock is held.
                listener.onConstraintChanged(state);
            }
        }
    }

    /**
     * Reads the current state being tracked.
     *
     * @return The current state being tracked
     */
    public abstract T readState();

    /**
     * Removes a listener.
     *
     * @param listener The listener to remove
     */
    public void removeListener(ConstraintListener<T> listener) {
        synchronized (lock) {
            // Tracking stops only when the last listener is removed. Removing an unknown listener
            // has no effect.
            if (listeners.remove(listener) && listeners.isEmpty()) {
                onTrackingStopped();
            }
        }
    }

    /**
     * Sets the current state being tracked notifying listeners if the current state doesn't match
     * this state.
     *
     * @param state State being tracked
     */
    public void setState(final T state) {
        synchronized (lock) {
            // The reference check comes first and then equals(). A change between null and
            // non-null counts as a change, while an equal value causes no dispatch.
            if (this.state != state && (this.state == null || !this.state.equals(state))) {
                this.state = state;
                // The snapshot keeps later adds and removes from affecting this dispatch, which
                // runs on the executor rather than under the lock.
                final List<ConstraintListener<T>> listenersCopy = new ArrayList<>(listeners);
                taskExecutor.getMainThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        for (ConstraintListener<T> listener: listenersCopy) {
                            // This reads the field when the task runs, not the argument. A later
                            // setState that lands before the task runs means the newer value is
                            // delivered, possibly twice.
                            listener.onConstraintChanged(ConstraintTracker.this.state);
                        }
                    }
                });
            }
        }
    }

    /**
     * Hook called when the first listener is added
     */
    public abstract void onTrackingStarted();

    /**
     * Hook to do any work when all listeners have been removed
     */
    public abstract void onTrackingStopped();
}
