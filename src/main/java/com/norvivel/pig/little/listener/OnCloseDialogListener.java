/*
 * Generic listener that is handed the dialog object, of type T, when it closes.
 */
package com.norvivel.pig.little.listener;

public interface OnCloseDialogListener<T> {
    void closeDialogListener(T fragmentDialog) ;
}
