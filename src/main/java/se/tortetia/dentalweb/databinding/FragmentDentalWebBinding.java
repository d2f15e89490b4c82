/*
 * Holds typed references to the views of the fragment_dental_web layout, whose root is a
 * ConstraintLayout. Both inflate overloads end in bind. bind looks up seven children by id and
 * either returns a filled binding or throws, naming the first id it could not find. The root field
 * and getRoot both return the view passed to bind.
 */
package se.tortetia.dentalweb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.tortetia.dentalweb.R;
import se.tortetia.ui.LoadingView;
import se.tortetia.ui.databinding.LayoutErrorBinding;

public final class FragmentDentalWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final Button done;

  /**
   * This is a nested binding for the included error layout, built by LayoutErrorBinding.bind on
   * the view found under R.id.layout_error.
   */
  @NonNull
  public final LayoutErrorBinding layoutError;

  /**
   * This is the same object as rootView, cast rather than looked up, so no missing-id check covers
   * it.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final LoadingView viewLoading;

  @NonNull
  public final FrameLayout webviewContainer;

  private FragmentDentalWebBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton close,
      @NonNull Button done, @NonNull LayoutErrorBinding layoutError,
      @NonNull ConstraintLayout root, @NonNull ConstraintLayout toolbar,
      @NonNull TextView toolbarTitle, @NonNull LoadingView viewLoading,
      @NonNull FrameLayout webviewContainer) {
    this.rootView = rootView;
    this.close = close;
    this.done = done;
    this.layoutError = layoutError;
    this.root = root;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.viewLoading = viewLoading;
    this.webviewContainer = webviewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDentalWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDentalWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps attachment inside this method, while the
    // parent is still used to build layout params. When attachToParent is true, parent must be
    // non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_dental_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDentalWebBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    // Any failed lookup jumps past the return to the throw below, with id still holding the
    // failing resource id. Only the success path returns from inside this block.
    missingId: {
      id = R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.done;
      Button done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.layout_error;
      View layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }
      // Binds the included layout as soon as its root is found, before the remaining lookups run.
      LayoutErrorBinding binding_layoutError = LayoutErrorBinding.bind(layoutError);

      // Uses the passed view itself as the root. A view that is not a ConstraintLayout throws
      // ClassCastException here, after the first three lookups have succeeded.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.view_loading;
      LoadingView viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }

      id = R.id.webview_container;
      FrameLayout webviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webviewContainer == null) {
        break missingId;
      }

      return new FragmentDentalWebBinding((ConstraintLayout) rootView, close, done,
          binding_layoutError, root, toolbar, toolbarTitle, viewLoading, webviewContainer);
    }
    // Converts the numeric id into its resource name for the message. For example, if the done
    // button is absent, id is R.id.done and the message names that id, even if later views such as
    // toolbar are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
