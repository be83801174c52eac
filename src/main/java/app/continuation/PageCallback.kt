/*
 * Serves as a two-argument callback for a ScreenHost, its role fixed by the constructor used: the
 * one-argument form handles a page message with a tab index, and the two-argument form re-renders
 * the host. Every path returns Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.continuation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import host.ScreenHost
import app.ui2.AppUiHelpers
import app.urls.UrlRules
import app.ui.MainViewModel as NavigationBarState

class PageCallback : Function2<Any?, Any?, Any?> {

    private val kind: Int
    private val m: ScreenHost

    constructor(m: ScreenHost) {
        kind = 0
        this.m = m
    }

    constructor(m: ScreenHost, variant: Int) {
        kind = 1
        this.m = m
    }

    override fun invoke(value1: Any?, value2: Any?): Any? {
        when (kind) {
            0 -> {
                val pc = m.controller
                val a2Message = value1 as String
                val forceParam: Int = value2 as Int

                val a2Matching = a2Message.startsWith("expandable_button")
                // Any other message is taken as a URL. It is loaded, with tab forceParam selected
                // first, only when UrlRules trusts it and the device is connected; otherwise the
                // call does nothing.
                if (!a2Matching) {
                    if (UrlRules.isTrusted(pc, a2Message) && pc.connectivityChecker.isConnected()) {
                        val n = m.navigationState as NavigationBarState?
                        n?.selectedIndex?.value = forceParam
                        AppUiHelpers.loadUrlInWebView(pc, a2Message)
                    }
                    return Unit
                }
                pc.expandableState.expanded.value = true

                val n = m.navigationState as NavigationBarState?
                n?.updateExpandableState(a2Message, true)

                return Unit
            }
            else -> {
                val composer = value1 as Composer
                value2 as Int
                // The flags passed to render come from updateChangedFlags(1), not from value2.
                val flags = updateChangedFlags(1)
                m.render(flags, composer)
                return Unit
            }
        }
    }
}
