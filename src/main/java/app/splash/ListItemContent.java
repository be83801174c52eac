/*
 * Content lambda that emits a full-size column filled with background, with three parts. It holds
 * a header row and label built from title, then a weighted inner column listing the first menu
 * group's items. Last comes a bottom-padded box with a button row for the menu entries. It then
 * registers a back handler around a remembered BackPressHandler. The private helpers set and
 * reconcile write measure policy, locals, key hash and modifier onto each emitted node.
 */
package app.splash;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import app.continuation.PageController;

import app.model.MenuData;
import app.model.MenuGroup;

import app.ui2.AppUiHelpers;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ListItemContent implements Function2 {
    public final long background;
    public final PageController controller;
    public final String title;
    public final boolean compact;
    public final MenuData menu;
    public final Function1 onItemClick;
    public final MutableState state;

    public ListItemContent(long background, PageController pageController, String title, boolean compact, MenuData menu, Function1 onItemClick, MutableState state) {
        this.background = background;
        this.controller = pageController;
        this.title = title;
        this.compact = compact;
        this.menu = menu;
        this.onItemClick = onItemClick;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Integer) obj2).intValue();
        // The body is skipped through skipToGroupEnd only when the low two changed bits equal 2
        // and the composer allows skipping. Otherwise the whole tree is emitted again.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            // fillSize is reused as the base of the inner column's weight modifier, not only for
            // the outer column.
            Modifier fillSize = SizeKt.fillMaxSize(Modifier.Companion, 1.0f);
            Modifier outerModifier = PageCollector.decorate(PageCollector.background(fillSize, this.background, RectangleShapeKt.getRectangleShape()));
            MeasurePolicy outerColumn = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getCenter(), Alignment.Companion.getCenterHorizontally(), composer, 54);
            Integer outerHash = Integer.valueOf(Long.hashCode(composer.getCompositeKeyHashCode()));
            CompositionLocalMap outerLocals = composer.getCurrentCompositionLocalMap();
            Modifier outerMaterialized = ComposedModifierKt.materializeModifier(composer, outerModifier);
            ComposeUiNode.Companion.getClass();
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            // Each startReusableNode creates a node on first insertion and reuses the existing one
            // afterwards. Each is closed by an endNode, in nesting order: inner column, then box,
            // then outer column.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            set(composer, outerColumn, ComposeUiNode.Companion.getSetMeasurePolicy());
            set(composer, outerLocals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            Function2 setHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            set(composer, outerHash, setHash);
            // Unlike the setters, reconcile runs its block on every composition, not only when a
            // value changed.
            reconcile(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
            set(composer, outerMaterialized, ComposeUiNode.Companion.getSetModifier());
            PageCollector.HeaderRow(0, this.title, false, composer, 0, 5);
            PageCollector.LabelText(this.title, false, composer, 0, 2);
            // Weight 1 with fill true makes the inner column take the height left over after the
            // header, the label and the bottom box.
            Modifier innerModifier = ColumnScopeInstance.INSTANCE.weight(fillSize, 1.0f, true);
            MeasurePolicy innerColumn = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
            int innerHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap innerLocals = composer.getCurrentCompositionLocalMap();
            Modifier innerMaterialized = ComposedModifierKt.materializeModifier(composer, innerModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            set(composer, innerColumn, ComposeUiNode.Companion.getSetMeasurePolicy());
            set(composer, innerLocals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            setHashAndReconcile(innerHash, composer, setHash, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
            set(composer, innerMaterialized, ComposeUiNode.Companion.getSetModifier());
            MenuData menuData = this.menu;
            List groups = menuData.groups;
            MenuGroup firstGroup;
            List items;
            List list;
            // Falls back to an empty list when groups is null or empty, or when the first group
            // has null items. Only the first group is ever shown.
            if (groups != null && (firstGroup = (MenuGroup) CollectionsKt.firstOrNull(groups)) != null && (items = firstGroup.items) != null) {
                list = CollectionsKt.toList(items);
            } else {
                list = CollectionsKt.emptyList();
            }
            List groups2 = menuData.groups;
            MenuGroup firstGroup2;
            Integer option;
            // option follows the same first-group rule and stays null in the same cases, so
            // ItemColumn can receive a list without an option.
            if (groups2 != null && (firstGroup2 = (MenuGroup) CollectionsKt.firstOrNull(groups2)) != null) {
                option = firstGroup2.option;
            } else {
                option = null;
            }
            PageCollector.ItemColumn(list, option, "Top", composer, 384, 0);
            composer.endNode();
            // compact gives 10 of bottom padding, otherwise 20.
            float bottomPadding = this.compact ? 10 : 20;
            Modifier boxModifier = PageCollector.bottomPadding(Modifier.Companion, bottomPadding);
            MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            int boxHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap boxLocals = composer.getCurrentCompositionLocalMap();
            Modifier boxMaterialized = ComposedModifierKt.materializeModifier(composer, boxModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            set(composer, boxPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            set(composer, boxLocals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            setHashAndReconcile(boxHash, composer, setHash, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
            set(composer, boxMaterialized, ComposeUiNode.Companion.getSetModifier());
            List entries = menuData.entries;
            // The two replace-group keys differ, so Compose treats "no entries" and "entries
            // shown" as separate groups. When entries is null, the group is left empty.
            if (entries == null) {
                composer.startReplaceGroup(-641455423);
            } else {
                composer.startReplaceGroup(-641455422);
                AppUiHelpers.buttonRow(entries, false, this.onItemClick, composer, 0, 2);
            }
            composer.endReplaceGroup();
            composer.endNode();
            composer.endNode();
            PageController pageController = this.controller;
            // The BackPressHandler is rebuilt only on first composition or when a different
            // controller instance arrives. A new state object alone keeps the old handler.
            boolean controllerChanged = composer.changedInstance(pageController);
            Object remembered = composer.rememberedValue();
            if (controllerChanged || remembered == Composer.Companion.getEmpty()) {
                remembered = new BackPressHandler(pageController, this.state, 0);
                composer.updateRememberedValue(remembered);
            }
            AppUiHelpers.backHandler(false, (Function0) remembered, composer, 0, 1);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
    /** Updater.set: applies [value] to the node when inserting or when it changed. */
    private static void set(Composer composer, Object value, Function2 block) {
        if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), value)) {
            composer.updateRememberedValue(value);
            composer.apply(value, block);
        }
    }

    /** Updater.reconcile: runs [block] on the node. */
    private static void reconcile(Composer composer, Function1 block) {
        // Wraps the one-argument block in a two-argument apply and passes Unit as the value.
        composer.apply(Unit.INSTANCE, (node, unit) -> {
            block.invoke(node);
            return Unit.INSTANCE;
        });
    }

    /**
     * Sets the key hash first, then reconciles, in the same order as the outer node.
     */
    private static void setHashAndReconcile(int hash, Composer composer, Function2 setHash, Function1 block) {
        set(composer, Integer.valueOf(hash), setHash);
        reconcile(composer, block);
    }
}
