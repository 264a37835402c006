/*
 * Callback reporting an on or off state as a boolean.
 */
package com.valdetra.widget;

public interface OnChangedListener {
    public void OnChanged(boolean bOn);
}
