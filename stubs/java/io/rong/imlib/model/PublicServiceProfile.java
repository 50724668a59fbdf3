// Stand-in for the IM SDK (RongCloud io.rong.imlib.model.PublicServiceProfile).
package io.rong.imlib.model;

public class PublicServiceProfile {
    private String targetId;

    public PublicServiceProfile(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }
}
