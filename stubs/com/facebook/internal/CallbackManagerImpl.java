// Stand-in for the Facebook SDK's callback manager: no Facebook activity ever runs here, so no result is ever Facebook's.
package com.facebook.internal;

import android.content.Intent;
import com.facebook.CallbackManager;

public final class CallbackManagerImpl implements CallbackManager {
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
