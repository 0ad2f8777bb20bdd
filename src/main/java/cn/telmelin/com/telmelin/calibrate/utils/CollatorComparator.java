/*
 * Orders strings by the default-locale Collator and backs CalibrateUtils.collationComparator.
 * compare casts both arguments to String, so elements of any other type throw ClassCastException.
 */
package cn.telmelin.com.telmelin.calibrate.utils;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Comparator;

class CollatorComparator implements Comparator {
    private Collator collator = Collator.getInstance();

    @Override
    public int compare(Object object1, Object object2) {
        return compareStrings((String) object1, (String) object2);
    }

    public CollatorComparator() {

    }

    public int compareStrings(String string1, String string2) {
        CollationKey key1 = collator.getCollationKey(string1);
        CollationKey key2 = collator.getCollationKey(string2);
        return key1.compareTo(key2);
    }
}
