/*
 * Binds the item_map_info_window layout to typed fields: a ConstraintLayout root, a TextView, a
 * WrapWidthTextView and two ImageViews. inflate inflates the layout without attaching it, attaches
 * it only when asked, and then delegates to bind. bind looks up the four required children in a
 * fixed order and throws on the first one that is absent, so each failing call reports exactly one
 * missing id.
 */
package se.tortetia.map.databinding;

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

import se.tortetia.map.R;
import se.tortetia.ui.WrapWidthTextView;

public final class ItemMapInfoWindowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chooseClinic;

  @NonNull
  public final WrapWidthTextView clinicName;

  @NonNull
  public final ImageView infoBubble;

  @NonNull
  public final ImageView infoBubblePoint;

  private ItemMapInfoWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView chooseClinic, @NonNull WrapWidthTextView clinicName,
      @NonNull ImageView infoBubble, @NonNull ImageView infoBubblePoint) {
    this.rootView = rootView;
    this.chooseClinic = chooseClinic;
    this.clinicName = clinicName;
    this.infoBubble = infoBubble;
    this.infoBubblePoint = infoBubblePoint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMapInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMapInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the return value the layout root, because attaching
    // here would return the parent instead. addView below then performs the attach step on its
    // own.
    View root = inflater.inflate(R.layout.item_map_info_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMapInfoWindowBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // Each failed lookup breaks out of this block with id still set to the missing view, which
    // skips the constructor call.
    missingId: {
      id = R.id.choose_clinic;
      TextView chooseClinic = ViewBindings.findChildViewById(rootView, id);
      if (chooseClinic == null) {
        break missingId;
      }

      id = R.id.clinic_name;
      WrapWidthTextView clinicName = ViewBindings.findChildViewById(rootView, id);
      if (clinicName == null) {
        break missingId;
      }

      id = R.id.info_bubble;
      ImageView infoBubble = ViewBindings.findChildViewById(rootView, id);
      if (infoBubble == null) {
        break missingId;
      }

      id = R.id.info_bubble_point;
      ImageView infoBubblePoint = ViewBindings.findChildViewById(rootView, id);
      if (infoBubblePoint == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root view is not a ConstraintLayout.
      return new ItemMapInfoWindowBinding((ConstraintLayout) rootView, chooseClinic, clinicName,
          infoBubble, infoBubblePoint);
    }
    // Example: if choose_clinic and clinic_name are found but info_bubble is not, id equals
    // R.id.info_bubble and the resource name ends in id/info_bubble. info_bubble_point is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
