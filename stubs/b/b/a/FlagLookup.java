// Stands in for the flag lookup in b.b.a of an unknown library: a placeholder flag per ISO code,
// a 64x48 px block whose colour follows from the code.
package b.b.a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import java.util.Locale;

public class FlagLookup {
    public static Drawable getFlag(Context context, String code) {
        int hash = code.toUpperCase(Locale.ROOT).hashCode() * 0x9E3779B1;
        hash ^= hash >>> 15;
        float hue = (hash & 0x7fffffff) % 360;
        float saturation = 0.35f + ((hash >>> 8) & 0xff) / 255f * 0.3f;
        GradientDrawable flag = new GradientDrawable();
        flag.setColor(Color.HSVToColor(new float[] {hue, saturation, 0.75f}));
        flag.setSize(64, 48);
        return flag;
    }
}
