/*
 * Data for the see-more tile shown after a playlist row's videos.
 */
package com.tv.playnowmedia.network.models.seemore

class SeeMoreModel(
    val seeMoreText: String,
    val image: String,
    val title: String,
    val subTitle: String,
    val playlistID: String,
    val playlistType: String
)
