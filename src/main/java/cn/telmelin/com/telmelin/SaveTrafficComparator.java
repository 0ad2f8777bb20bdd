/*
 * Raw Comparator that casts both arguments to SaveTraffic, so it must only sort SaveTraffic
 * elements; any other type throws ClassCastException.
 */
package cn.telmelin.com.telmelin;

import cn.telmelin.com.telmelin.bean.SaveTraffic;

import java.util.Comparator;

/*
 * 按 SaveTraffic.ratio 降序排列的比较器。
 */
class SaveTrafficComparator implements Comparator {
    SaveTrafficComparator(SaveTrafficActivity outer) {
        act = outer;
    }

    public int compare(Object o1, Object o2) {
        SaveTraffic a = (SaveTraffic) o1;
        SaveTraffic b = (SaveTraffic) o2;
        return compareByTraffic(a, b);
    }

    public int compareByTraffic(SaveTraffic a, SaveTraffic b) {
        // Multiplying by -1 reverses whatever order act.compareFloats gives for the two ratios.
        return act.compareFloats(a.ratio, b.ratio) * -1;
    }

    private final SaveTrafficActivity act;
}
