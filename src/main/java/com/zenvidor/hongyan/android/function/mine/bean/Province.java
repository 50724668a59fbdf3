/*
 * Named province with a growing list of its cities, which ProvinceHandler fills in as the XML is
 * read.
 */
package com.zenvidor.hongyan.android.function.mine.bean;

import java.util.ArrayList;
import java.util.List;

public class Province {
    private final String name;
    private final List<City> cities = new ArrayList<>();

    public Province(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the list itself, not a copy, so whatever a caller adds lands in this province.
     */
    public List<City> getCities() {
        return cities;
    }
}
