/*
 * Tells the firewall adapter that its data changed, reaching the activity through the load task
 * that posted this runnable.
 */
package cn.telmelin.com.telmelin;

class FireWallRefreshRunnable implements Runnable {
    final FireWallLoadTask task;

    FireWallRefreshRunnable(FireWallLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.adapter.notifyDataSetChanged();
    }
}
