/*
 * Immutable analytics event built through its Builder: a name plus string params kept in insertion
 * order.
 */
package com.selrodor.live.analytics;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** A named analytics event with string params. */
public class CUEAnalyticsEvent {
    private final String name;
    private final Map<String, String> params;

    private CUEAnalyticsEvent(String name, Map<String, String> params) {
        this.name = name;
        // A read-only view, so callers of getParams can't change the event.
        this.params = Collections.unmodifiableMap(params);
    }

    public String getName() { return name; }

    public Map<String, String> getParams() { return params; }

    public static class Builder {
        private final String name;
        private final Map<String, String> params = new LinkedHashMap<>();

        public Builder(String name) { this.name = name; }

        public Builder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        /**
         * Copies the builder's map, so params added after build don't reach events already built.
         * Adding a key again replaces its value but keeps its first position.
         */
        public CUEAnalyticsEvent build() { return new CUEAnalyticsEvent(name, new LinkedHashMap<>(params)); }
    }
}
