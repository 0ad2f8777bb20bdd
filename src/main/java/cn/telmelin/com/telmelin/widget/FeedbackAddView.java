/*
 * A tile for adding a feedback image: the inflated layout supplies an add image and a delete
 * image, each given a click listener built around this view. setImage fills the tile, stops the
 * add image from taking clicks, reveals the delete image and notifies the optional listener. show
 * and hide switch the tile between VISIBLE and GONE.
 */
package cn.telmelin.com.telmelin.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cmcm.flowmonitor.R;

public class FeedbackAddView extends RelativeLayout {

  public FeedbackAddView(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context)
        .inflate(R.layout.feedback_tag_feedback_add_view_layout, this);
    addImage = (ImageView) findViewById(R.id.add_image);
    deleteImage = (ImageView) findViewById(R.id.delete_img);
    addImage.setOnClickListener(new ItemClickListener(this));
    deleteImage.setOnClickListener(new DeleteClickListener(this));
  }

  public ImageView addImage;
  public ImageView deleteImage;
  /**
   * Only stored here; true until setEditable is called.
   */
  boolean editable = true;

  public void setEditable(boolean editable) {
    this.editable = editable;
  }

  FeedbackListener feedbackListener;

  public void setOnFeedbackOperListener(FeedbackListener listener) {
    this.feedbackListener = listener;
  }

  public void setImage(Bitmap bmp) {
    addImage.setImageBitmap(bmp);
    addImage.setClickable(false);
    deleteImage.setVisibility(View.VISIBLE);
    if (feedbackListener != null) {
      feedbackListener.onShow();
    }
  }

  public boolean isDeleteHidden() {
    return deleteImage.getVisibility() == View.GONE;
  }

  public boolean isHidden() {
    return this.getVisibility() == View.GONE;
  }

  public void show() {
    if (this.getVisibility() != View.VISIBLE) {
      this.setVisibility(View.VISIBLE);
    }
  }

  public void hide() {
    if (this.getVisibility() != View.GONE) {
      this.setVisibility(View.GONE);
    }
  }

  @Override
  public void setId(int id) {
    this.id = id;
  }

  @Override
  public int getId() {
    return this.id;
  }

  private int id;
}
