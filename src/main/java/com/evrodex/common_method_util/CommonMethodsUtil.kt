/*
 * Holds two page controllers in process-wide state and serves display settings from whichever one
 * applies. While the live preview is marked visible, every getter reads the temporary controller;
 * otherwise it reads the main one. Callers must store the controllers and set the visibility flag
 * before reading the getters. A missing controller or config falls back to white for colors and
 * false for flags. Marking the preview visible also clears the onboarding-shown flag.
 */
package com.evrodex.common_method_util

import app.continuation.PageController

object CommonMethodsUtil {

    var dataObject: PageController? = null
    var tempMainScreenObjects: PageController? = null
    var livePreviewActivityVisibleState: Boolean = false
    /** Reset to false whenever the live preview becomes visible. */
    var livePreviewOnboardingShownInSession: Boolean = false

    fun updateLivePreviewActivityVisibleState(isVisible: Boolean) {
        livePreviewActivityVisibleState = isVisible
        if (isVisible) {
            livePreviewOnboardingShownInSession = false
        }
    }

    fun initMainScreen(controller: PageController){
        dataObject = controller
    }

    fun getTempMainScreenObject(): PageController? = tempMainScreenObjects

    fun setTempMainScreenObject(controller: PageController) {
        tempMainScreenObjects = controller
    }

    /**
     * Example: with the preview visible and no temporary controller stored, this returns false
     * even if the main controller's config has fullScreen set to true.
     */
    val fullScreenCheck: Boolean
        get() = if (livePreviewActivityVisibleState)
            tempMainScreenObjects?.appConfig?.fullScreen ?: false
        else
            dataObject?.appConfig?.fullScreen ?: false

    val navigationBarColor: String
        get() = if (livePreviewActivityVisibleState)
            tempMainScreenObjects?.appConfig?.navigationBarColor ?: "#FFFFFF"
        else
            dataObject?.appConfig?.navigationBarColor ?: "#FFFFFF"

    val statusBarColor: String
        get() = if (livePreviewActivityVisibleState)
            tempMainScreenObjects?.appConfig?.statusBarColor ?: "#FFFFFF"
        else
            dataObject?.appConfig?.statusBarColor ?: "#FFFFFF"

    val pullToRefreshEnabled: Boolean
        get() = if (livePreviewActivityVisibleState) {
            tempMainScreenObjects?.appConfig?.pullToRefreshEnabled ?: false
        } else {
            dataObject?.appConfig?.pullToRefreshEnabled ?: false
        }

}
