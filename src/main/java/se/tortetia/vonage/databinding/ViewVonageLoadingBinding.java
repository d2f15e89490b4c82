/*
 * Binds the view_vonage_loading layout, a ConstraintLayout holding a close icon, a circular
 * progress indicator, and title and subtitle texts. FragmentVonageBinding builds this binding from
 * its included status view, while the inflate overloads serve standalone use. bind looks up the
 * four children in order and throws on the first one that is missing.
 */
package se.tortetia.vonage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import se.tortetia.vonage.R;

public final class ViewVonageLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final TextView statusSubtitle;

  @NonNull
  public final TextView statusTitle;

  private ViewVonageLoadingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull CircularProgressIndicator progress, @NonNull TextView statusSubtitle,
      @NonNull TextView statusTitle) {
    this.rootView = rootView;
    this.close = close;
    this.progress = progress;
    this.statusSubtitle = statusSubtitle;
    this.statusTitle = statusTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVonageLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVonageLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the returned view; any attaching happens on the next lines
    // instead.
    View root = inflater.inflate(R.layout.view_vonage_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVonageLoadingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks each lookup in turn, so a break leaves it at the first missing child for the
    // message below.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.status_subtitle;
      TextView statusSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (statusSubtitle == null) {
        break missingId;
      }

      id = R.id.status_title;
      TextView statusTitle = ViewBindings.findChildViewById(rootView, id);
      if (statusTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ViewVonageLoadingBinding((ConstraintLayout) rootView, close, progress,
          statusSubtitle, statusTitle);
    }
    // A missing progress indicator, for example, gives a message ending in id/progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
