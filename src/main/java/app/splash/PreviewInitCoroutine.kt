/*
 * Prepares the page controller for the app when the live preview is not visible: it marks the app
 * disabled, loads the OTA config, then creates feature handlers on the controller according to
 * which parts of appConfig are present or non-empty. Each check stands alone, so any mix of
 * handlers can result; in the shown code handlers are assigned but never set back to null.
 */
package app.splash

import app.continuation.FeatureHandler
import app.continuation.ItemStore
import app.continuation.PageController
import app.continuation.TokenManagerHelper
import app.ota.OtaUpdateManager
import app.ui.controller.AppStateHolder
import com.evrodex.common_method_util.CommonMethodsUtil
import com.evrodex.core_resources.app_config.AppConfigObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import unnamed.ListHandler

suspend fun initPreview(
    appState: PageController
) {
    // The same visibility check is repeated below, so nothing is set up while the live preview is
    // visible.
    if (!CommonMethodsUtil.livePreviewActivityVisibleState) {
        appState.isApplicationDisabled.value = true
        OtaUpdateManager.otaUpdateConfig = AppConfigObject.loadOtaUpdateConfig(appState.mainActivity)
        CoroutineScope(Dispatchers.IO + SupervisorJob())
        CommonMethodsUtil.livePreviewActivityVisibleState
        CommonMethodsUtil.livePreviewActivityVisibleState
        if (!CommonMethodsUtil.livePreviewActivityVisibleState) {
            // The state holder is built only once; later calls reuse it and only switch it between
            // enable and disable.
            if (appState.stateHolder == null) {
                appState.stateHolder = AppStateHolder(appState.mainActivity, appState)
            }


            // A null stateHolderEnabled counts as false and disables the holder.
            if (appState.appConfig.stateHolderEnabled == true) {
                appState.stateHolder?.enable()
            } else {
                appState.stateHolder?.disable()
            }

            // A handler is made only when credentials exist and none was made before; with
            // credentials and an existing handler the else branch does nothing, and without
            // credentials the stored token is cleared.
            if (appState.appConfig.tokenConfig?.credentials != null && appState.tokenHandler == null) {
                appState.tokenHandler = FeatureHandler()
            }else{
                if (appState.appConfig.tokenConfig?.credentials == null) {
                    TokenManagerHelper.clearToken(appState.tokenStore)
                }
            }

            // A null entries list counts as size 0, so a listConfig with no entries makes no
            // handler.
            if (appState.appConfig.listConfig != null) {
                if ((appState.appConfig.listConfig?.entries?.size ?: 0) > 0) {
                    appState.listHandler = ListHandler(appState)
                }
            }

            // A null options object or flag counts as disabled.
            if(appState.appConfig.flagConfig?.options?.enabled == true){
                appState.flagHandler = FeatureHandler()
            }


            if (appState.appConfig.targetConfig?.target != null) {
                appState.targetHandler = FeatureHandler()
            }

            // The ?: 0 makes a missing config or list act as empty, so only a non-empty list
            // creates the holder; itemConfig and groupConfig below follow the same rule.
            if ((appState.appConfig.sectionConfig?.sections?.size ?: 0) > 0) {
                appState.sectionHolder = AppStateHolder(
                    appState,
                    16
                )
            }

            if ((appState.appConfig.itemConfig?.items?.size
                    ?: 0) > 0
            ) {
                appState.itemStore = ItemStore()
            }



            if ((appState.appConfig.groupConfig?.groups?.size ?: 0) > 0) {
                appState.groupHolder = AppStateHolder(appState, 13)
            }

            if (appState.appConfig.toggleConfig?.options?.enabled == true) {
                appState.toggleHandler = FeatureHandler()
            }
        }
    }
}
