/*
 * Binds the view_error layout, whose root is a FadeInLayout, to its image, its title and message
 * text views and its retry button. inflate creates the tree without attaching it, adds it through
 * addView only when attachToParent is true, then runs bind. bind searches the root's children by
 * ID in the order image, message_error, retry, title_error, and throws as soon as one is absent.
 */
package se.tortetia.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.tortetia.ui.FadeInLayout;
import se.tortetia.ui.R;

public final class ViewErrorBinding implements ViewBinding {
  @NonNull
  private final FadeInLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView messageError;

  @NonNull
  public final MaterialButton retry;

  @NonNull
  public final TextView titleError;

  private ViewErrorBinding(@NonNull FadeInLayout rootView, @NonNull ImageView image,
      @NonNull TextView messageError, @NonNull MaterialButton retry, @NonNull TextView titleError) {
    this.rootView = rootView;
    this.image = image;
    this.messageError = messageError;
    this.retry = retry;
    this.titleError = titleError;
  }

  @Override
  @NonNull
  public FadeInLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Attaching is done separately, so it happens
    // at most once.
    View root = inflater.inflate(R.layout.view_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewErrorBinding bind(@NonNull View rootView) {
    // On leaving the block, id holds the first view that was not found.
    int id;
    // A break jumps past the return with id still set to the view that failed. For instance, if
    // only title_error is missing, the first three lookups succeed and the message names
    // title_error.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.message_error;
      TextView messageError = ViewBindings.findChildViewById(rootView, id);
      if (messageError == null) {
        break missingId;
      }

      id = R.id.retry;
      MaterialButton retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.title_error;
      TextView titleError = ViewBindings.findChildViewById(rootView, id);
      if (titleError == null) {
        break missingId;
      }

      return new ViewErrorBinding((FadeInLayout) rootView, image, messageError, retry, titleError);
    }
    // getResourceName turns the numeric ID into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
