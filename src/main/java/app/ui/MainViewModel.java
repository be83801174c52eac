package app.ui;

import M7.s_2;

import config.AppConfig;

import P7.y_2;

import S.h0_2;
import S.q_2;

import S7.I_2;
import S7.N;
import S7.Q_2;
import S7.V_2;
import S7.Y_2;

import androidx.lifecycle.b0_2;
import androidx.lifecycle.j0_2;

import com.evrodex.core_resources.app_config.AppConfigObject;

import flows.MappedFlow;

public final class MainViewModel extends j0_2 {
    public final h0_2 selectedIndex;
    public final h0_2 query;
    public final h0_2 title;
    public final h0_2 url;
    public final h0_2 loading;
    public final h0_2 message;
    public final h0_2 visible;
    public final h0_2 hint;
    public final h0_2 progress;
    public final h0_2 scale;
    public final h0_2 alpha;
    public final h0_2 offset;
    public final Y_2 maxHeight;
    public final Y_2 expandedHeight;
    public final A.i_2 pointerHandler;
    public final Y_2 expandableState;
    public final Y_2 expandableStateCopy;
    public final Y_2 expandableIndex;
    public final I_2 configState;
    public final I_2 configFlow;
    public final h0_2 dialogVisible;
    public final h0_2 dialogWidth;

    public MainViewModel() {
        this.query = q_2.u("");
        this.selectedIndex = q_2.u(-1);
        this.title = q_2.u("");
        this.url = q_2.u("");
        this.loading = q_2.u("");
        this.message = q_2.u("");
        this.visible = q_2.u(false);
        this.hint = q_2.u("");
        this.progress = q_2.u(0.0f);
        this.scale = q_2.u(0.0f);
        this.alpha = q_2.u(0.0f);
        this.offset = q_2.u(0.0f);
        // Initial expanded height is 720 (240 times 3); maxHeight shares the same state object, so
        // the two always hold the same value.
        this.expandedHeight = N.b(240.0f * 3.0f);
        this.maxHeight = this.expandedHeight;
        this.pointerHandler = new A.i_2();
        this.expandableState = N.b(false);
        // Alias, not a copy: writes through either field are seen by both.
        this.expandableStateCopy = this.expandableState;
        this.expandableIndex = N.b(-1);
        // configFlow is derived from expandableIndex, so it follows every index change.
        this.configFlow = new I_2(this.expandableIndex);
        final MappedFlow mappedFlow = new MappedFlow(AppConfigObject.INSTANCE.getAppConfigFlow(), 3);
        final e2.a_2 scope = b0_2.h(this);
        final V_2 started = Q_2.a(2);
        final AppConfig appConfigObject = AppConfigObject.INSTANCE.getAppConfigObject();
        // Starts from the settings already loaded, or null if none; the flow mapping supplies
        // later values while the view model scope is alive.
        this.configState = N.l(mappedFlow, scope, started, (appConfigObject != null) ? appConfigObject.settings : null);
        y_2.u(b0_2.h(this), null, null, new ConfigWatcher(this, null), 3);
        this.dialogVisible = q_2.u(false);
        this.dialogWidth = q_2.u(50.0f);
    }

    public final void setSelectedIndex(final int i) {
        this.selectedIndex.setValue(i);
    }

    /**
     * Records the expandable flag and the button index taken from the id, e.g.
     * "expandable_button-3" gives 3.
     */
    public final void updateExpandableState(final String s, final boolean b) {
        this.expandableState.h(null, b);
        // Number after "expandable_button-" in the id, or 0 when missing or not a number
        Integer parsed;
        int intValue;
        // When the prefix is absent, the whole string is parsed, so "7" also gives 7; null or
        // non-numeric text gives 0.
        if (s != null && (parsed = s_2.z0(M7.l_2.Q0(s, "expandable_button-"))) != null) {
            intValue = parsed;
        }
        else {
            intValue = 0;
        }
        this.expandableIndex.h(null, intValue);
    }
}
