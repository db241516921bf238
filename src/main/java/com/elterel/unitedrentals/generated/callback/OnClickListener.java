/*
 * Forwards each click to one shared listener with an integer source id fixed at construction, so
 * one listener can serve many views and tell them apart.
 */
package com.elterel.unitedrentals.generated.callback;

import android.view.View;

public final class OnClickListener implements View.OnClickListener {
    final Listener mListener;
    /**
     * Set once in the constructor and passed unchanged on every click.
     */
    final int mSourceId;

    public interface Listener {
        void _internalCallbackOnClick(int sourceId, View view);
    }

    public OnClickListener(Listener listener, int sourceId) {
        this.mListener = listener;
        this.mSourceId = sourceId;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.mListener._internalCallbackOnClick(this.mSourceId, view);
    }
}
