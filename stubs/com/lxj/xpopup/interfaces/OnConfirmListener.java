// Stand-in for XPopup (com.lxj:xpopup): confirm callback of a popup.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
