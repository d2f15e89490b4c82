/*
 * Wraps an inflated attributions layout so its app bar, list, toolbar and collapsing toolbar can
 * be reached as typed fields rather than repeated id lookups. Either inflate overload builds the
 * view tree and hands it to bind. bind finds each required child and throws if one is absent, and
 * it can also be called directly on an existing view. All fields are fixed once the constructor
 * runs.
 */
package se.tortetia.attributions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import se.tortetia.attributions.R;

public final class FragmentAttributionsBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final AppBarLayout appbar;

  public final RecyclerView list;

  /**
   * Same object as rootView, since bind casts the root itself instead of searching for a child.
   */
  public final CoordinatorLayout root;

  public final MaterialToolbar toolbar;

  public final CollapsingToolbarLayout toolbarLayout;

  private FragmentAttributionsBinding(CoordinatorLayout rootView,
      AppBarLayout appbar, RecyclerView list, CoordinatorLayout root,
      MaterialToolbar toolbar, CollapsingToolbarLayout toolbarLayout) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.list = list;
    this.root = root;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static FragmentAttributionsBinding inflate(LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  public static FragmentAttributionsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout params; the view is
    // added explicitly below when requested.
    View root = inflater.inflate(R.layout.fragment_attributions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentAttributionsBinding bind(View rootView) {
    // id holds the last looked-up view id, reported if that view is missing
    int id;
    // A lookup that returns null breaks out of this labeled block. That skips the return and falls
    // through to the throw, with id still naming the missing view.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The root view must be a CoordinatorLayout; any other type makes this cast throw
      // ClassCastException.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      return new FragmentAttributionsBinding((CoordinatorLayout) rootView, appbar, list, root,
          toolbar, toolbarLayout);
    }
    // Turns the numeric id into its resource name so the error message says which view was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
