/*
 * Subclass of Lottie's FontAssetDelegate that adds nothing of its own.
 */
package app.splash;

public final class ExtendedBase extends com.airbnb.lottie.FontAssetDelegate {}
