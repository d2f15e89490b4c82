/*
 * Binds the view_loading layout, whose views are added straight into a caller-supplied parent
 * rather than under a root of their own. inflate requires a parent, inflates into it, and then
 * binds against that parent. As a result, getRoot returns the parent, and the loading image and
 * status title are found among its children.
 */
package se.tortetia.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.tortetia.ui.R;

public final class ViewLoadingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView loadingImage;

  @NonNull
  public final TextView statusTitle;

  private ViewLoadingBinding(@NonNull View rootView, @NonNull ImageView loadingImage,
      @NonNull TextView statusTitle) {
    this.rootView = rootView;
    this.loadingImage = loadingImage;
    this.statusTitle = statusTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, which is why bind is given
    // parent and not the returned view.
    inflater.inflate(R.layout.view_loading, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewLoadingBinding bind(@NonNull View rootView) {
    // On leaving the block, id holds the first view that was not found.
    int id;
    missingId: {
      id = R.id.loading_image;
      ImageView loadingImage = ViewBindings.findChildViewById(rootView, id);
      if (loadingImage == null) {
        break missingId;
      }

      id = R.id.status_title;
      TextView statusTitle = ViewBindings.findChildViewById(rootView, id);
      if (statusTitle == null) {
        break missingId;
      }

      // No cast is needed because the root type here is plain View.
      return new ViewLoadingBinding(rootView, loadingImage, statusTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
