// Stand-in for the Facebook SDK's Open Graph content: nothing is ever shared here, so its values are not kept.
package com.facebook.share.model;

public final class ShareOpenGraphContent {
    private ShareOpenGraphContent() {}

    public static final class Builder {
        public Builder setPreviewPropertyName(String name) { return this; }

        public Builder setAction(ShareOpenGraphAction action) { return this; }

        public ShareOpenGraphContent build() { return new ShareOpenGraphContent(); }
    }
}
