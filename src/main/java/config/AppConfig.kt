package config

import app.config.UrlPolicyContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The app's config: `appConfig.json` in the assets, or a newer OTA copy stored in preferences. Keys
 * are the property names; every field is optional.
 */
@Serializable
class AppConfig(
    val version: Int? = null,
    val websiteUrl: String? = null,
    val urlPolicyContext: UrlPolicyContext? = null,
    val otaConfigHolder: OtaConfigHolder? = null,
    val fullScreen: Boolean? = null,
    val hasCustomColors: Boolean? = null,
    val statusBarColor: String? = null,
    val navigationBarColor: String? = null,
    val primaryColor: String? = null,
    val secondaryColor: String? = null,
    val lightSystemBars: Boolean? = null,
    val useAppBarColors: Boolean? = null,
    val isSplashScreenColor: Boolean? = null,
    val toolbarColor: String = "#FFFFFF",
    val pullToRefreshEnabled: Boolean? = null,
    val nativeFeatures: NativeFeatures? = null,
    val customHeaders: List<CustomHeader>? = null,
    val jsBridge: JsBridgeConfig? = null,
    val keepOpen: Boolean? = null,
    val appScheme: String? = null,
    val directIntentHandling: Boolean? = null,
    val runAfterSplash: Boolean? = null,
    val trackMediaPlayback: Boolean? = null,
    val splash: SplashConfig? = null,
    val splashConfig: SplashLayoutConfig? = null,
    val fullScreenSplash: Boolean? = null,
    val settings: Settings? = null,
    val themeConfig: ThemeConfig? = null,
    val systemBarTheme: SystemBarTheme? = null,
    val backPressConfig: BackPressConfig? = null,
    val appUpdate: AppUpdateConfig? = null,
    val inAppPurchase: app.config.PurchaseConfig? = null,
    val passcode: PasscodeConfig? = null,
    val environment: EnvironmentConfig? = null,
    val onboarding: OnboardingConfig? = null,
    val integrations: Integrations? = null,
    val adAppId: String? = null,
    val adConfig: JsonElement? = null,
    val adList: AdList? = null,
    val navigationMenu: NavigationMenu? = null,
    val signInState: SignInState? = null,
    val redirectEntries: List<RedirectEntry>? = null,
    val urlList: UrlList? = null,
    val urlPolicy: JsonElement? = null,
    val allowSocialLogin: Boolean? = null,
    val headerRules: List<JsonElement>? = null,
    val externalLoginAllowed: Boolean? = null,
    val externalLogin: UrlList? = null,
    val pendingLogin: PendingLogin? = null,
    val errorPageEnabled: Boolean? = null,
    val errorPageUrl: String? = null,
    val passkeyInfo: PasskeyInfo? = null,
    val initialScript: String? = null,
    val advancedEnabled: Boolean? = null,
    val stateHolderEnabled: Boolean? = null,
    val tokenConfig: TokenConfig? = null,
    val listConfig: ListConfig? = null,
    val flagConfig: OptionsConfig? = null,
    val targetConfig: TargetConfig? = null,
    val sectionConfig: SectionConfig? = null,
    val itemConfig: ItemConfig? = null,
    val groupConfig: GroupConfig? = null,
    val toggleConfig: OptionsConfig? = null,
    val floatingMenu: FloatingMenuConfig? = null,
    val floatingButton: FloatingButtonConfig? = null,
    val navigationBar: NavigationBarConfig? = null,
    val bottomNav: BottomNav? = null,
)

/** The version alone, read from a config document to compare it with another. */
@Serializable
class VersionInfo(val version: Int? = null)

@Serializable
class OtaConfigHolder(val otaUpdateConfig: OtaUpdateConfig? = null)

@Serializable
class OtaUpdateConfig

@Serializable
class NativeFeatures(val fileUpload: FeatureToggle? = null)

@Serializable
class FeatureToggle(val enabled: Boolean? = null)

/** A request header sent with every page load; a value that names device info is replaced by it. */
@Serializable
class CustomHeader(val name: String? = null, val value: String? = null)

/** The `WebToNativeInterface` bridge, offered only to pages that match [allowedUrls]. */
@Serializable
class JsBridgeConfig(val enabled: Boolean? = null, val allowedUrls: String? = null)

