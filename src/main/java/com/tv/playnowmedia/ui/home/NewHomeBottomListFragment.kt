/*
 * Shows video categories as horizontal Leanback rows, one row per call to showNewData, all added
 * to a shared category adapter created in onCreate. Selection and click events are split by item
 * type, plain videos versus the trailing see-more card, and passed to the caller's callbacks with
 * the row index, the item index and the row's item count. The refresh methods pass the same
 * category adapter to Utils helpers to update favourite, duration and progress state.
 */
package com.tv.playnowmedia.ui.home

import android.os.Bundle
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import com.tv.playnowmedia.R
import com.tv.playnowmedia.network.models.newbase.videos.CategoryVideoData
import com.tv.playnowmedia.network.models.newbase.videos.RowData
import com.tv.playnowmedia.network.models.seemore.SeeMoreModel
import com.tv.playnowmedia.presenter.CustomListRowPresenter
import com.tv.playnowmedia.presenter.HomeBottomItemCardPresenter
import com.tv.playnowmedia.utils.Utils

class NewHomeBottomListFragment(): RowsSupportFragment() {

    /**
     * Holds one ListRow per showNewData call and stays null until onCreate, so showNewData called
     * earlier adds no row.
     */
    private var categoryAdapter: ArrayObjectAdapter? = null
    /**
     * Replaced on each showNewData call, so only the most recently added row's adapter is kept
     * here.
     */
    private var movieItemAdapter: ArrayObjectAdapter? = null

    /**
     * Arguments are the item, its row index in categoryAdapter, its index within the row, and the
     * row's item count.
     */
    var onItemSelect: ((RowData, Int, Int, Int) -> Unit)? = null
    var onProgressVisibilityChangeListener: ((Boolean) -> Unit)? = null
    var onItemClick: ((RowData, Int, Int, Int) -> Unit)? = null
    var onSeeMoreClick: ((SeeMoreModel, Int, Int, Int) -> Unit)? = null
    var onSeeMoreSelect: ((SeeMoreModel, Int, Int, Int) -> Unit)? = null

    /**
     * When the framework recreates the fragment through the no-argument constructor, these
     * callbacks stay null and events are dropped.
     */
    constructor(
        onItemSelect: ((RowData, Int, Int, Int) -> Unit),
        onProgressVisibilityChangeListener: (Boolean) -> Unit,
        onItemClick: (RowData, Int, Int, Int) -> Unit,
        onSeeMoreClick: ((SeeMoreModel, Int, Int, Int) -> Unit),
        onSeeMoreSelect: (SeeMoreModel, Int, Int, Int) -> Unit
    ) : this() {
        this.onItemSelect = onItemSelect
        this.onProgressVisibilityChangeListener = onProgressVisibilityChangeListener
        this.onItemClick = onItemClick
        this.onSeeMoreClick = onSeeMoreClick
        this.onSeeMoreSelect = onSeeMoreSelect
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val listRowPresenter = CustomListRowPresenter(0, false)
        listRowPresenter.setShadowEnabled(false)
        listRowPresenter.setSelectEffectEnabled(false)
        categoryAdapter = ArrayObjectAdapter(listRowPresenter)
        // The indicator is switched on before any row exists and switched off at the end of
        // showNewData.
        onProgressVisibilityChangeListener?.invoke(true)
        // Fire TV devices get a different row alignment offset from other devices.
        if (Utils.isFireTV(requireContext())) {
            setAlignment(60)
        } else {
            setAlignment(40)
        }
        onItemViewSelectedListener = object : OnItemViewSelectedListener {
            override fun onItemSelected(
                itemViewHolder: Presenter.ViewHolder?, item: Any?,
                rowViewHolder: RowPresenter.ViewHolder?, row: Row?
            ) {
                // The elvis only covers a null adapter; a row not in the adapter still yields -1.
                val listRowPos = categoryAdapter?.indexOf(row) ?: 0
                // Every row added by showNewData is a ListRow backed by an ArrayObjectAdapter, so
                // this cast holds for them.
                val rowAdapter = (row as ListRow).adapter as ArrayObjectAdapter
                val itemPosition = rowAdapter.indexOf(item)
                when (item) {
                    is RowData -> onItemSelect?.invoke(
                        item,
                        listRowPos,
                        itemPosition,
                        rowAdapter.size()
                    )

                    is SeeMoreModel -> onSeeMoreSelect?.invoke(
                        item,
                        listRowPos,
                        itemPosition,
                        rowAdapter.size()
                    )
                }
            }
        }
        // Mirrors the selection listener, forwarding clicks with the same index and size
        // arguments.
        onItemViewClickedListener = OnItemViewClickedListener { _, item, _, row ->
            val listRowPos = categoryAdapter?.indexOf(row) ?: 0
            val rowAdapter = (row as ListRow).adapter as ArrayObjectAdapter
            val itemPosition = rowAdapter.indexOf(item)
            when (item) {
                is RowData -> onItemClick?.invoke(item, listRowPos, itemPosition, rowAdapter.size())
                is SeeMoreModel -> onSeeMoreClick?.invoke(item, listRowPos, itemPosition, rowAdapter.size())
            }

        }
    }

