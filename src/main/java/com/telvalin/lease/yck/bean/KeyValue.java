/*
 * Mutable key/value string pair with a no-argument constructor. Both fields start null, are
 * visible within the package and are also exposed by accessors.
 */
package com.telvalin.lease.yck.bean;

public class KeyValue {
    public KeyValue(){}
    String key;
    String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
