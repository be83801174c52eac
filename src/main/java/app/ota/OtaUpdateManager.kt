package app.ota

import config.OtaUpdateConfig

/** The over-the-air update config, loaded at start. */
object OtaUpdateManager {
    var otaUpdateConfig: OtaUpdateConfig? = null
}
