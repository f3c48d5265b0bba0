/*
 * Hosts the home row fragment in the content view. On recreation the fragment manager restores the
 * fragment, so it is added only on first launch. commitNow attaches it at once, so callers can
 * find it right after setup.
 */
package com.tv.playnowmedia.ui.home

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

class HomeActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, NewHomeBottomListFragment())
                .commitNow()
        }
    }
}
