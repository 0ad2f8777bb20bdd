package cn.telmelin.com.telmelin;

/*
 * 调用 MainActivity.recordVisibleCards() 的 Runnable。
 */
class MainActivityRunnable implements Runnable {
    MainActivityRunnable(MainActivity outer) {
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
