/*
 * Reacts to the feedback screen's image slots. Selecting a slot opens a picker for any image type.
 * Removing a slot drops its cached image. onShow and onHide reveal and collapse the slots in
 * order, so filled slots are followed by at most one open slot.
 */
package cn.telmelin.com.telmelin;

import android.content.Intent;
import android.view.View;

import cn.telmelin.com.telmelin.widget.FeedbackAddView;
import cn.telmelin.com.telmelin.widget.FeedbackListener;

class FeedbackAddViewListener implements FeedbackListener {

    final FeedbackActivity activity;

    FeedbackAddViewListener(FeedbackActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int imageIndex) {

        // 选择图片
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        // The slot index is the request code, so the activity's onActivityResult gets it back and
        // knows which slot was picked.
        activity.startActivityForResult(i, imageIndex);
    }

    @Override
    public void onItemRemoved(int imageIndex) {
        activity.deleteCachedImage(imageIndex);
    }

    @Override
    public void onShow() {
        // i runs from 0 to 2 and also reads slot i + 1, so slots 0 to 3 are checked; a slot whose
        // delete control shows reveals the next slot if that slot is hidden.
        for (int i = 0; i < 3; ++i) {
            FeedbackAddView imageView = activity.getImageView(i);
            FeedbackAddView nextImageView = activity.getImageView(i + 1);

            if (imageView != null && !imageView.isDeleteHidden()) {
                if (nextImageView != null && nextImageView.isHidden()) {
                    nextImageView.show();
                }
            }
        }
        if(activity.addText != null){
            activity.addText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHide() {
        // Collapsing starts only when slot 2 has no visible delete control.
        if (activity.getImageView(2).isDeleteHidden()) {
            // Walks from slot 2 down to 1 and hides a slot when it and the slot before it both
            // lack a delete control; for example, with slot 0 empty, slot 2 is hidden first and
            // then slot 1.
            for (int i = 2; i > 0; --i) {
                FeedbackAddView imageView = activity.getImageView(i);
                FeedbackAddView preImageView = activity.getImageView(i - 1);

                if (imageView != null && imageView.isDeleteHidden()) {
                    if (preImageView != null && preImageView.isDeleteHidden()) {
                        imageView.hide();
                    }
                }
            }
            // The add text comes back only when slot 0 is empty and slot 1 is hidden.
            if(activity.imageView0.isDeleteHidden() &&
                    activity.imageView1.isHidden() &&
                    activity.addText != null){
                activity.addText.setVisibility(View.VISIBLE);
            }
        }
    }
}
