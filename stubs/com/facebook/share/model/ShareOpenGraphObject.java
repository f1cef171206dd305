// Stand-in for the Facebook SDK's Open Graph object: nothing is ever shared here, so its values are not kept.
package com.facebook.share.model;

public final class ShareOpenGraphObject {
    private ShareOpenGraphObject() {}

    public static final class Builder {
        public Builder putString(String key, String value) { return this; }

        public ShareOpenGraphObject build() { return new ShareOpenGraphObject(); }
    }
}
