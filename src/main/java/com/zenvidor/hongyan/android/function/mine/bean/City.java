/*
 * Immutable named city; the name is fixed at construction and may be null.
 */
package com.zenvidor.hongyan.android.function.mine.bean;

public class City {
    private final String name;

    public City(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
