package app.splash;

import app.continuation.PageController;

import app.model.MenuData;
import app.model.MenuGroup;

import app.ui2.AppUiHelpers;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Composable body for a menu page: a filled outer column with header and title, the first group's
 * items, an optional entries section and a back handler.
 */
public final class ListItemContent implements Function2 {
    public final long background;
    public final PageController controller;
    public final String title;
    public final boolean compact;
    public final MenuData menu;
    public final Function1 onItemClick;
    public final S.Y_2 state;

    public ListItemContent(long background, PageController pageController, String title, boolean compact, MenuData menu, Function1 onItemClick, S.Y_2 state) {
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
        S.G_2 composer = (S.G_2) obj;
        int changed = ((Integer) obj2).intValue();
        // Skips all work when the changed bits show nothing changed and skipping is allowed; the
        // else branch calls skip.
        if (composer.S(changed & 1, (changed & 3) != 2)) {
            C.J_2 fillSize = C.n0_2.c;
            j0.l_2 outerModifier = PageCollector.decorate(x.y_2.e(fillSize, this.background, q0.y_2.b));
            C.A_2 outerColumn = C.y_2.a(C.h_2.e, j0.a_2.y, composer, 54);
            Integer outerHash = Integer.valueOf(Long.hashCode(composer.T));
            S.l0_2 outerLocals = composer.l();
            j0.l_2 outerMaterialized = W.a_2.F(composer, outerModifier);
            J0.g_2.b.getClass();
            J0.z_2 nodeFactory = J0.f_2.b;
            composer.e0();
            // Creates a new layout node on first composition, otherwise reuses the existing one
            // before its properties are updated.
            if (composer.S_3) {
                composer.k(nodeFactory);
            } else {
                composer.o0();
            }
            // The measure policy, locals, hash and modifier are written in this order for every
            // node.
            S.q_2.B(J0.f_2.e, composer, outerColumn);
            S.q_2.B(J0.f_2.d, composer, outerLocals);
            J0.e_2 setHash = J0.f_2.f;
            S.q_2.B(setHash, composer, outerHash);
            S.q_2.x(composer, J0.f_2.g);
            S.q_2.B(J0.f_2.c, composer, outerMaterialized);
            PageCollector.HeaderRow(0, this.title, false, composer, 0, 5);
            PageCollector.LabelText(this.title, false, composer, 0, 2);
            j0.l_2 innerModifier = C.B_2.a(fillSize);
            C.A_2 innerColumn = C.y_2.a(C.h_2.c, j0.a_2.x, composer, 0);
            int innerHash = Long.hashCode(composer.T);
            S.l0_2 innerLocals = composer.l();
            j0.l_2 innerMaterialized = W.a_2.F(composer, innerModifier);
            composer.e0();
            if (composer.S_3) {
                composer.k(nodeFactory);
            } else {
                composer.o0();
            }
            S.q_2.B(J0.f_2.e, composer, innerColumn);
            S.q_2.B(J0.f_2.d, composer, innerLocals);
            B0.a_2.u(innerHash, composer, setHash, composer, J0.f_2.g);
            S.q_2.B(J0.f_2.c, composer, innerMaterialized);
            MenuData menuData = this.menu;
            List groups = menuData.groups;
            MenuGroup firstGroup;
            List items;
            List list;
            // Uses only the first group; a null group list, empty list or null items give the
            // empty list.
            if (groups != null && (firstGroup = (MenuGroup) q7.l_2.G(groups)) != null && (items = firstGroup.items) != null) {
                list = q7.l_2.E(items);
            } else {
                list = q7.s_2.l;
            }
            List groups2 = menuData.groups;
            MenuGroup firstGroup2;
            Integer option;
            // The option likewise comes only from the first group and is null when there is none.
            if (groups2 != null && (firstGroup2 = (MenuGroup) q7.l_2.G(groups2)) != null) {
                option = firstGroup2.option;
            } else {
                option = null;
            }
            PageCollector.ItemColumn(list, option, "Top", composer, 384, 0);
            // Closes the inner column node.
            composer.p(true);
            // Compact layout halves the bottom padding, 10 against 20.
            float bottomPadding = this.compact ? 10 : 20;
            j0.l_2 boxModifier = C.j.o(j0.i_2.l, 0.0F, 0.0F, 0.0F, bottomPadding, 7);
            H0.J_2 boxPolicy = C.q_2.d(j0.a_2.l, false);
            int boxHash = Long.hashCode(composer.T);
            S.l0_2 boxLocals = composer.l();
            j0.l_2 boxMaterialized = W.a_2.F(composer, boxModifier);
            composer.e0();
            if (composer.S_3) {
                composer.k(nodeFactory);
            } else {
                composer.o0();
            }
            S.q_2.B(J0.f_2.e, composer, boxPolicy);
            S.q_2.B(J0.f_2.d, composer, boxLocals);
            B0.a_2.u(boxHash, composer, setHash, composer, J0.f_2.g);
            S.q_2.B(J0.f_2.c, composer, boxMaterialized);
            List entries = menuData.entries;
            // The two group keys differ so the composer can tell the entries and no-entries
            // branches apart.
            if (entries == null) {
                composer.a0(-641455423);
            } else {
                composer.a0(-641455422);
                AppUiHelpers.ListSection(entries, false, this.onItemClick, composer, 0, 2);
            }
            // Closes the entries group, then the box and the outer column.
            composer.p(false);
            composer.p(true);
            composer.p(true);
            PageController pageController = this.controller;
            boolean controllerChanged = composer.h(pageController);
            Object remembered = composer.P();
            // The back-press callback is rebuilt only when the controller changes or nothing is
            // remembered yet, so it stays stable across recompositions.
            if (controllerChanged || remembered == S.k.a) {
                remembered = new BackPressCallback(pageController, this.state, 0);
                composer.l0(remembered);
            }
            AppUiHelpers.BackPressHandler(false, (Function0) remembered, composer, 0, 1);
        } else {
            composer.V();
        }
        return Unit.INSTANCE;
    }
}
