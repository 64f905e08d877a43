// Stands in for the push SDK's account reader: the device's e-mail account and phone number, null when unavailable.
package co441.ronash.pushe.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Patterns;

public final class AccountInfo {
    private final Context context;

    public AccountInfo(Context context) {
        this.context = context;
    }

    public String getEmail() {
        try {
            for (Account account : AccountManager.get(context).getAccounts())
                if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches())
                    return account.name;
        } catch (SecurityException ignored) {
        }
        return null;
    }

    public String getPhoneNumber() {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephony == null ? null : telephony.getLine1Number();
        } catch (SecurityException ignored) {
            return null;
        }
    }
}
