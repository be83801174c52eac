package com.evrodex

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.continuation.AdHolder
import app.continuation.PageController
import app.continuation.collectWhileAlive
import billing.BillingClient
import app.continuation.upiReturnFallback
import app.livepreview.BlockScreen
import app.livepreview.handleIntent
import app.livepreview.startAdSessionIfNeeded
import com.evrodex.common_method_util.CommonMethodsUtil
import com.evrodex.core_resources.app_config.AppConfigObject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** The launcher activity: loads the config, builds the [PageController] and shows the app's screens. */
class MainActivity : AppCompatActivity() {
    lateinit var dataObject: PageController
    /** The URL of the page now starting in the WebView (set by the web client). */
    val startUrl = MutableStateFlow<String?>(null)
    /** The URL of the last page that finished loading (posted by the web client). */
    val urlValue = MutableLiveData<String>()
    /** The app store's billing. */
    val billingClient: BillingClient? = BillingClient()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bundled asset is always there, so a config is always loaded.
        val config = AppConfigObject.loadAppConfigData(this)!!
        dataObject = PageController(this, this, config)
        dataObject.savedState = savedInstanceState
        dataObject.inAppPurchaseUtil = billingClient!!
        // Started for a live preview, this activity is the preview's: its page is the preview object
        // while it lives.
        if (intent.getBooleanExtra("livePreview", false)) {
            CommonMethodsUtil.setTempMainScreenObject(dataObject)
            CommonMethodsUtil.updateLivePreviewActivityVisibleState(true)
        } else {
            CommonMethodsUtil.initMainScreen(dataObject)
        }
        startAdSessionIfNeeded(dataObject)
        lifecycleScope.launch { collectWhileAlive(this@MainActivity) }
        setContent {
            BlockScreen(dataObject)
        }
        handleIntent(dataObject, intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(dataObject, intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The preview closes: the main page's settings apply again.
        if (CommonMethodsUtil.getTempMainScreenObject() === dataObject) {
            CommonMethodsUtil.updateLivePreviewActivityVisibleState(false)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dataObject.configEvents.changes.value = newConfig
    }

    override fun onResume() {
        super.onResume()
        // Back from a payment app: reload the page if its return redirect did not navigate it.
        if (AdHolder.upiLaunched) {
            AdHolder.upiLaunched = false
            lifecycleScope.launch { upiReturnFallback(this, this@MainActivity, AdHolder.lastUrl) }
        }
    }

    /** Registers [handler] for the results of [contract]; called while the activity is created. */
    fun <I, O> registerResultHandler(handler: ActivityResultCallback<O>, contract: ActivityResultContract<I, O>): ActivityResultLauncher<I> =
        registerForActivityResult(contract, handler)

    companion object {
        @JvmField
        var W: Int = 0
    }
}
