/*
 * Connects MyPhotoAlbum's annotated fields and click handler to the views in its layout;
 * ButterKnife.bind(activity) constructs it. The constructor looks up each view by id under the
 * root view and casts it to the field's type. It routes clicks on the right title-bar area and on
 * the back area to target.onClick through a DebouncingOnClickListener, which ignores rapid repeat
 * clicks. unbind nulls the fields and detaches both listeners, and can run only once.
 */
package com.welrirel.doorlock.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrirel.doorlock.R;

public class MyPhotoAlbum_ViewBinding implements Unbinder {
  private MyPhotoAlbum target;

  private View lyRightView;

  private View backView;

  /**
   * Uses the window's decor view as the root, so the content view must already be set, as onCreate
   * does before binding.
   */
  public MyPhotoAlbum_ViewBinding(MyPhotoAlbum target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyPhotoAlbum_ViewBinding(final MyPhotoAlbum target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_photo_album, "field 'recyclerView'", RecyclerView.class);
    // The description text goes into the exception thrown when this id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.ly_titlebar_right, "field 'lyRight' and method 'onClick'");
    target.lyRight = Utils.castView(view, R.id.ly_titlebar_right, "field 'lyRight'", LinearLayout.class);
    lyRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_titlebar_right, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvRight'", TextView.class);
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
    MyPhotoAlbum target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.recyclerView = null;
    target.lyRight = null;
    target.ivRight = null;
    target.tvRight = null;

    lyRightView.setOnClickListener(null);
    lyRightView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
