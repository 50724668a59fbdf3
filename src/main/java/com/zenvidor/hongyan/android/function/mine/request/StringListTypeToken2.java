/*
 * A TypeToken subclass capturing List<String> for StringListRequest2; the owner it stores is not
 * read here.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken2 extends TypeToken<List<String>> {
    final StringListRequest2 owner;

    StringListTypeToken2(StringListRequest2 owner) {
        super();
        this.owner = owner;
    }
}
