/*
 * Binds the views of the fragment_clinics_map layout to typed fields so callers skip repeated
 * lookups. inflate inflates the layout, attaches it to the parent only when asked, and passes the
 * root to bind. bind can also be called directly on a view that is already inflated. It looks up
 * five required children in a fixed order and either returns a binding that holds all of them or
 * throws. The root must be a CardView, because bind casts it to that type and getRoot returns it
 * as one.
 */
package se.tortetia.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import se.tortetia.map.R;

public final class FragmentClinicsMapBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final MaterialButton findLocation;

  @NonNull
  public final FrameLayout findLocationContainer;

  @NonNull
  public final FragmentContainerView map;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentClinicsMapBinding(@NonNull CardView rootView, @NonNull View divider,
      @NonNull MaterialButton findLocation, @NonNull FrameLayout findLocationContainer,
      @NonNull FragmentContainerView map, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.divider = divider;
    this.findLocation = findLocation;
    this.findLocationContainer = findLocationContainer;
    this.map = map;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClinicsMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClinicsMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attachToParent is set, and the view is added afterwards. Inflating
    // with attach true returns the parent, not the layout root, so bind would get the wrong view.
    // A non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_clinics_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClinicsMapBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // Each failed lookup breaks out of this block with id still naming the missing view, which
    // skips the constructor. Reaching the return means all five views were found.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.find_location;
      MaterialButton findLocation = ViewBindings.findChildViewById(rootView, id);
      if (findLocation == null) {
        break missingId;
      }

      id = R.id.find_location_container;
      FrameLayout findLocationContainer = ViewBindings.findChildViewById(rootView, id);
      if (findLocationContainer == null) {
        break missingId;
      }

      id = R.id.map;
      FragmentContainerView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentClinicsMapBinding((CardView) rootView, divider, findLocation,
          findLocationContainer, map, toolbar);
    }
    // Example: if divider is found but find_location is not, id equals R.id.find_location here and
    // the message ends with a name whose entry is find_location. map and toolbar are never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
