// Stand-in: common part of the kinfoc report tables (plain analytics stand-in).
package com.cm.kinfoc.base;

import java.util.LinkedHashMap;
import java.util.Map;

/** Holds one row of a report table; report() hands it to InfocClient. */
public abstract class InfocTable<T extends InfocTable<T>> {
    private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

    @SuppressWarnings("unchecked")
    protected T set(String name, Object value) {
        fields.put(name, value);
        return (T) this;
    }

    public void report() {
        InfocClient.report(getClass().getSimpleName(), fields);
    }
}
