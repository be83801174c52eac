package app.continuation

/** Whether the config asks for an in-app purchase after the splash. */
fun PageController.isInAppPurchaseEnabled(): Boolean = appConfig.inAppPurchase?.enabled == true
