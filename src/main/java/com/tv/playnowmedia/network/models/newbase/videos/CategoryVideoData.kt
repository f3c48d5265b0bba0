/*
 * Holds one category's details, its loaded video rows and a total row count.
 */
package com.tv.playnowmedia.network.models.newbase.videos

class CategoryVideoData(val details: CategoryDetails, val rows: List<RowData>, val totalRows: Int)

class CategoryDetails(val id: String, val title: String, val type: String)