/** What the splash shows. */
@Serializable
class SplashConfig(
    val type: String? = null,
    val logoUrl: String? = null,
    val imageUrl: String? = null,
    val playbackMode: String? = null,
    val backgroundColor: String? = null,
    /** The splash video: an http(s) URL, or the name of a video bundled in the assets. */
    val videoUrl: String? = null,
)

@Serializable
class SplashLayoutConfig(val fillScreen: Boolean? = null, val timing: SplashTiming? = null)

@Serializable
class SplashTiming(val minDuration: Int? = null)

@Serializable
class Settings(val splashScreen: SplashScreenSettings? = null, val richBottomBars: List<RichBottomBar>? = null)

/** When the splash leaves: after [durationSeconds], on a page's signal, or at a page-load progress. */
@Serializable
class SplashScreenSettings(
    val durationSeconds: Double? = null,
    val hideMode: String? = null,
    val progressThreshold: Int? = null,
)

@Serializable
class ThemeConfig(val colors: Map<String, String>? = null)

@Serializable
class SystemBarTheme(val colors: SystemBarThemeColors? = null)

@Serializable
class SystemBarThemeColors(val background: String? = null)

@Serializable
class BackPressConfig(val mode: String? = null, val message: String? = null)

/** The forced update: its switch, and the texts and colour of the update sheet. */
@Serializable
class AppUpdateConfig(
    val forceUpdate: FeatureToggle? = null,
    val title: String? = null,
    val message: String? = null,
    val updateButtonText: String? = null,
    val laterButtonText: String? = null,
    val backgroundColor: String? = null,
)

@Serializable
class PasscodeConfig(val settings: JsonElement? = null)

@Serializable
class EnvironmentConfig(val expiryDate: String? = null, val type: app.config.EnvironmentType? = null)

@Serializable
class OnboardingConfig(val config: OnboardingSettings? = null)

@Serializable
class OnboardingSettings(
    val enabled: Boolean? = null,
    val showAlways: Boolean? = null,
    val showInterval: Int? = null,
    val version: Int? = null,
    val showOnAppUpdate: Boolean? = null,
    val backgroundColor: String? = null,
    val pages: List<JsonElement>? = null,
)

@Serializable
class Integrations(val appsFlyer: FeatureToggle? = null)

@Serializable
class AdList(val items: List<app.config.AdItem?>? = null)

@Serializable
class NavigationMenu(val items: List<JsonElement>? = null)

@Serializable
class SignInState(val config: SignInConfig? = null)

@Serializable
class SignInConfig(val options: SignInOptions? = null)

@Serializable
class SignInOptions(
    val clientId: String? = null,
    val popupEnabled: Boolean? = null,
    val authUrl: String? = null,
    val flowType: String? = null,
)

/** Sends [sourceUrl] to [targetUrl]. */
@Serializable
class RedirectEntry(val sourceUrl: String? = null, val targetUrl: String? = null)

@Serializable
class UrlList(val urls: List<UrlEntry>? = null)

@Serializable
class UrlEntry(val url: String? = null)

@Serializable
class PendingLogin(val enabled: Boolean? = null, val url: String? = null)

@Serializable
class PasskeyInfo(val supported: Boolean? = null, val fallbackMessage: String? = null)

@Serializable
class TokenConfig(val credentials: JsonElement? = null)

@Serializable
class ListConfig(val entries: List<JsonElement>? = null)

@Serializable
class OptionsConfig(val options: FeatureToggle? = null)

@Serializable
class TargetConfig(val target: JsonElement? = null)

@Serializable
class SectionConfig(val sections: List<JsonElement>? = null)

@Serializable
class ItemConfig(val items: List<JsonElement>? = null)

@Serializable
class GroupConfig(val groups: List<JsonElement>? = null)

/** The pages on which something is shown. */
@Serializable
class PageRules(val pages: List<PageRule?>? = null)

/** A page: its URL pattern, or rules that match a URL exactly (`"exact"`) or by prefix (`"start"`). */
@Serializable
class PageRule(val url: String? = null, val rules: List<UrlRule>? = null)

@Serializable
class UrlRule(val url: String? = null, val matchType: String? = null)

@Serializable
class NavigationBarConfig(val visibility: PageRules? = null)

@Serializable
class BottomNav(val bars: List<Bar?>? = null)

/** A bottom navigation bar: its tabs, drawn in [color], the selected one in [activeColor], on [backgroundColor]. */
@Serializable
class Bar(
    val activeColor: String? = null,
    val color: String = "#000000",
    val backgroundColor: String? = null,
    val tabs: List<Tab?>? = null,
)

