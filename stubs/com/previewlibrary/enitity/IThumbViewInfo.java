// Stand-in for ZoomPreviewPicture (com.previewlibrary): an item that can be previewed.
package com.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {
    /** The image to show. */
    String getUrl();

    /** Where the item's thumbnail sits on screen. */
    Rect getBounds();

    /** The item's video, if it is one. */
    String getVideoUrl();
}
