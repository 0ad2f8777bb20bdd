/*
 * Maps ActionProcessButton.Mode ordinals to switch values: ENDLESS to 1, PROGRESS to 2, and every
 * other mode stays 0. A caught NoSuchFieldError leaves that slot at 0.
 */
package cn.telmelin.com.telmelin.widget;

class WidgetSwitchMap {
    static final int[] MODE_SWITCH_MAP = new int[ActionProcessButton.Mode.values().length];

    static {
        try {
            MODE_SWITCH_MAP[ActionProcessButton.Mode.ENDLESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            MODE_SWITCH_MAP[ActionProcessButton.Mode.PROGRESS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
