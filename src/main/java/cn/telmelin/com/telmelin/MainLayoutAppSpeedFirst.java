/*
 * One of the LayoutCallback orderings for MainActivity's home screen: it adds the nine cards to
 * parentLayout with appSpeedCard at the top.
 */
package cn.telmelin.com.telmelin;

/*
 * LayoutCallback 的实现之一；与 MainLayoutDefault / MainLayoutStealFirst / MainLayoutNoPlan
 * 仅 addView 顺序不同。
 */
class MainLayoutAppSpeedFirst implements LayoutCallback {
    MainLayoutAppSpeedFirst(MainActivity outer) {
        act = outer;
    }

    @Override
    public void addViews() {
        // Call once on an empty parentLayout, because adding a card that already has a parent
        // throws IllegalStateException. Add order is on-screen order, and hintCard stays last.
        act.parentLayout.addView(act.appSpeedCard);
        // The cards from here on follow MainLayoutDefault's order, which has no appSpeedCard slot
        // before hintCard.
        act.parentLayout.addView(act.archiveCard);
        act.parentLayout.addView(act.consumeCard);
        act.parentLayout.addView(act.testSpeedCard);
        act.parentLayout.addView(act.firewallCard);
        act.parentLayout.addView(act.shareWifiCard);
        act.parentLayout.addView(act.scanWifiCard);
        act.parentLayout.addView(act.stealCard);
        act.parentLayout.addView(act.hintCard);
    }

    private final MainActivity act;
}
