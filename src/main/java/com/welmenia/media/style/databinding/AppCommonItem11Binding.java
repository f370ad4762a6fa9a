/*
 * Binds the app_common_item_11 layout, whose root is a LinearLayout, to three required views: a
 * divider, a BLFrameLayout tag and a RoundCornerImageView. inflate builds the tree and passes it
 * to bind. bind finds each view by ID in that order and returns a filled instance or throws naming
 * the first missing ID.
 */
package com.welmenia.media.style.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welmenia.media.background.view.BLFrameLayout;
import com.welmenia.media.imageview.RoundCornerImageView;
import com.welmenia.media.style.R;

public final class AppCommonItem11Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so any view class under component_divider satisfies the lookup.
   */
  @NonNull
  public final View componentDivider;

  @NonNull
  public final BLFrameLayout flTag;

  @NonNull
  public final RoundCornerImageView ivNews;

  private AppCommonItem11Binding(@NonNull LinearLayout rootView,
      @NonNull View componentDivider, @NonNull BLFrameLayout flTag,
      @NonNull RoundCornerImageView ivNews) {
    this.rootView = rootView;
    this.componentDivider = componentDivider;
    this.flTag = flTag;
    this.ivNews = ivNews;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppCommonItem11Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppCommonItem11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach set to false returns the item root itself. A parent, when given, only supplies
    // LayoutParams unless attachToParent asks for addView, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.app_common_item_11, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppCommonItem11Binding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    // Example: with component_divider present but fl_tag missing, the block breaks at the second
    // step and the message names fl_tag, never reaching iv_news.
    missingId: {
      id = R.id.component_divider;
      View componentDivider = rootView.findViewById(id);
      if (componentDivider == null) {
        break missingId;
      }

      id = R.id.fl_tag;
      BLFrameLayout flTag = rootView.findViewById(id);
      if (flTag == null) {
        break missingId;
      }

      id = R.id.iv_news;
      RoundCornerImageView ivNews = rootView.findViewById(id);
      if (ivNews == null) {
        break missingId;
      }

      return new AppCommonItem11Binding((LinearLayout) rootView, componentDivider, flTag, ivNews);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
