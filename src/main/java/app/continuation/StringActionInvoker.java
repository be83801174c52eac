/*
 * Function0 that loads a floating button page's URL into the web view when the URL is present and
 * allowed; kind 0 and all other kinds run the same steps.
 */
package app.continuation;

import config.FloatingButtonPage;
import kotlin.jvm.functions.Function0;
import app.ui2.AppUiHelpers;
import app.codec.JsonCodec;
import kotlin.Unit;

public final class StringActionInvoker implements Function0 {
    public final int kind;

    public final FloatingButtonPage source;
    public final PageController activity;

    public StringActionInvoker(FloatingButtonPage page, PageController pageController, int kind) {
        this.kind=kind;
        this.source = page;
        this.activity = pageController;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                FloatingButtonPage webPageItem = source;
                String url = webPageItem.getUrl();
                // A page without a URL does nothing and still returns Unit.
                if (url != null) {
                    PageController pageController = activity;
                    // JsonCodec.isAllowed must approve the URL for this controller; a rejected URL
                    // is dropped without notice.
                    if (JsonCodec.isAllowed(pageController, url)) {
                        AppUiHelpers.loadUrlInWebView(pageController, url);
                    }
                }
                return Unit.INSTANCE;
            }

            default:
                FloatingButtonPage webPageItem = source;
                String url = webPageItem.getUrl();
                if (url != null) {
                    PageController pageController = activity;
                    // Same check as in kind 0: a refused URL is not loaded and nothing is
                    // reported.
                    if (JsonCodec.isAllowed(pageController, url)) {
                        AppUiHelpers.loadUrlInWebView(pageController, url);
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
