/*
 * Runnable that, when run, refreshes the adapter of the activity reached through the task.
 */
package cn.telmelin.com.telmelin;

class NotifyAdapterRunnable implements Runnable {
    final AppDataLoadTask task;

    NotifyAdapterRunnable(AppDataLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.adapter.notifyDataSetChanged();
    }
}
