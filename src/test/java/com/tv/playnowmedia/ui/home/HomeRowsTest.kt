/*
 * Runs the home row fragment inside a real HomeActivity under Robolectric and checks what it draws
 * and reports. Each test records the callbacks as strings in one list and reads the cards back
 * from the view tree. Categories whose total is above ten get a trailing see-more tile, which
 * changes the row sizes in the expected events.
 */
package com.tv.playnowmedia.ui.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.ListRow
import com.tv.playnowmedia.network.models.newbase.videos.CategoryDetails
import com.tv.playnowmedia.network.models.newbase.videos.CategoryVideoData
import com.tv.playnowmedia.network.models.newbase.videos.RowData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeRowsTest {

    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private val events = mutableListOf<String>()

    /**
     * Callbacks are set after setup, so events raised while the fragment was being created are not
     * recorded.
     */
    private fun home(): NewHomeBottomListFragment {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(android.R.id.content) as NewHomeBottomListFragment
        fragment.onItemClick = { v, r, i, n -> events += "click ${v.id} $r $i $n" }
        fragment.onItemSelect = { v, r, i, n -> events += "select ${v.id} $r $i $n" }
        fragment.onSeeMoreClick = { m, r, i, n -> events += "more click ${m.playlistID} $r $i $n" }
        fragment.onSeeMoreSelect = { m, r, i, n -> events += "more select ${m.playlistID} $r $i $n" }
        fragment.onProgressVisibilityChangeListener = { events += "progress $it" }
        return fragment
    }

    /**
     * Each video gets its own RowData, so the same id in two categories gives two separate
     * objects.
     */
    private fun category(id: String, total: Int, vararg videoIds: String) =
        CategoryVideoData(CategoryDetails(id, "Title $id", "playlist"), videoIds.map { RowData(it, "Video $it") }, total)

    private fun NewHomeBottomListFragment.cards(): List<ImageCardView> {
        // Pending posted work runs first, so binding and layout are finished before the tree is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        // The walk is depth-first, so cards come back row by row, left to right.
        fun walk(v: View): List<ImageCardView> = if (v is ImageCardView) listOf(v)
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { walk(g.getChildAt(it)) } } ?: emptyList()
        return walk(view!!)
    }

    private fun NewHomeBottomListFragment.contents() = cards().map { "${it.contentText}" }

    @Test
    fun launch() {
        // The default offset is expected to be 40, and 60 once the feature checked by
        // Utils.isFireTV is present.
        val activity = home().apply { assertEquals(40, verticalGridView.windowAlignmentOffset) }.activity!!
        shadowOf(activity.packageManager).setSystemFeature("amazon.hardware.fire_tv", true)
        val noop: (Any, Int, Int, Int) -> Unit = { _, _, _, _ -> }
        // Passing the progress callback through the constructor catches the event raised on
        // creation.
        val fragment = NewHomeBottomListFragment(noop, { events += "progress $it" }, noop, noop, noop)
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        assertEquals(60, fragment.verticalGridView.windowAlignmentOffset)
        assertEquals(listOf("progress true"), events)
    }

    @Test
    fun showRowsWithSeeMoreTileOverTenOnly() {
        val fragment = home()
        val data = category("p1", 11, "a", "b")
        fragment.showNewData(data)
        // A total of 10 is not above ten, so this row gets no see-more tile.
        fragment.showNewData(category("p2", 10, "c"))
        assertEquals("Title p2", (fragment.adapter.get(1) as ListRow).headerItem.name)
        // Each row is expected to take its category's id and title.
        assertEquals("p1 Title p1", data.rows[1].let { "${it.playlistID} ${it.playlistTitle}" })
        assertEquals(listOf("Video a", "Video b", "See more", "Video c"), fragment.cards().map { it.titleText })
        // Each showNewData call is expected to report progress ended once.
        assertEquals(listOf("progress false", "progress false"), events.filter { it.startsWith("progress") })
    }

    @Test
    fun clickReportsRowItemAndSize() {
        val fragment = home()
        fragment.showNewData(category("p1", 11, "a", "b"))
        val cards = fragment.cards()
        cards[1].performClick()
        cards[2].performClick()
        // Row 0, item 1, row size 3, which is two videos plus the see-more tile.
        assertEquals(listOf("click b 0 1 3", "more click p1 0 2 3"), events.takeLast(2))
    }

    @Test
    fun selectAndFocus() {
        val fragment = home()
        fragment.showNewData(category("p1", 11, "a", "b"))
        fragment.showNewData(category("p2", 2, "c", "d"))
        // Item 2 in row 0 is the see-more tile, so the tile's selection callback fires.
        fragment.setFocusToRowPos(0, 2)
        fragment.cards()
        assertEquals("more select p1 0 2 3", events.last())
        // Row 1 has a total of 2, so it holds just two items and no tile.
        fragment.setFocusToRowPos(1, 1)
        fragment.cards()
        assertEquals("select d 1 1 2", events.last())
        fragment.requestFocusFirstItem()
        assertEquals(0, fragment.selectedPosition)
    }

    @Test
    fun favouritesFlipOnEveryCardOfThatVideoOnly() {
        val fragment = home()
        fragment.showNewData(category("p1", 2, "a", "b"))
        fragment.showNewData(category("p2", 1, "a"))
        fragment.refreshFavStatus("a")
        fragment.refreshFavStatus("none")
        // Both cards for a flip, and an unknown id changes nothing.
        assertEquals(listOf("♥ 00:00", "00:00", "♥ 00:00"), fragment.contents())
        // The expected result is one more flip for each listed id: a turns off and b turns on.
        fragment.refreshWholeFavDatas(listOf(RowData("a", ""), RowData("b", "")))
        assertEquals(listOf("00:00", "♥ 00:00", "00:00"), fragment.contents())
    }

    @Test
    fun durationAndProgressRebindCards() {
        val fragment = home()
        val data = category("p1", 2, "a", "b")
        fragment.showNewData(data)
        fragment.setVideoDuration("a", 90_000)
        // 90000 ms is 90 s, shown as 01:30.
        assertEquals(listOf("01:30", "00:00"), fragment.contents())
        // Setting the field directly leaves the card stale until the progress refresh rebinds it,
        // after which 3600000 ms reads 1:00:00.
        data.rows[1].duration = 3_600_000
        fragment.refreshWholeProgressStatus()
        assertEquals(listOf("01:30", "1:00:00"), fragment.contents())
    }

    @Test
    fun callsBeforeCreateChangeNothing() {
        // This fragment is never attached, so it has no views and no adapter.
        val fragment = NewHomeBottomListFragment()
        val data = category("p1", 11, "a")
        fragment.showNewData(data)
        fragment.refreshWholeFavDatas(data.rows)
        fragment.setVideoDuration("a", 1000)
        fragment.refreshWholeProgressStatus()
        // None of these calls may throw or build rows before the fragment is created.
        assertEquals(null, fragment.adapter)
    }
}
