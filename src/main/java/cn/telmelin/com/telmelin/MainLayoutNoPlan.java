/*
 * LayoutCallback that adds MainActivity's nine cards to parentLayout, archiveCard first and
 * hintCard last. Each card is added exactly once, so it must run only on a layout that does not
 * yet contain them.
 */
package cn.telmelin.com.telmelin;

class MainLayoutNoPlan implements LayoutCallback {
    MainLayoutNoPlan(MainActivity outer) {
        act = outer;
    }

    @Override
    public void addViews() {
        // Like MainLayoutDefault, except that testSpeedCard precedes consumeCard.
        act.parentLayout.addView(act.archiveCard);
        act.parentLayout.addView(act.testSpeedCard);
        act.parentLayout.addView(act.consumeCard);
        act.parentLayout.addView(act.firewallCard);
        act.parentLayout.addView(act.shareWifiCard);
        act.parentLayout.addView(act.scanWifiCard);
        act.parentLayout.addView(act.stealCard);
        act.parentLayout.addView(act.appSpeedCard);
        act.parentLayout.addView(act.hintCard);
    }

    private final MainActivity act;
}
