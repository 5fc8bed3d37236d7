package com.obtalin.apps.btspipesizerapp.Utility;

import android.os.AsyncTask;
import android.widget.ProgressBar;

/**
 * Animates progressBar from 0 to 100 over about three seconds (100 sleeps of 30 ms). It then calls
 * the listener's onComplete on the UI thread.
 */
public class ProgressTask extends AsyncTask<String, Integer, Integer> {
    private final ProgressBar progressBar;
    private final CompletionListener listener;

    /**
     * Constructor for ProgressTask.
     *
     * @param progressBar Progress bar view
     * @param listener    Listener notified when the progress finishes
     */
    public ProgressTask(ProgressBar progressBar, CompletionListener listener) {
        this.progressBar = progressBar;
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(String... strings) {
        if (shouldRun()) {
            animateProgress();
        }
        // The result is only passed on to super in onPostExecute.
        return 1234;
    }

    private void animateProgress() {
        // Publishes 101 updates, 0 through 100. There is no pause after the last one.
        for (int i = 0; i <= 100; i++) {
            publishProgress((int) (((float) i / 100) * 100));
            // Sleep briefly to display the progress slowly
            try {
                Thread.sleep(i == 100 ? 0 : 30);
            } catch (InterruptedException e) {
                //No Need to do anything
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        progressBar.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);

        // Not reached if the task is cancelled, since AsyncTask then calls onCancelled instead.
        listener.onComplete();
    }

    private boolean shouldRun() {
        return true;
    }

    /**
     * Interface for completion listener.
     */
    public interface CompletionListener {
        /**
         * Called when the task is complete.
         */
        void onComplete();
    }
}
