/*
 * Holds the TV feature check and in-place updates of video cards. Every refresh walks all list
 * rows and changes the matching RowData objects. It then puts each one back in its own slot, so
 * the adapter announces a change and the presenter rebinds the card.
 */
package com.tv.playnowmedia.utils

import android.content.Context
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import com.tv.playnowmedia.network.models.newbase.videos.RowData

object Utils {

    fun isFireTV(context: Context): Boolean =
        context.packageManager.hasSystemFeature("amazon.hardware.fire_tv")

    fun refreshItemsInRowForFavStatus(videoID: String, rowsAdapter: ArrayObjectAdapter) {
        // This toggles, so two calls with the same id bring back the original state.
        refreshRowData(rowsAdapter, videoID) { it.isFavourite = !it.isFavourite }
    }

    fun refreshItemsInRowForDurationStatus(videoID: String, videoDuration: Long, rowsAdapter: ArrayObjectAdapter) {
        refreshRowData(rowsAdapter, videoID) { it.duration = videoDuration }
    }

    fun refreshVideoProgressDataInRow(rowsAdapter: ArrayObjectAdapter) {
        // A null id matches every video and the update does nothing, so this only forces a rebind
        // after fields were changed elsewhere.
        refreshRowData(rowsAdapter, null) {}
    }

    private fun refreshRowData(rowsAdapter: ArrayObjectAdapter, videoID: String?, update: (RowData) -> Unit) {
        for (rowPos in 0 until rowsAdapter.size()) {
            // Rows that are not ListRows, or whose adapter is of another type, are skipped.
            val items = (rowsAdapter.get(rowPos) as? ListRow)?.adapter as? ArrayObjectAdapter ?: continue
            for (itemPos in 0 until items.size()) {
                val item = items.get(itemPos)
                if (item is RowData && (videoID == null || item.id == videoID)) {
                    update(item)
                    // The same object goes back in; without this, the changed fields would not
                    // show until the card was rebound for some other reason.
                    items.replace(itemPos, item)
                }
            }
        }
    }
}
