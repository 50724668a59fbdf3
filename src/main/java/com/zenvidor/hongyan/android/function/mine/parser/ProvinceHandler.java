/*
 * SAX handler that builds the province list as elements open. Each province element starts a new
 * Province, and each city element is added to the most recent one. Cities are therefore placed by
 * document order, not by checking the nesting.
 */
package com.zenvidor.hongyan.android.function.mine.parser;

import com.zenvidor.hongyan.android.function.mine.bean.City;
import com.zenvidor.hongyan.android.function.mine.bean.Province;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads province_data.xml: province elements holding city elements, each with a name attribute.
 */
public class ProvinceHandler extends DefaultHandler {
    private final List<Province> provinces = new ArrayList<>();

    public List<Province> getProvinces() {
        return provinces;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Matches on qName, so the element names must appear without a namespace prefix.
        if ("province".equals(qName)) {
            // getValue returns null when the name attribute is absent, and that null becomes the
            // province name.
            provinces.add(new Province(attributes.getValue("name")));
        } else if ("city".equals(qName) && !provinces.isEmpty()) {
            provinces.get(provinces.size() - 1).getCities().add(new City(attributes.getValue("name")));
        }
    }
}
