/*
 * Empty interface; ErrorDialogListener holds a field of this type.
 */
package com.cyvotia.app238871.util;

public interface DialogCallback
{
}
