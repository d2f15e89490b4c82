/*
 * Holds typed references to the views of the fragment_doctrin_permissions layout, whose root is a
 * ConstraintLayout. Both inflate overloads end in bind. bind looks up seven children by id and
 * returns a filled binding, or throws naming the first id it could not find.
 */
package se.tortetia.doctrinpermissions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.tortetia.doctrinpermissions.R;
import se.tortetia.ui.databinding.ImageviewCloseBinding;

public final class FragmentDoctrinPermissionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The barrier is a constraint helper, looked up like any view; it is required, so bind throws if
   * the layout lacks it.
   */
  @NonNull
  public final Barrier buttonBarrier;

  /**
   * This is a nested binding for the included close layout, built by ImageviewCloseBinding.bind on
   * the view found under R.id.close.
   */
  @NonNull
  public final ImageviewCloseBinding close;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialButton next;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialButton toSettings;

  private FragmentDoctrinPermissionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier buttonBarrier, @NonNull ImageviewCloseBinding close,
      @NonNull TextView description, @NonNull ImageView image, @NonNull MaterialButton next,
      @NonNull TextView title, @NonNull MaterialButton toSettings) {
    this.rootView = rootView;
    this.buttonBarrier = buttonBarrier;
    this.close = close;
    this.description = description;
    this.image = image;
    this.next = next;
    this.title = title;
    this.toSettings = toSettings;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDoctrinPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nowhere, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDoctrinPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view below keeps attachment in this method, while parent
    // still shapes the layout params. With attachToParent true, parent must be non-null, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_doctrin_permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDoctrinPermissionsBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    // Each failed lookup leaves the block with id set to that view's resource id and reaches the
    // throw; only a complete set of views returns from inside.
    missingId: {
      id = R.id.button_barrier;
      Barrier buttonBarrier = ViewBindings.findChildViewById(rootView, id);
      if (buttonBarrier == null) {
        break missingId;
      }

      id = R.id.close;
      View close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }
      // Binds the included layout immediately after its root is found, before description and the
      // later views are checked.
      ImageviewCloseBinding binding_close = ImageviewCloseBinding.bind(close);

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

      id = R.id.next;
      MaterialButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.to_settings;
      MaterialButton toSettings = ViewBindings.findChildViewById(rootView, id);
      if (toSettings == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a ConstraintLayout throws
      // ClassCastException only after all seven lookups succeed.
      return new FragmentDoctrinPermissionsBinding((ConstraintLayout) rootView, buttonBarrier,
          binding_close, description, image, next, title, toSettings);
    }
    // Converts the id to its resource name for the message. For example, if image and title are
    // both absent, the checks stop at image, so only image is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
