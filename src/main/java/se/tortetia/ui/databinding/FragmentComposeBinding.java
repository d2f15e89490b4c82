/*
 * Gives typed access to the fragment_compose layout, whose root is itself a ComposeView. inflate
 * builds the view tree and hands it to bind, which casts the root and stores it twice, once as the
 * root and once as composeView.
 */
package se.tortetia.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import se.tortetia.ui.R;

public final class FragmentComposeBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  @NonNull
  public final ComposeView composeView;

  private FragmentComposeBinding(@NonNull ComposeView rootView, @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false, so it only supplies layout params. Attaching happens below
    // through addView, and only when asked; a null parent with attachToParent true fails at that
    // call.
    View root = inflater.inflate(R.layout.fragment_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentComposeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root and composeView are the same object, and the cast throws ClassCastException for any
    // other view type.
    ComposeView composeView = (ComposeView) rootView;

    return new FragmentComposeBinding((ComposeView) rootView, composeView);
  }
}
