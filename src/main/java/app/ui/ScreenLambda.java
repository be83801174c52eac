package app.ui;

import C.x0_2;

import P.P0_2;

import S.q_2;

import androidx.lifecycle.G_2;

import com.evrodex.MainActivity;

import p7.z_2;

import app.ui2.AppUiHelpers;

/**
 * Recomposition lambda: kind 1 draws the drawer screen, kind 0 the main screen, anything else
 * (kind 2 from the second constructor) the generic layout call.
 */
public final class ScreenLambda implements E7.e_2 {
    public final int kind;
    public final int id;
    public final Object activity;
    public final E7.e_2 onClick;
    public final Object state;
    public final Object action;
    public final Object activity1;
    public final Object viewModel;

    /**
     * The changed argument is not stored; each branch passes a fixed mask instead.
     */
    public ScreenLambda(int id, MainActivity activity, E7.e_2 onClick, G_2 state, E7.a_2 action, MainActivity activity1, MainViewModel viewModel, int changed, int kind) {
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
     * Fields are reused with different meanings here: activity holds a modifier, action the
     * padding, and state, activity1 and viewModel hold content lambdas.
     */
    public ScreenLambda(int id, E7.e_2 onClick, c0.e_2 activity, E7.e_2 activity1, E7.e_2 state, x0_2 action, E7.e_2 viewModel, int changed) {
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
            case 1: {
                final int n = this.id;
                final MainActivity mainActivity = (MainActivity)this.activity;
                final E7.e_2 onClick = this.onClick;
                final G_2 lifecycleState = (G_2)this.state;
                final E7.a_2 action = (E7.a_2)this.action;
                final MainActivity mainActivity2 = (MainActivity)this.activity1;
                final MainViewModel viewModel = (MainViewModel)this.viewModel;
                final S.G_2 composer = (S.G_2)composerObj;
                ((Integer)changedObj).getClass();
                // 2097153 has bit 0 set, forcing recomposition; the casts assume the first
                // constructor built this instance.
                AppUiHelpers.drawerScreen(n, mainActivity, onClick, lifecycleState, action, mainActivity2, viewModel, composer, q_2.D(2097153));
                break;
            }
            case 0: {
                final int n2 = this.id;
                final MainActivity mainActivity3 = (MainActivity)this.activity;
                final E7.e_2 onClick2 = this.onClick;
                final G_2 lifecycleState2 = (G_2)this.state;
                final E7.a_2 action2 = (E7.a_2)this.action;
                final MainActivity mainActivity4 = (MainActivity)this.activity1;
                final MainViewModel viewModel2 = (MainViewModel)this.viewModel;
                final S.G_2 composer2 = (S.G_2)composerObj;
                ((Integer)changedObj).getClass();
                AppUiHelpers.mainScreen(n2, mainActivity3, onClick2, lifecycleState2, action2, mainActivity4, viewModel2, composer2, q_2.D(2097153));
                break;
            }
            default: {
                final int n3 = this.id;
                final c0.e_2 modifier = (c0.e_2)this.activity;
                final E7.e_2 contentBuilder = (E7.e_2)this.activity1;
                final E7.e_2 contentBuilder2 = (E7.e_2)this.state;
                final x0_2 padding = (x0_2)this.action;
                final E7.e_2 contentBuilder3 = (E7.e_2)this.viewModel;
                final S.G_2 composer3 = (S.G_2)composerObj;
                ((Integer)changedObj).getClass();
                // Mask 1 only forces recomposition; the casts assume the second constructor, else
                // ClassCastException.
                P0_2.b(n3, this.onClick, modifier, contentBuilder, contentBuilder2, padding, contentBuilder3, composer3, q_2.D(1));
                break;
            }
        }
        return z_2.a;
    }
}
