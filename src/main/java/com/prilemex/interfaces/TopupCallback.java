/*
 * Lets a screen be told to show its confirm dialog of a given type.
 */
package com.prilemex.interfaces;

public interface TopupCallback {
    void showConfirmDialog(int type);
}
