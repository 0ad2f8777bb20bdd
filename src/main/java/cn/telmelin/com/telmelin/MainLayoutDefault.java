/*
 * LayoutCallback that adds MainActivity's nine cards to parentLayout in the default order. Like
 * the other orderings, it calls addView once per card, so it must run on a layout that holds none
 * of them yet.
 */
package cn.telmelin.com.telmelin;

class MainLayoutDefault implements LayoutCallback {
    MainLayoutDefault(MainActivity outer) {
        act = outer;
    }

    @Override
    public void addViews() {
        // appSpeedCard moves to just before hintCard; otherwise this matches
        // MainLayoutAppSpeedFirst's order.
        act.parentLayout.addView(act.archiveCard);
        act.parentLayout.addView(act.consumeCard);
        act.parentLayout.addView(act.testSpeedCard);
        act.parentLayout.addView(act.firewallCard);
        act.parentLayout.addView(act.shareWifiCard);
        act.parentLayout.addView(act.scanWifiCard);
        act.parentLayout.addView(act.stealCard);
        act.parentLayout.addView(act.appSpeedCard);
        act.parentLayout.addView(act.hintCard);
    }

    private final MainActivity act;
}
