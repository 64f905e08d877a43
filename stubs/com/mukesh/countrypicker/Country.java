// Stands in for the country-picker library's Country (library not served here): an ISO code with
// its English name and a flag drawable.
package com.mukesh.countrypicker;

import java.util.Locale;
import net.ixrotor.vpn.luxury.vpn.proxy.R;

public class Country {
    private final String code;

    Country(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return new Locale("", code).getDisplayCountry(Locale.ENGLISH);
    }

    /** One placeholder flag for every country. */
    public int getFlag() {
        return R.drawable.country_flag;
    }
}
