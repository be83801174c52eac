/*
 * View model holding the screen's UI state. It combines Compose MutableState values for text,
 * selection, visibility, dialog and animation numbers with StateFlows for heights, the expandable
 * button and app settings. The constructor creates all of them, turns the app config flow into a
 * settings StateFlow bound to the view-model scope, and starts a ConfigWatcher coroutine in that
 * scope. setSelectedIndex and updateExpandableState write their state here, while every field
 * stays public (HasItemsCollector, for example, writes visible).
 */
package app.ui;

import kotlin.text.StringsKt;

import config.AppConfig;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.EmptyCoroutineContext;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.foundation.interaction.InteractionSourceKt;
import androidx.compose.foundation.interaction.MutableInteractionSource;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.evrodex.core_resources.app_config.AppConfigObject;

import flows.MappedFlow;

public final class MainViewModel extends ViewModel {
    public final MutableState selectedIndex;
    public final MutableState query;
    public final MutableState title;
    public final MutableState url;
    public final MutableState loading;
    public final MutableState message;
    public final MutableState visible;
    public final MutableState hint;
    public final MutableState progress;
    public final MutableState scale;
    public final MutableState alpha;
    public final MutableState offset;
    public final MutableStateFlow maxHeight;
    public final MutableStateFlow expandedHeight;
    public final MutableInteractionSource pointerHandler;
    public final MutableStateFlow expandableState;
    public final MutableStateFlow expandableStateCopy;
    public final MutableStateFlow expandableIndex;
    public final StateFlow configState;
    public final StateFlow configFlow;
    public final MutableState dialogVisible;
    public final MutableState dialogWidth;

    public MainViewModel() {
        // Every snapshot state uses structural equality, so writing a value equal to the current
        // one does not trigger recomposition.
        this.query = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        // Selection starts at -1, which is not a valid list position.
        this.selectedIndex = SnapshotStateKt.mutableStateOf(-1, SnapshotStateKt.structuralEqualityPolicy());
        this.title = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        this.url = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        this.loading = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        this.message = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        this.visible = SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy());
        this.hint = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        this.progress = SnapshotStateKt.mutableStateOf(0.0f, SnapshotStateKt.structuralEqualityPolicy());
        this.scale = SnapshotStateKt.mutableStateOf(0.0f, SnapshotStateKt.structuralEqualityPolicy());
        this.alpha = SnapshotStateKt.mutableStateOf(0.0f, SnapshotStateKt.structuralEqualityPolicy());
        this.offset = SnapshotStateKt.mutableStateOf(0.0f, SnapshotStateKt.structuralEqualityPolicy());
        // The starting value is 720f, that is 240 × 3.
        this.expandedHeight = StateFlowKt.MutableStateFlow(240.0f * 3.0f);
        // maxHeight is the same flow object, not a copy, so a write through either field is seen
        // through both.
        this.maxHeight = this.expandedHeight;
        this.pointerHandler = InteractionSourceKt.MutableInteractionSource();
        this.expandableState = StateFlowKt.MutableStateFlow(false);
        // This is the same object as expandableState, so the two fields always agree.
        this.expandableStateCopy = this.expandableState;
        this.expandableIndex = StateFlowKt.MutableStateFlow(-1);
        // It exposes expandableIndex read-only, so it reports the parsed button number.
        this.configFlow = FlowKt.asStateFlow(this.expandableIndex);
        final MappedFlow mappedFlow = new MappedFlow(AppConfigObject.INSTANCE.getAppConfigFlow(), 3);
        final CoroutineScope scope = ViewModelKt.getViewModelScope(this);
        // The upstream flow stays collected for 5000 ms after the last subscriber leaves, and the
        // cached value never expires.
        final SharingStarted started = SharingStarted.Companion.WhileSubscribed(5000L, Long.MAX_VALUE);
        final AppConfig appConfigObject = AppConfigObject.INSTANCE.getAppConfigObject();
        // Until the mapped flow emits, the value is the settings of the config that is already
        // loaded, or null if none is.
        this.configState = FlowKt.stateIn(mappedFlow, scope, started, (appConfigObject != null) ? appConfigObject.getSettings() : null);
        // The coroutine is cancelled together with the view-model scope when the view model is
        // cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConfigWatcher(this, null));
        this.dialogVisible = SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy());
        this.dialogWidth = SnapshotStateKt.mutableStateOf(50.0f, SnapshotStateKt.structuralEqualityPolicy());
    }

    public final void setSelectedIndex(final int i) {
        this.selectedIndex.setValue(i);
    }

    public final void updateExpandableState(final String id, final boolean expandable) {
        // The flag is written before the index, so a collector can briefly see the new flag
        // together with the old index.
        this.expandableState.setValue(expandable);
        // Number after "expandable_button-" in the id, or 0 when missing or not a number
        Integer parsed;
        int intValue;
        // substringAfter falls back to the whole id when the prefix is missing. So
        // 'expandable_button-7' gives 7 and '12' gives 12, while 'expandable_button-x', 'abc' or
        // null give 0.
        if (id != null && (parsed = StringsKt.toIntOrNull(StringsKt.substringAfter(id, "expandable_button-", id))) != null) {
            intValue = parsed;
        }
        else {
            intValue = 0;
        }
        this.expandableIndex.setValue(intValue);
    }
}
