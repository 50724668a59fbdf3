/*
 * Gson type token for a map from string keys to BeautyProperty values, letting Gson keep the
 * generic types when parsing.
 */
package com.zenvidor.hongyan.android.function.common;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

// Gson TypeToken for Map<String, BeautyProperty>
class BeautyPropertyMapType extends TypeToken<Map<String, CommonBeautyPropertyRequest.BeautyProperty>> {
    final CommonBeautyPropertyRequest request;

    BeautyPropertyMapType(CommonBeautyPropertyRequest request) {
        super();
        this.request = request;
    }
}
