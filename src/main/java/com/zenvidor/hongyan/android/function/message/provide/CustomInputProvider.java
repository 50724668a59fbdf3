/*
 * Extension input provider that adds nothing to the base ExtendProvider beyond passing it the
 * RongContext.
 */
package com.zenvidor.hongyan.android.function.message.provide;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.InputProvider;

public class CustomInputProvider extends InputProvider.ExtendProvider {

    public CustomInputProvider(RongContext context) {
        super(context);
    }
}