    fun showNewData(data: CategoryVideoData) {
        // With no context the adapter gets no presenter.
        movieItemAdapter = ArrayObjectAdapter(if (context != null) HomeBottomItemCardPresenter() else null)
        // Each video is tagged with its category id and title so callbacks can tell which playlist
        // it came from.
        data.rows.forEach { video ->
            video.playlistID = data.details.id
            video.playlistTitle = data.details.title
            movieItemAdapter?.add(video)
        }
        // For example, 11 total rows appends a see-more card after the videos; 10 appends none.
        // The card is last, so its item index equals the number of videos.
        if (data.totalRows > 10) {
            movieItemAdapter?.add(
                SeeMoreModel(
                    context?.getString(R.string.see_more_text) ?: "", "",
                    data.details.title, data.details.title,
                    data.details.id, data.details.type
                )
            )
        }
        val headerItem = HeaderItem(data.details.title)
        categoryAdapter?.add(ListRow(headerItem, movieItemAdapter))
        // The same category adapter is assigned again after each new row.
        adapter = categoryAdapter
        onProgressVisibilityChangeListener?.invoke(false)
    }

    /**
     * Selects the first row, moving focus to the top.
     */
    fun requestFocusFirstItem() {
        selectedPosition = 0
    }

    fun setFocusToRowPos(bottomRowPos: Int, itemPos: Int) {
        // Selects the row without smooth scrolling, then the task moves selection to itemPos
        // inside that row.
        setSelectedPosition(bottomRowPos, false, ListRowPresenter.SelectItemViewHolderTask(itemPos))
    }

    /**
     * Does nothing until onCreate has created the category adapter.
     */
    fun refreshFavStatus(videoID: String) {
        if (categoryAdapter != null) {
            Utils.refreshItemsInRowForFavStatus(videoID, categoryAdapter!!)
        }
    }

    fun setVideoDuration(videoID: String, videoDuration: Long) {
        if (categoryAdapter != null) {
            Utils.refreshItemsInRowForDurationStatus(videoID, videoDuration, categoryAdapter!!)
        }
    }

    /**
     * Runs one favourite refresh over all rows for each given video.
     */
    fun refreshWholeFavDatas(allVideos: List<RowData>) {
        allVideos.forEach {
            if (categoryAdapter != null) {
                Utils.refreshItemsInRowForFavStatus(it.id, categoryAdapter!!)
            }
        }
    }

    fun refreshWholeProgressStatus() {
        if (categoryAdapter != null) {
            Utils.refreshVideoProgressDataInRow(categoryAdapter!!)
        }
    }
}
