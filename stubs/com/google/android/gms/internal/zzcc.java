// Shell so the first commit's decompiled zzcj and zzcn compile: the interface they implement; no job calls it.
package com.google.android.gms.internal;

interface zzcc {
    void zzb(byte[] input, byte[] output);
}
