/*
 * Callback a context must implement to use BasePage.showChoiceDialog.
 */
package com.norvalia.interfaces;

public interface AttachListener {
    void onAttachOptionSelected(int which);

    void onSelectionCancelled();
}
