// Stand-in for XPopup (com.lxj:xpopup): cancel callback of a popup.
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
