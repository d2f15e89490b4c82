/*
 * Binds the select_clinic layout to typed view fields. inflate builds the view tree and hands its
 * root to bind. bind looks up each required child by id and stops at the first missing one,
 * throwing with that id's resource name. The root must be a ConstraintLayout, and it is stored
 * both as the root and as selectClinic.
 */
package se.tortetia.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.tortetia.home.R;

public final class SelectClinicBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final MaterialButton chooseClinic;

  public final TextView description;

  public final ImageView image;

  /**
   * Same object as rootView, obtained by a cast rather than by an id lookup.
   */
  public final ConstraintLayout selectClinic;

  public final TextView title;

  private SelectClinicBinding(ConstraintLayout rootView,
      MaterialButton chooseClinic, TextView description,
      ImageView image, ConstraintLayout selectClinic, TextView title) {
    this.rootView = rootView;
    this.chooseClinic = chooseClinic;
    this.description = description;
    this.image = image;
    this.selectClinic = selectClinic;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SelectClinicBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the view is not attached and the root's layout params from XML
    // are not applied.
    return inflate(inflater, null, false);
  }

  public static SelectClinicBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view afterwards, so bind receives the layout's root
    // rather than the parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.select_clinic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SelectClinicBinding bind(View rootView) {
    // Tracks the id of the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.choose_clinic;
      MaterialButton chooseClinic = ViewBindings.findChildViewById(rootView, id);
      if (chooseClinic == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout selectClinic = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SelectClinicBinding((ConstraintLayout) rootView, chooseClinic, description, image,
          selectClinic, title);
    }
    // This point is reached only through a break. For example, if description is missing, id still
    // holds R.id.description, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
