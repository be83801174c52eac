package app.continuation

import com.evrodex.MainActivity

/** Downloads the files a page links to. */
class DownloadHandler(private val controller: PageController, private val activity: MainActivity)
