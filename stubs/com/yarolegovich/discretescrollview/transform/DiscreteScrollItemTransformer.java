// Stands in for DiscreteScrollView's item transformer type (library not served here):
// applied to each item with its position relative to the centre.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    /** position: -1 (one item or more to the left of the centre) .. 0 (centred) .. 1 (right). */
    void transformItem(View item, float position);
}
