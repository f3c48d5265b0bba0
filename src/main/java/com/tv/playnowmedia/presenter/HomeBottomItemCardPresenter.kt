/*
 * Draws both video rows and see-more tiles as ImageCardView cards, so one presenter can serve
 * every item in a row. Cards are built once per view holder and rebound whenever the adapter
 * reports a changed item. That rebind is how the Utils refresh calls redraw favourite and duration
 * text.
 */
package com.tv.playnowmedia.presenter

import android.text.format.DateUtils
import android.view.ViewGroup
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import com.tv.playnowmedia.network.models.newbase.videos.RowData
import com.tv.playnowmedia.network.models.seemore.SeeMoreModel

class HomeBottomItemCardPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val card = ImageCardView(parent.context)
        card.isFocusable = true
        card.isFocusableInTouchMode = true
        return ViewHolder(card)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        val card = viewHolder.view as ImageCardView
        when (item) {
            is RowData -> {
                card.titleText = item.title
                // Duration is in milliseconds and formatElapsedTime takes seconds, so 90000
                // becomes 90 and reads 01:30.
                card.contentText = (if (item.isFavourite) "♥ " else "") +
                        DateUtils.formatElapsedTime(item.duration / 1000)
            }

            is SeeMoreModel -> {
                card.titleText = item.seeMoreText
                // Holders are reused, so clearing this stops a recycled video card's duration text
                // from showing on the tile.
                card.contentText = null
            }
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
}
