package com.evrodex

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import app.continuation.PageController
import app.livepreview.BlockScreen
import com.evrodex.common_method_util.CommonMethodsUtil
import com.evrodex.core_resources.app_config.AppConfigObject
import kotlinx.coroutines.flow.MutableStateFlow

/** The launcher activity: loads the config, builds the [PageController] and shows the app's screens. */
class MainActivity : AppCompatActivity() {
    lateinit var dataObject: PageController
    /** The URL of the page now starting in the WebView (set by the web client). */
    val startUrl = MutableStateFlow<String?>(null)
    /** The URL of the last page that finished loading (posted by the web client). */
    val urlValue = MutableLiveData<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bundled asset is always there, so a config is always loaded.
        val config = AppConfigObject.loadAppConfigData(this)!!
        dataObject = PageController(this, this, config)
        dataObject.savedState = savedInstanceState
        CommonMethodsUtil.initMainScreen(dataObject)
        setContent {
            BlockScreen(dataObject)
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
