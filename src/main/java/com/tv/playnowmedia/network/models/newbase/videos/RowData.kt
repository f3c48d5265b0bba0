/*
 * One video card's changeable state; duration is held in milliseconds.
 */
package com.tv.playnowmedia.network.models.newbase.videos

class RowData(
    val id: String,
    val title: String,
    var isFavourite: Boolean = false,
    var duration: Long = 0,
    var playlistID: String = "",
    var playlistTitle: String = ""
)
