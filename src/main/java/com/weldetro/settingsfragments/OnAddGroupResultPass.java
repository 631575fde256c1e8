/*
 * Callback with no arguments for passing an add-group result onward.
 */
package com.weldetro.settingsfragments;

public interface OnAddGroupResultPass {

    public void onAddGroupResultPass();

}
