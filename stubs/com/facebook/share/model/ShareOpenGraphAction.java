// Stand-in for the Facebook SDK's Open Graph action: nothing is ever shared here, so its values are not kept.
package com.facebook.share.model;

public final class ShareOpenGraphAction {
    private ShareOpenGraphAction() {}

    public static final class Builder {
        public Builder setActionType(String actionType) { return this; }

        public Builder putObject(String key, ShareOpenGraphObject object) { return this; }

        public ShareOpenGraphAction build() { return new ShareOpenGraphAction(); }
    }
}
