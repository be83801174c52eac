// Stand-in for the support-chat service, which can't be had here: it opens no conversation.
package com.evrodex

/** The support chat. */
class OrufyConnectHandlerUtil {
    /** Would open the chat over [activity]; the stand-in has no chat to open. */
    fun showConversation(activity: MainActivity) {
    }
}
