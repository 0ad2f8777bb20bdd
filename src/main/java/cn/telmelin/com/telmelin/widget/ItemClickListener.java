/*
 * Handles a click by reporting the FeedbackAddView's id as selected. It does this only when a
 * listener is set and the view's editable flag is true; otherwise the click is ignored.
 */
package cn.telmelin.com.telmelin.widget;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final FeedbackAddView owner;

    ItemClickListener(FeedbackAddView feedbackAddView) {
        this.owner = feedbackAddView;
    }

    public void onClick(View v) {
        if (owner.feedbackListener != null && owner.editable) {
            owner.feedbackListener.onItemSelected(owner.getId());
        }
    }
}
