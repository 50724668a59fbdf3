// Stand-in for the IM SDK (RongCloud io.rong.imkit.widget.provider.ImageInputProvider).
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class ImageInputProvider extends InputProvider.ExtendProvider {
    public ImageInputProvider(RongContext context) {
        super(context);
    }
}
