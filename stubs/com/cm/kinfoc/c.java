// Stand-in: kinfoc text helper; b() makes an app label safe as a report field.
package com.cm.kinfoc;

public class c {

    public static String b(String text) {
        return text == null ? "" : text.replace(',', ' ').replace('\n', ' ').trim();
    }
}
