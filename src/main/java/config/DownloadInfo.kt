package config

/** A file the page asks to download: the download screen shows [url]. */
class DownloadInfo(val url: String)
