/*
 * Restart lambda for three composables. Compose calls it with a composer, and the kind chosen at
 * construction decides which helper is called again with the captured values. Kinds 0 and 1 share
 * one field layout and cast the fields back to their real types, while the second constructor
 * reuses the same fields for scaffold arguments. The incoming changed argument is only cast; each
 * branch passes fixed flags through updateChangedFlags instead.
 */
package app.ui;

import androidx.compose.foundation.layout.WindowInsets;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;

import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.lifecycle.LiveData;

import com.evrodex.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import app.ui2.AppUiHelpers;
import app.ui2.ComposeHelpers;

/**
 * Recomposition lambda: kind 1 draws the rich bottom bar's content, kind 0 the rich bottom bar,
 * anything else (kind 2 from the second constructor) the scaffold layout call.
 */
public final class ScreenLambda implements Function2 {
    public final int kind;
    /**
     * Holds the selected index for kinds 0 and 1, and the fab position for the scaffold.
     */
    public final int id;
    public final Object activity;
    public final Function2 onClick;
    public final Object state;
    public final Object action;
    public final Object activity1;
    public final Object viewModel;

    /**
     * The changed parameter is not stored. kind must be 0 or 1 here, because any other value sends
     * these fields to the scaffold branch, where casting a MainActivity to ComposableLambda throws
     * ClassCastException.
     */
    public ScreenLambda(int id, MainActivity activity, Function2 onClick, LiveData state, Function0 action, MainActivity activity1, MainViewModel viewModel, int changed, int kind) {
        this.kind = kind;
        this.id = id;
        this.activity = activity;
        this.onClick = onClick;
        this.state = state;
        this.action = action;
        this.activity1 = activity1;
        this.viewModel = viewModel;
    }

    /**
     * Fields are reused with different meanings here: activity holds the content lambda, action the
     * window insets, and state, activity1 and viewModel hold the fab, snackbar and bottom bar lambdas.
     */
    public ScreenLambda(int id, Function2 onClick, ComposableLambda activity, Function2 activity1, Function2 state, WindowInsets action, Function2 viewModel, int changed) {
        // Kind is fixed at 2, so invoke always reaches the scaffold branch for objects built this
        // way.
        this.kind = 2;
        this.id = id;
        this.onClick = onClick;
        this.activity = activity;
        this.activity1 = activity1;
        this.state = state;
        this.action = action;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        switch (kind) {
            // Kinds 1 and 0 differ only in which AppUiHelpers function they call; the argument
            // order and flags are the same.
            case 1: {
                final int selectedIndex = this.id;
                final MainActivity mainActivity = (MainActivity)this.activity;
                final Function2 onClick = this.onClick;
                final LiveData lifecycleState = (LiveData)this.state;
                final Function0 action = (Function0)this.action;
                final MainActivity hostActivity = (MainActivity)this.activity1;
                final MainViewModel viewModel = (MainViewModel)this.viewModel;
                final Composer composer = (Composer)composerObj;
                ((Integer)changedObj).getClass();
                AppUiHelpers.richBottomBarContent(selectedIndex, mainActivity, onClick, lifecycleState, action, hostActivity, viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(2097153));
                break;
            }
            case 0: {
                final int selectedIndex = this.id;
                final MainActivity mainActivity = (MainActivity)this.activity;
                final Function2 onClick = this.onClick;
                final LiveData lifecycleState = (LiveData)this.state;
                final Function0 action = (Function0)this.action;
                final MainActivity hostActivity = (MainActivity)this.activity1;
                final MainViewModel viewModel = (MainViewModel)this.viewModel;
                final Composer composer = (Composer)composerObj;
                ((Integer)changedObj).getClass();
                AppUiHelpers.richBottomBar(selectedIndex, mainActivity, onClick, lifecycleState, action, hostActivity, viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(2097153));
                break;
            }
            default: {
                final int fabPosition = this.id;
                // The content lambda is kept in activity and passed where a three-argument
                // function is expected.
                final ComposableLambda modifier = (ComposableLambda)this.activity;
                final Function2 contentBuilder = (Function2)this.activity1;
                final Function2 contentBuilder2 = (Function2)this.state;
                final WindowInsets padding = (WindowInsets)this.action;
                final Function2 bottomBar = (Function2)this.viewModel;
                final Composer composer = (Composer)composerObj;
                ((Integer)changedObj).getClass();
                // onClick is the only field passed without a cast. The scaffold gets its own fixed
                // flags rather than the value given to invoke.
                ComposeHelpers.scaffoldLayout(fabPosition, this.onClick, (Function3)modifier, contentBuilder, contentBuilder2, padding, bottomBar, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
