/*
 * Handles a click on a FeedbackAddView's delete control. When a listener is set, it reports the
 * view's id as removed, resets the image views to their empty, clickable state, and then calls
 * onHide.
 */
package cn.telmelin.com.telmelin.widget;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final FeedbackAddView owner;

    DeleteClickListener(FeedbackAddView feedbackAddView) {
        this.owner = feedbackAddView;
    }

    public void onClick(View view) {
        if (owner.feedbackListener != null) {
            owner.feedbackListener.onItemRemoved(owner.getId());

            // These resets run only inside the listener check. Without a listener the image stays
            // as it is, and onHide below is skipped as well.
            owner.deleteImage.setVisibility(View.GONE);
            owner.addImage.setImageDrawable(null);
            owner.addImage.setClickable(true);
        }
        if (owner.feedbackListener != null) {
            owner.feedbackListener.onHide();
        }
    }
}