/**
 * A bottom navigation tab: the page it opens, its icon and its label; [rules] match a page to the tab
 * exactly (`"exact"`) or by prefix (`"start"`), else [url] is matched as a pattern.
 */
@Serializable
class Tab(val url: String? = null, val icon: String? = null, val label: String? = null, val rules: List<UrlRule?>? = null)

/** A screen shown in a sheet, loaded from [source]. */
@Serializable
class ScreenConfig(val source: String? = null)

/** The floating menu: one entry per page it can show on, with its look ([style]) and its [items]. */
@Serializable
class FloatingMenuConfig(val pages: List<FloatingMenuPage?>? = null)

/** A floating menu page, matched like a [PageRule]. */
@Serializable
class FloatingMenuPage(
    val url: String? = null,
    val rules: List<UrlRule>? = null,
    val style: app.model.PageStyle? = null,
    val items: List<app.model.FloatingMenuItem>? = null,
)

/** The floating button: one entry per page it can show on, with its look. */
@Serializable
class FloatingButtonConfig(val pages: List<FloatingButtonPage?>? = null)

/**
 * A floating button page, matched like a [PageRule]: [image] is a bundled asset file, [imageUrl] a
 * remote image shown in live preview; [shape] `"SQUARE"` or round; [position] `"LEFT"`, `"CENTER"` or
 * else the end.
 */
@Serializable
class FloatingButtonPage(
    val url: String? = null,
    val rules: List<UrlRule>? = null,
    val backgroundColor: String? = null,
    val image: String? = null,
    val imageUrl: String? = null,
    val shape: String? = null,
    val position: String? = null,
)

/** A configured button showing [text]: colours are hex strings, [cornerPercent] rounds its corners. */
@Serializable
class ActionButtonConfig(
    val text: String? = null,
    val borderColor: String? = null,
    val borderWidth: Float? = null,
    val backgroundColor: String? = null,
    val cornerPercent: Int? = null,
    val contentColor: String? = null,
)

/** One element of an onboarding page: [type] `"text"` or `"image"` ([image] asset, [imageUrl] remote). */
@Serializable
class OnboardingItem(
    val fontSize: Int? = null,
    val fontWeight: Int? = null,
    val color: String? = null,
    val type: String? = null,
    val image: String? = null,
    val imageUrl: String? = null,
    val text: String? = null,
)

/**
 * A rich bottom bar. [selectedItemColor], [labelColor] and [floatingButtonColor] are the three
 * further colours the bar hands to its view model (their roles are guesses).
 */
@Serializable
class RichBottomBar(
    val backgroundColor: String? = null,
    val itemColor: String? = null,
    val selectedItemColor: String? = null,
    val labelColor: String? = null,
    val iconSize: Int? = null,
    val floatingButtonColor: String? = null,
    val showLabels: Boolean? = null,
    val entries: List<RichBottomBarEntry>? = null,
)

/** A bar entry: a tab, a `"floating_button"` ([floatingStyle], default `"Inward"`) or a dropdown of [children]. */
@Serializable
class RichBottomBarEntry(
    val id: String? = null,
    val label: String? = null,
    val icon: String? = null,
    val isDropdown: Boolean? = null,
    val type: String? = null,
    val floatingStyle: String? = null,
    val showLabels: Boolean? = null,
    val children: List<RichBottomBarSubEntry?>? = null,
)

@Serializable
class RichBottomBarSubEntry(val id: String? = null, val label: String? = null, val icon: String? = null)

/**
 * A rich bottom bar button as drawn: [value] is what a tap hands on (the page URL, or
 * `"expandable_button-N"` for the N-th dropdown); [drawable] is the icon's image.
 */
class BottomTabItem(
    val value: String?,
    val label: String?,
    val drawable: Any?,
    val icon: String?,
    val type: String?,
    val isDropdown: Boolean?,
)

/** An entry of an opened bottom bar dropdown: a tap hands on [value] (its page URL). */
class BottomSubItem(
    val drawable: Any?,
    val icon: String?,
    val label: String?,
    val value: String?,
)

/** Where a link opens: for pages in [scope] (`"ALL_PAGES"`, or matching [pattern]), [mode] `"EXTERNAL"`, `"CUSTOM"` or in-app. */
@Serializable
class OpenModeRule(val mode: String, val scope: String, val pattern: String)
