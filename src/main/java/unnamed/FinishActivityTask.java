/*
 * Timer task that finishes the given SavingConfigActivity when it fires. If the first finish
 * throws, it waits half a second and tries once more.
 */
package unnamed;

import com.banana.lib.SavingConfigActivity;

import java.util.TimerTask;

public final class FinishActivityTask extends TimerTask {
    private SavingConfigActivity activity;

    public FinishActivityTask(SavingConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            this.activity.finish();
            return;
        } catch (Exception e) {
            try {
                Thread.sleep(500L);
                this.activity.finish();
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            // The first exception is printed after the retry, whether or not the retry succeeded.
            e.printStackTrace();
        }
    }

}
