// Stand-in for the ads SDK's settings request (not served): an AdsConfig may be built from one;
// nothing reads its content here.
package com.seldemex.android.gms.internal.ads;

public final class SettingsRequest {
}
