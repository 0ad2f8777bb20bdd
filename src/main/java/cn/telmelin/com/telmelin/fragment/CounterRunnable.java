/*
 * Counts the card's app number up by one every 100 ms. It writes the fragment's counter and text
 * view through the task's owner and re-posts itself on the root view until the counter passes
 * targetCount.
 */
package cn.telmelin.com.telmelin.fragment;

class CounterRunnable implements Runnable {
    final LoadCardsTask owner;
    final int targetCount;

    CounterRunnable(LoadCardsTask task, int appCount) {
        this.owner = task;
        this.targetCount = appCount;
    }

    public void run() {
        this.owner.owner.counter++;
        this.owner.owner.appCountView.setText(String.valueOf(this.owner.owner.counter));
        if (this.owner.owner.counter <= this.targetCount) {
            this.owner.owner.rootView.postDelayed(this, 100);
        }
    }
}
