/*
 * Binds VideoPlayBackActivity's surface, name text and replay button to views in a layout. It
 * routes clicks on the replay button and the back control to the activity's onClick. Both click
 * targets are kept in private fields so that unbind can detach their listeners after clearing the
 * activity's fields. Calling unbind twice throws.
 */
package com.welrirel.doorlock.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrirel.doorlock.R;

public class VideoPlayBackActivity_ViewBinding implements Unbinder {
  private VideoPlayBackActivity target;

  private View playAgainView;
  private View playBackView;

  public VideoPlayBackActivity_ViewBinding(VideoPlayBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoPlayBackActivity_ViewBinding(VideoPlayBackActivity target, View source) {
    this.target = target;

    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_video_play_back, "field 'surfaceView'", SurfaceView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_playback_name, "field 'tvName'", TextView.class);
    // The replay id serves as both the ibPlay field and a click target, and the view must be an
    // ImageButton or the cast throws.
    View view = Utils.findRequiredView(source, R.id.tv_playback_again, "field 'ibPlay' and method 'onClick'");
    target.ibPlay = Utils.castView(view, R.id.tv_playback_again, "field 'ibPlay'", ImageButton.class);
    playAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back control is bound only for its click and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.tv_playback_back, "method 'onClick'");
    playBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    VideoPlayBackActivity target = this.target;
    // The target reference marks whether the binding is live, so a repeated unbind is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfaceView = null;
    target.tvName = null;
    target.ibPlay = null;

    // Listeners are removed so that clicks after unbind cannot reach the activity.
    playAgainView.setOnClickListener(null);
    playAgainView = null;
    playBackView.setOnClickListener(null);
    playBackView = null;
  }
}
