// Stand-in for XPopup (com.lxj:xpopup): the options XPopup.Builder hands to a popup.
package com.lxj.xpopup.core;

public class PopupInfo {
    /** Bottom popups follow a downward drag and close when dragged far enough. */
    public boolean enableDrag = true;
    /** Focus the first text field and open the soft keyboard when the popup shows. */
    public boolean autoOpenSoftInput = false;
    /** Resize the popup's window with the keyboard, so its content stays above it. */
    public boolean moveUpToKeyboard = true;
}
