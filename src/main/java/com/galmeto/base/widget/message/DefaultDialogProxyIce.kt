/*
 * Extends DialogProxyIce with a window setup hook whose default body does nothing.
 */
package com.galmeto.base.widget.message

interface DefaultDialogProxyIce : DialogProxyIce {
    fun setupWindow(dialogProxyParam: DialogProxyParam) {
    }

}
