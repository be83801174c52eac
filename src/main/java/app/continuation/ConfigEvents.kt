package app.continuation

import android.content.res.Configuration
import androidx.lifecycle.LiveData

/** The activity's configuration changes, as LiveData. */
class ConfigEvents(val changes: LiveData<Configuration>?)
