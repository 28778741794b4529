package app.ui;

/**
 * Runnable that does nothing, posted after a failed upload request
 */
public class NoOpRunnable implements Runnable {

    /**
     * The owner argument is accepted but not kept, and run() does nothing.
     */
    public NoOpRunnable(JsonResponseCallback owner) {
    }

    @Override
    public void run() {
        //do nothing
    }
}
