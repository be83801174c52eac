package app.splash;

import P.c1_2;

import S.V0_2;

import app.continuation.PageController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

/**
 * Click action that opens a file or media picker filtered by the allowed kinds, then hides the
 * sheet.
 */
public final class FileChooserAction implements Function0 {
    public final PageController controller;
    public final CoroutineScope scope;
    public final m7.b_2 session;
    public final S.Y_2 visibleState;
    public final V0_2 videoAllowed;
    public final V0_2 imageAllowed;
    public final c1_2 sheetState;

    public FileChooserAction(PageController pageController, CoroutineScope scope, m7.b_2 session, S.Y_2 visibleState, V0_2 videoAllowed, V0_2 imageAllowed, c1_2 sheetState) {
        this.controller = pageController;
        this.scope = scope;
        this.session = session;
        this.visibleState = visibleState;
        this.videoAllowed = videoAllowed;
        this.imageAllowed = imageAllowed;
        this.sheetState = sheetState;
    }

    @Override
    public final Object invoke() {
        S.Y_2 mutableState = this.visibleState;
        PageCollector.setState(mutableState, true);
        V0_2 video = this.videoAllowed;
        boolean videoValue = ((Boolean) video.getValue()).booleanValue();
        V0_2 image = this.imageAllowed;
        PageController pageController = this.controller;
        if (videoValue && !((Boolean) image.getValue()).booleanValue()) {
            pageController.filePickers.mediaPicker.H(new String[]{"video/*"});
        } else if (!((Boolean) video.getValue()).booleanValue() && ((Boolean) image.getValue()).booleanValue()) {
            pageController.filePickers.mediaPicker.H(new String[]{"image/*"});
        } else {
            pageController.filePickers.filePicker.H(new String[]{"*/*"});
        }
        // The hide runs in a separate coroutine on the given scope, so this action returns without
        // waiting for it.
        SplashHideCoroutine block = new SplashHideCoroutine(this.sheetState, pageController, mutableState, null);
        P7.y_2.u(this.scope, null, null, block, 3);
        m7.b_2 session = this.session;
        // These session calls always run after the picker launch, in this order.
        session.f();
        session.i();
        session.h();
        return Unit.INSTANCE;
    }
}
