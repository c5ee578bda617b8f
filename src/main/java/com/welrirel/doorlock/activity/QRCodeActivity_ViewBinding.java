/*
 * Binds QRCodeActivity's title and QR image fields to its layout and sends debounced clicks on the
 * back area to onClick; unbind clears both fields and the listener, and throws if run twice.
 */
package com.welrirel.doorlock.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrirel.doorlock.R;

public class QRCodeActivity_ViewBinding implements Unbinder {
  private QRCodeActivity target;

  private View backView;

  /**
   * Looks up views under the window's decor view, so binding must come after setContentView.
   */
  public QRCodeActivity_ViewBinding(QRCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QRCodeActivity_ViewBinding(final QRCodeActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivQr = Utils.findRequiredViewAsType(source, R.id.iv_qr_wifi_cfg, "field 'ivQr'", ImageView.class);
    // The back area has no field, so only its view is kept, to remove the listener in unbind.
    view = Utils.findRequiredView(source, R.id.ly_title_bar_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QRCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivQr = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
