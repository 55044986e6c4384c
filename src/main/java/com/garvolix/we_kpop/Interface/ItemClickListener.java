/*
 * Reports a click with its view, position and long-press flag.
 */
package com.garvolix.we_kpop.Interface;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position, boolean isLongClick);
}
