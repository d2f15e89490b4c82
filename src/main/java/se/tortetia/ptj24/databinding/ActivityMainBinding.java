/*
 * Binds the views of the activity_main layout to typed fields: a barrier, a keyboard guideline,
 * the navigation host container and the bottom tab bar. inflate builds the layout and passes its
 * root to bind. bind looks up each child by id and either returns a binding holding all four views
 * or throws if one is missing. Callers read the public fields directly.
 */
package se.tortetia.ptj24.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import se.tortetia.ptj24.R;

public final class ActivityMainBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final Barrier barrier;

  public final Guideline keyboardGuideline;

  public final FragmentContainerView navHostFragment;

  public final BottomNavigationView tabBar;

  private ActivityMainBinding(ConstraintLayout rootView, Barrier barrier,
      Guideline keyboardGuideline, FragmentContainerView navHostFragment,
      BottomNavigationView tabBar) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.keyboardGuideline = keyboardGuideline;
    this.navHostFragment = navHostFragment;
    this.tabBar = tabBar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here, and attachment is done by hand below; parent
    // must be non-null when attachToParent is true, or addView fails.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMainBinding bind(View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The labelled block lets any failed lookup break out to the single error path below, with id
    // still holding the id that was not found.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.keyboard_guideline;
      Guideline keyboardGuideline = ViewBindings.findChildViewById(rootView, id);
      if (keyboardGuideline == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.tab_bar;
      BottomNavigationView tabBar = ViewBindings.findChildViewById(rootView, id);
      if (tabBar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityMainBinding((ConstraintLayout) rootView, barrier, keyboardGuideline,
          navHostFragment, tabBar);
    }
    // getResourceName turns the int id into its full package:id/name form, so a missing tab bar is
    // reported by its tab_bar name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
