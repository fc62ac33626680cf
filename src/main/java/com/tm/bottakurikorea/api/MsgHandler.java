/*
 * Android Handler that also carries a Context, set by the constructor and replaceable through
 * setContext().
 */
package com.tm.bottakurikorea.api;

import android.content.Context;
import android.os.Handler;

public class MsgHandler extends Handler {
    private Context m_ctx = null;

    public MsgHandler(Context p_ctx) {
        m_ctx = p_ctx;
    }

    public Context getContext() {
        return m_ctx;
    }

    public void setContext(Context p_ctx) {
        m_ctx = p_ctx;
    }
}
