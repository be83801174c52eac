package app.ui

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.evrodex.common_method_util.CommonMethodsUtil
import config.AppUpdateConfig

/**
 * The forced-update sheet: shown while an update is available ([isEnabled], the update check's
 * answer), with the texts and colour of the config's `appUpdate` ([config]).
 */
object ColorUtils {
    private val noUpdate = mutableStateOf(false)

    val isEnabled: State<Boolean>
        get() = CommonMethodsUtil.dataObject?.appUpdateManager?.isUpdateAvailable ?: noUpdate

    val config: AppUpdateConfig?
        get() = CommonMethodsUtil.dataObject?.appConfig?.appUpdate
}
