// Stand-in for the IM SDK (RongCloud io.rong.imkit.widget.provider.InputProvider): the extension
// items of the chat input, kept per conversation type by RongIM.resetInputExtensionProvider.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public abstract class InputProvider {
    private final RongContext context;

    public InputProvider(RongContext context) {
        this.context = context;
    }

    public RongContext getContext() {
        return context;
    }

    public abstract static class ExtendProvider extends InputProvider {
        public ExtendProvider(RongContext context) {
            super(context);
        }
    }
}
