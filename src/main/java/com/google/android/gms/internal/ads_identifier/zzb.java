/*
 * Abstract Binder base implementing IInterface, with one static field starting null.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.Binder;
import android.os.IInterface;

public abstract class zzb extends Binder implements IInterface {
    private static zzd zzc = null;
}
