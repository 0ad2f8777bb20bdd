/*
 * Runnable that calls MainActivity.recordVisibleCards on whatever thread runs it, so the Handler
 * or executor it is posted to decides that thread.
 */
package cn.telmelin.com.telmelin;

/*
 * 调用 MainActivity.recordVisibleCards() 的 Runnable。
 */
class MainVisibleCardsRunnable implements Runnable {
    MainVisibleCardsRunnable(MainActivity outer) {
        act = outer;
    }

    /**
     * Holds no state of its own; each run calls recordVisibleCards again.
     */
    public void run() {
        act.recordVisibleCards();
    }

    private final MainActivity act;
}
