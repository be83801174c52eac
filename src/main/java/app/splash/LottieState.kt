package app.splash

/** State of the splash Lottie view. */
class LottieState
