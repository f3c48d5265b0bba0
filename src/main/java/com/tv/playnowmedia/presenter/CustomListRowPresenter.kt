/*
 * A ListRowPresenter that passes its zoom factor and dimmer flag through unchanged.
 */
package com.tv.playnowmedia.presenter

import androidx.leanback.widget.ListRowPresenter

class CustomListRowPresenter(focusZoomFactor: Int, useFocusDimmer: Boolean) :
    ListRowPresenter(focusZoomFactor, useFocusDimmer)
