// Stand-in for the ads SDK's mediation adapter creator (not served): RewardedAdCreatorProxy sends
// it with ParcelUtils.writeParcelable, so it is a Parcelable.
package com.seldemex.android.gms.internal.ads;

import android.os.Parcelable;

public interface AdapterCreator extends Parcelable {
}
