/*
 * Gives typed access to the select-clinic layout, whose root is a ConstraintLayout holding a
 * FragmentContainerView. inflate builds the tree and passes it to bind. bind looks up the one
 * required child and throws, naming its id, when that child is missing; it can also be used on an
 * already inflated view.
 */
package se.tortetia.clinics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.tortetia.clinics.R;

public final class FragmentSelectClinicBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind reuses the root cast instead of searching for a child.
   */
  public final ConstraintLayout container;

  public final FragmentContainerView selectNavHostContainer;

  private FragmentSelectClinicBinding(ConstraintLayout rootView,
      ConstraintLayout container,
      FragmentContainerView selectNavHostContainer) {
    this.rootView = rootView;
    this.container = container;
    this.selectNavHostContainer = selectNavHostContainer;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentSelectClinicBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentSelectClinicBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passes false so the parent only supplies layout params; adding to the parent happens below
    // when requested.
    View root = inflater.inflate(R.layout.fragment_select_clinic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSelectClinicBinding bind(View rootView) {
    // id holds the last looked-up view id, reported if that view is missing
    int id;
    missingId: {
      // The root must be a ConstraintLayout or this cast throws ClassCastException; no lookup
      // happens here, so id is not yet set.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.selectNavHostContainer;
      FragmentContainerView selectNavHostContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectNavHostContainer == null) {
        // Jumps past the return to the throw below, where id still holds selectNavHostContainer's
        // id.
        break missingId;
      }

      return new FragmentSelectClinicBinding((ConstraintLayout) rootView, container,
          selectNavHostContainer);
    }
    // Converts the numeric id into its resource name so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
