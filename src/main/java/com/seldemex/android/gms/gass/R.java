package com.seldemex.android.gms.gass;

public final class R {
    private R() {
    }
}
