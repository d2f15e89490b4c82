/*
 * Binds the four buttons of the view_call_buttons layout, whose root is a LinearLayoutCompat, to
 * typed fields. The inflate overloads inflate the layout and delegate to bind. bind looks up each
 * button by id in a fixed order and builds the binding only when all four are found.
 * FragmentVonageBinding reaches this class by calling bind on its included button_container view,
 * so a missing button surfaces while the fragment is being bound.
 */
package se.tortetia.vonage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.tortetia.vonage.R;

public final class ViewCallButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton cameraToggleButton;

  @NonNull
  public final MaterialButton cycleCameraButton;

  @NonNull
  public final MaterialButton leaveButton;

  @NonNull
  public final MaterialButton microphoneToggleButton;

  private ViewCallButtonsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton cameraToggleButton, @NonNull MaterialButton cycleCameraButton,
      @NonNull MaterialButton leaveButton, @NonNull MaterialButton microphoneToggleButton) {
    this.rootView = rootView;
    this.cameraToggleButton = cameraToggleButton;
    this.cycleCameraButton = cycleCameraButton;
    this.leaveButton = leaveButton;
    this.microphoneToggleButton = microphoneToggleButton;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCallButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the row is inflated standalone and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCallButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the inflated row, not the parent, as the value handed to bind.
    View root = inflater.inflate(R.layout.view_call_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCallButtonsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On a break, id is the first button id not found, and control falls through to the exception
    // below.
    missingId: {
      id = R.id.camera_toggle_button;
      MaterialButton cameraToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraToggleButton == null) {
        break missingId;
      }

      id = R.id.cycle_camera_button;
      MaterialButton cycleCameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cycleCameraButton == null) {
        break missingId;
      }

      id = R.id.leave_button;
      MaterialButton leaveButton = ViewBindings.findChildViewById(rootView, id);
      if (leaveButton == null) {
        break missingId;
      }

      id = R.id.microphone_toggle_button;
      MaterialButton microphoneToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (microphoneToggleButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayoutCompat.
      return new ViewCallButtonsBinding((LinearLayoutCompat) rootView, cameraToggleButton,
          cycleCameraButton, leaveButton, microphoneToggleButton);
    }
    // Turns the numeric id into its resource name, so a missing leave button yields a message
    // ending in id/leave_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
