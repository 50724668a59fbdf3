/*
 * A TypeToken subclass capturing List<String> for TypeListRequest; the owner it stores is not
 * read.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class TypeListTypeToken extends TypeToken<List<String>> {
    final TypeListRequest owner;

    TypeListTypeToken(TypeListRequest owner) {
        super();
        this.owner = owner;
    }
}
