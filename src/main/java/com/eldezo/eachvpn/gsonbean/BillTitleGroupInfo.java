/*
 * Holds a single mutable name, which is null until setName is called.
 */
package com.eldezo.eachvpn.gsonbean;

public class BillTitleGroupInfo {
    String name;
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
