// Stands in for the country-picker library's CountryPicker (not served here): the ISO countries,
// a dialog listing them and a lookup by code.
package com.mukesh.countrypicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import com.mukesh.countrypicker.listeners.OnCountryPickerListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryPicker {
    private final OnCountryPickerListener listener;
    private List<Country> countries;

    private CountryPicker(Builder builder) {
        listener = builder.listener;
        countries = getAllCountries();
    }

    public List<Country> getAllCountries() {
        List<Country> all = new ArrayList<>();
        for (String code : Locale.getISOCountries()) all.add(new Country(code));
        return all;
    }

    /** The countries the dialog lists, in this order. */
    public void setCountries(List<Country> countries) {
        this.countries = countries;
    }

    public void showDialog(FragmentManager fragmentManager) {
        String[] codes = new String[countries.size()];
        for (int i = 0; i < codes.length; i++) codes[i] = countries.get(i).getCode();
        Bundle args = new Bundle();
        args.putStringArray("codes", codes);
        CountryDialog dialog = new CountryDialog();
        dialog.setArguments(args);
        dialog.listener = listener;
        dialog.show(fragmentManager, "country_picker");
    }

    /** Case-insensitive; null for a code that is no ISO country. */
    public Country getCountryByISO(String code) {
        for (String iso : Locale.getISOCountries()) {
            if (iso.equalsIgnoreCase(code)) return new Country(iso);
        }
        return null;
    }

    /** The list of names; a tap reports the country and closes it. */
    public static class CountryDialog extends DialogFragment {
        /** Not kept when the dialog is restored after its activity was recreated: a tap then only closes it. */
        private OnCountryPickerListener listener;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            String[] codes = getArguments().getStringArray("codes");
            String[] names = new String[codes.length];
            for (int i = 0; i < codes.length; i++) names[i] = new Country(codes[i]).getName();
            // Builds only a plain list of names. The library's own picker dialog also shows each
            // country's flag and a search field that filters the list.
            return new AlertDialog.Builder(getActivity())
                    .setTitle("Select Country")
                    .setItems(names, (dialog, which) -> {
                        if (listener != null) listener.onSelectCountry(new Country(codes[which]));
                        dismiss();
                    })
                    .create();
        }
    }

    public static class Builder {
        private OnCountryPickerListener listener;

        /** The names come from Locale, so the context is not needed. */
        public Builder with(Context context) {
            return this;
        }

        public Builder listener(OnCountryPickerListener listener) {
            this.listener = listener;
            return this;
        }

        public CountryPicker build() {
            return new CountryPicker(this);
        }
    }
}
