/*
 * Decides which JSON config the app runs on and publishes the parsed result through a state flow.
 * loadAppConfigData takes explicit data first. Without it, it takes the stored OTA JSON from
 * shared preferences if that version is not below the bundled asset's, and otherwise the asset. It
 * then parses the JSON, copies its "envs" object as strings onto the URL policy context, and
 * pushes the result to the flow. Versions come from parseVersion, where missing or unreadable JSON
 * counts as -1. OTA update settings live under their own preference key and are seeded from the
 * asset on first use.
 */
package com.evrodex.core_resources.app_config

import config.AppConfig
import config.OtaUpdateConfig
import config.VersionInfo
import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.io.IOException
import java.io.InputStream

object AppConfigObject {
    /**
     * Stays null until loadAppConfigData or updateAppConfig sets a value; collectors then see each
     * replacement.
     */
    private val _appConfigFlow = MutableStateFlow<AppConfig?>(null)
    val appConfigFlow: StateFlow<AppConfig?> = _appConfigFlow.asStateFlow()

    fun getAppConfigObject(): AppConfig? = _appConfigFlow.value

    private fun parseVersion(jsonString: String): Int {
        // Blank input, a null version field and any parse failure all yield -1, so an absent
        // source ranks below any non-negative version.
        if (jsonString.isBlank()) return -1
        return try {
            val json: Json = Json {
                ignoreUnknownKeys = true
                isLenient = true
            }
            json.decodeFromString(VersionInfo.serializer(), jsonString).version ?: -1
        } catch (e: Exception) {
            -1
        }
    }

    /**
     * Compares API version with the local versions (assets appConfig.json and stored OTA data).
     */
    fun isApiVersionGreaterThanLocal(context: Context, apiVersion: Int): Boolean {
        val localJson = loadJSONFromAsset("appConfig.json", context).orEmpty()
        val localVersion = parseVersion(localJson)
        val prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        val otaDataString = prefs.getString("ota_data", null)
        val otaVersion = parseVersion(otaDataString.orEmpty())
        // The API version must be strictly above both local versions: API 5, asset 3 and OTA 5
        // gives false.
        return apiVersion > localVersion && apiVersion > otaVersion
    }

    fun loadAppConfigData(context: Context, configData: String? = null): AppConfig? {
        val prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        val otaDataString = prefs.getString("ota_data", null)
        // Explicit configData skips the version check entirely; null is returned only when no
        // source yields JSON.
        val localJson = loadJSONFromAsset("appConfig.json", context)

        // Stored OTA data older than the bundled asset is discarded
        val json: String = configData ?: run {
            if (otaDataString != null) {
                val otaVersion = parseVersion(otaDataString)
                val localVersion = parseVersion(localJson.orEmpty())
                // Ties keep the OTA data: OTA 4 against asset 4 uses OTA. OTA 3 against asset 4
                // clears every OTA key and falls back to the asset.
                if (otaVersion >= localVersion) otaDataString
                else {
                    prefs.edit().remove("ota_data").remove("ota_updatedAt").remove("ota_splash").remove("ota_loader").remove("OTA_VIDEO_PATH").remove("OTA_VIDEO_IS_TAB").apply()
                    localJson
                }
            } else localJson
        } ?: return null

        // Malformed JSON throws here to the caller, unlike parseAppConfigJson, which returns null.
        val parsed: AppConfig = (Json {
            ignoreUnknownKeys = true
            isLenient = true
        }).decodeFromString(AppConfig.serializer(), json)

        val envsJson = Json.Default.parseToJsonElement(json).jsonObject["envs"]
        if (envsJson != null) {
            val envValues: Map<String, JsonElement> = envsJson.jsonObject
            // Each env value must be a JSON primitive, or jsonPrimitive throws; the map is kept
            // only when urlPolicyContext exists.
            parsed.urlPolicyContext?.envs = envValues.mapValues { it.value.jsonPrimitive.content }
        }

        // The flow changes only after parsing succeeds, so a failure leaves the previous config
        // published.
        _appConfigFlow.value = parsed
        return parsed
    }

    fun loadJSONFromAsset(fileName: String?, context: Context): String? {
        val inputStream: InputStream = try {
            // A null name opens the literal asset "unknown"; any open failure returns null.
            context.assets.open(fileName ?: "unknown")
        } catch (e: IOException) {
            null
        } ?: return null
        return try {
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            String(buffer, charset("UTF-8"))
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    fun loadOtaUpdateConfig(context: Context): OtaUpdateConfig? {
        val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
        }
        val prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        val stored = prefs.getString("ota_update_config", null)
        // A stored config wins even when it fails to decode: that case returns null without trying
        // the asset.
        if (stored != null) {
            return try {
                json.decodeFromString(OtaUpdateConfig.serializer(), stored)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        val assetJson = loadJSONFromAsset("appConfig.json", context) ?: return null
        return try {
            val root = json.decodeFromString(AppConfig.serializer(), assetJson)
            // An asset without otaConfigHolder returns null and stores nothing. Otherwise the copy
            // written below sends later calls down the stored branch.
            val config = root.otaConfigHolder?.otaUpdateConfig ?: return null
            val serialized = json.encodeToString(OtaUpdateConfig.serializer(), config)
            prefs.edit().putString("ota_update_config", serialized).apply()
            config
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun parseAppConfigJson(jsonString: String): AppConfig? {
        return try {
            val parser: Json = Json {
                ignoreUnknownKeys = true
                isLenient = true
            }
            // Failure returns null and, unlike loadAppConfigData, never touches the flow.
            parser.decodeFromString(AppConfig.serializer(), jsonString)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun updateAppConfig(appConfig: AppConfig) {
        // Replaces the published config with no version comparison.
        _appConfigFlow.value = appConfig
    }
}
