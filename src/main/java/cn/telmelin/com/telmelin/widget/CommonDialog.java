/*
 * A dialog that either uses the default layout, whose title, message, content area and two buttons
 * it binds, or shows a caller's own content view at 280 dp width. setLeftListener and
 * setRightListener only store the button listeners, and show is where they are wired up. show also
 * hides any button without a listener and dismisses the dialog if its window cannot be shown.
 */
package cn.telmelin.com.telmelin.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telmelin.com.telmelin.util.DisplayUtil;

import com.cmcm.flowmonitor.R;

public class CommonDialog extends Dialog implements
    View.OnClickListener {

  public CommonDialog(Context context) {
    this(context, R.style.CommonDialogTheme,
        R.layout.layout_common_dialog_default_layout,
        null);
  }

  private TextView titleView;
  private TextView messageView;
  private LinearLayout contentLayout;
  private boolean cancelableOnTouchOutside = true;

  private TextView rightButton;
  private TextView leftButton;
  private DialogInterface.OnClickListener leftListener;
  private DialogInterface.OnClickListener rightListener;

  public CommonDialog(Context context, int layoutResId, View contentView) {
    this(context, R.style.CommonDialogTheme,
        layoutResId, contentView);
  }

  public CommonDialog(Context context, int theme, int layoutResId, View contentView) {
    super(context, theme);
    // Only the default layout binds the view fields, and with any other layout they stay null.
    // setTitle, setMessage and setContent therefore need the default layout, while the button text
    // setters skip null buttons.
    if (R.layout.layout_common_dialog_default_layout == layoutResId) {
      setContentView(R.layout.layout_common_dialog_default_layout);
      bindViews();
      setCanceledOnTouchOutside(cancelableOnTouchOutside);
    } else {
      setContentView(contentView);
      Window window = this.getWindow();
      WindowManager.LayoutParams lp = window.getAttributes();
      // Only the custom-layout path sets the width, to 280 dp. The default path keeps the theme's
      // width and applies cancel-on-touch-outside instead.
      lp.width = DisplayUtil.dpToPx(getContext(), 280);
      this.getWindow().setAttributes(lp);
    }
  }

  private void bindViews() {
    titleView = (TextView)findViewById(R.id.title);
    messageView = (TextView)findViewById(R.id.msg);
    contentLayout = (LinearLayout)findViewById(R.id.content_layout);
    leftButton = (TextView)findViewById(R.id.left_btn);
    rightButton = (TextView)findViewById(R.id.right_btn);
  }

  public void setContent(View view) {
    contentLayout.removeAllViews();
    contentLayout.addView(view);
  }

  public void setLeftText(String text) {
    if (leftButton != null) {
      leftButton.setText(text);
    }
  }

  public void setRightText(String text) {
    if (rightButton != null) {
      rightButton.setText(text);
    }
  }

  @Override
  public void setTitle(CharSequence text) {
    titleView.setText(text);
  }

  public void setMessage(CharSequence text) {
      messageView.setText(text);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.left_btn:
        // The which argument passed to a listener is the button's view id, not a DialogInterface
        // button constant.
        leftListener.onClick(this, R.id.left_btn);
        break;
      case R.id.right_btn:
        rightListener.onClick(this, R.id.right_btn);
        break;
    }
  }

  @Override
  public void show() {
    // Listeners set after show are not attached. When neither listener is set, both buttons keep
    // the visibility given by the layout.
    if (rightListener != null || leftListener != null) {
      Button rightBtn = (Button) findViewById(R.id.right_btn);
      if (rightListener == null) {
        rightBtn.setVisibility(View.GONE);
      } else {
        rightBtn.setOnClickListener(this);
        rightBtn.setVisibility(View.VISIBLE);
      }
      Button leftBtn = (Button) findViewById(R.id.left_btn);
      if (leftListener == null) {
        leftBtn.setVisibility(View.GONE);
      } else {
        leftBtn.setOnClickListener(this);
        leftBtn.setVisibility(View.VISIBLE);
      }
    }

    try {
      super.show();
    } catch (WindowManager.BadTokenException | IllegalStateException e) {
      this.dismiss();
    }
  }

  public void setLeftListener(
      DialogInterface.OnClickListener leftListener) {
    this.leftListener = leftListener;
  }

  public void setRightListener(
      DialogInterface.OnClickListener rightListener) {
    this.rightListener = rightListener;
  }

}
