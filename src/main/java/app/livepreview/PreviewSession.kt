package app.livepreview

/** A live-preview session; [running] is cleared once its dialog action has run (DialogClickAction). */
class PreviewSession {
    @JvmField
    var running: Boolean = false
}
