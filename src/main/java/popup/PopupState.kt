package popup

import androidx.lifecycle.MutableLiveData

/** A window the page opened (`window.open`): [closeEvent] is observed while the popup is open. */
class PopupState {
    val closeEvent = MutableLiveData<Boolean>()
}
