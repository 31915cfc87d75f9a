package com.calritor.to.world.doctor

import androidx.fragment.app.FragmentActivity

/**
 * The launcher: hosts the navigation graph (res/xml/nav_graph), which starts on the clap screen.
 */
class MainActivity : FragmentActivity(R.layout.main_activity)
