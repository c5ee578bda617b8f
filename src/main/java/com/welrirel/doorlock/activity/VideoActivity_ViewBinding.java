/*
 * Binds VideoActivity's view fields to views in a layout and sends clicks on eight views to the
 * activity's single onClick method. The five image buttons become both activity fields and click
 * targets. The surface, mic icon, title, record-status layout and settings icon are fields only.
 * The call-transfer, mic and settings containers are click targets only. Every click target is
 * also held in a private field, so that unbind can remove its listener after clearing the
 * activity's fields. A second unbind throws.
 */
package com.welrirel.doorlock.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrirel.doorlock.R;

public class VideoActivity_ViewBinding implements Unbinder {
  private VideoActivity target;

  private View takePhotoView;
  private View recordView;
  private View albumView;
  private View remoteOpenView;
  private View hangView;
  private View callTransferView;
  private View videoMicView;
  private View videoSetView;

  public VideoActivity_ViewBinding(VideoActivity target) {
    // The one-argument form looks up every id under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public VideoActivity_ViewBinding(VideoActivity target, View source) {
    this.target = target;

    // findRequiredView throws at bind time if the layout lacks this id. The description string
    // only labels that error.
    View view = Utils.findRequiredView(source, R.id.iv_video_take_photo, "field 'ivTakePhoto' and method 'onClick'");
    target.ivTakePhoto = Utils.castView(view, R.id.iv_video_take_photo, "field 'ivTakePhoto'", ImageView.class);
    takePhotoView = view;
    // Each click target shares target.onClick, so the activity distinguishes the buttons by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_record, "field 'ivRecord' and method 'onClick'");
    target.ivRecord = Utils.castView(view, R.id.iv_video_record, "field 'ivRecord'", ImageView.class);
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_album, "field 'ivAlbum' and method 'onClick'");
    target.ivAlbum = Utils.castView(view, R.id.iv_video_album, "field 'ivAlbum'", ImageView.class);
    albumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_remote_open, "field 'ivRemoteOpen' and method 'onClick'");
    target.ivRemoteOpen = Utils.castView(view, R.id.iv_video_remote_open, "field 'ivRemoteOpen'", ImageView.class);
    remoteOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_hang, "field 'ivHang' and method 'onClick'");
    target.ivHang = Utils.castView(view, R.id.iv_video_hang, "field 'ivHang'", ImageView.class);
    hangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These five views are looked up and cast in one step because they get no listener. A view of
    // another class makes the cast fail at bind time.
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_video, "field 'surfaceView'", SurfaceView.class);
    target.ivMic = Utils.findRequiredViewAsType(source, R.id.iv_video_mic, "field 'ivMic'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvTitle'", TextView.class);
    target.rlVideoRecorStatus = Utils.findRequiredViewAsType(source, R.id.rl_video_record_status, "field 'rlVideoRecorStatus'", RelativeLayout.class);
    target.ivRealTimeSet = Utils.findRequiredViewAsType(source, R.id.iv_real_time_set, "field 'ivRealTimeSet'", ImageView.class);
    // Note that ly_video_mic is the click target for the mic, while the separate iv_video_mic
    // image is only a field.
    view = Utils.findRequiredView(source, R.id.ly_call_transfer, "method 'onClick'");
    callTransferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_video_mic, "method 'onClick'");
    videoMicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_video_set, "method 'onClick'");
    videoSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    VideoActivity target = this.target;
    // A null target means unbind already ran, so the call is rejected with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTakePhoto = null;
    target.ivRecord = null;
    target.ivAlbum = null;
    target.ivRemoteOpen = null;
    target.ivHang = null;
    target.surfaceView = null;
    target.ivMic = null;
    target.tvTitle = null;
    target.rlVideoRecorStatus = null;
    target.ivRealTimeSet = null;

    // Each listener is cleared before its reference is dropped, so a late click cannot call
    // onClick on the unbound activity.
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    albumView.setOnClickListener(null);
    albumView = null;
    remoteOpenView.setOnClickListener(null);
    remoteOpenView = null;
    hangView.setOnClickListener(null);
    hangView = null;
    callTransferView.setOnClickListener(null);
    callTransferView = null;
    videoMicView.setOnClickListener(null);
    videoMicView = null;
    videoSetView.setOnClickListener(null);
    videoSetView = null;
  }
}
