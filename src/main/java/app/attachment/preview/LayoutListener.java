/*
 * On every global layout pass of the view tree, passes the root view captured at construction to
 * ChatFragment.updateRootLayout for the owning fragment.
 */
package app.attachment.preview;

import android.view.View;
import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ChatFragment owner;
    final View rootView;

    LayoutListener(ChatFragment chatFragment, View view) {
        this.owner = chatFragment;
        this.rootView = view;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public void onGlobalLayout() {
        ChatFragment.updateRootLayout(this.owner, this.rootView);
    }
}
