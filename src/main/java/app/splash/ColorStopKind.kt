package app.splash

/** The kind of CSS gradient whose stops are read. */
enum class ColorStopKind { LINEAR, RADIAL }
