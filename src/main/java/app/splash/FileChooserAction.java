/*
 * Click action that marks a visibility state true and opens a system picker. The MIME filter
 * depends on two boolean states. It then launches SplashHideCoroutine in the given scope with the
 * sheet state, the controller and the same visibility state.
 */
package app.splash;

import androidx.compose.material3.SheetState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.continuation.PageController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class FileChooserAction implements Function0 {
    public final PageController controller;
    public final CoroutineScope scope;
    public final MutableState visibleState;
    public final State videoAllowed;
    public final State imageAllowed;
    public final SheetState sheetState;

    public FileChooserAction(PageController pageController, CoroutineScope scope, MutableState visibleState, State videoAllowed, State imageAllowed, SheetState sheetState) {
        this.controller = pageController;
        this.scope = scope;
        this.visibleState = visibleState;
        this.videoAllowed = videoAllowed;
        this.imageAllowed = imageAllowed;
        this.sheetState = sheetState;
    }

    @Override
    public final Object invoke() {
        MutableState mutableState = this.visibleState;
        PageCollector.setState(mutableState, true);
        State video = this.videoAllowed;
        boolean videoValue = ((Boolean) video.getValue()).booleanValue();
        State image = this.imageAllowed;
        PageController pageController = this.controller;
        if (videoValue && !((Boolean) image.getValue()).booleanValue()) {
            pageController.getImagePicker().launch(new String[]{"video/*"});
        } else if (!((Boolean) video.getValue()).booleanValue() && ((Boolean) image.getValue()).booleanValue()) {
            pageController.getImagePicker().launch(new String[]{"image/*"});
        } else {
            pageController.getFilePicker().launch(new String[]{"*/*"});
        }
        // The picker is launched before this coroutine starts. launch does not wait, so invoke
        // returns Unit without waiting for the coroutine to finish.
        SplashHideCoroutine block = new SplashHideCoroutine(this.sheetState, pageController, mutableState);
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
        return Unit.INSTANCE;
    }
}
