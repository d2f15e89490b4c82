/*
 * Binds the views of the fragment_vonage layout to typed fields, so callers reach each one without
 * repeated lookups. Either inflate overload inflates the layout and hands the root to bind. bind
 * finds each required child by id, wraps the three included sub-layouts in their own binding
 * classes, and passes everything to the private constructor. bind throws a NullPointerException
 * naming the first missing id, so an instance exists only once every field has resolved. The root
 * view is exposed through getRoot and, as the same object, through container.
 */
package se.tortetia.vonage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.tortetia.ui.databinding.ViewErrorBinding;
import se.tortetia.vonage.R;

public final class FragmentVonageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat bottomContainer;

  /**
   * Wraps the included button row, so its four buttons are reached through this nested binding
   * rather than as fields of this class.
   */
  @NonNull
  public final ViewCallButtonsBinding buttonContainer;

  /**
   * Holds the same object as rootView, because bind casts the root itself instead of looking up a
   * child.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final MaterialCardView publisherCard;

  @NonNull
  public final FrameLayout publisherContainer;

  @NonNull
  public final ImageView publisherPlaceholder;

  /**
   * Nested binding over the included loading and status overlay, built from the child with id
   * status.
   */
  @NonNull
  public final ViewVonageLoadingBinding status;

  @NonNull
  public final FrameLayout subscriberContainer;

  @NonNull
  public final ImageView subscriberPlaceholder;

  /**
   * Binding type from the shared ui module, built from the child with id view_error.
   */
  @NonNull
  public final ViewErrorBinding viewError;

  private FragmentVonageBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat bottomContainer, @NonNull ViewCallButtonsBinding buttonContainer,
      @NonNull ConstraintLayout container, @NonNull TextView duration, @NonNull ImageView logo,
      @NonNull MaterialCardView publisherCard, @NonNull FrameLayout publisherContainer,
      @NonNull ImageView publisherPlaceholder, @NonNull ViewVonageLoadingBinding status,
      @NonNull FrameLayout subscriberContainer, @NonNull ImageView subscriberPlaceholder,
      @NonNull ViewErrorBinding viewError) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.buttonContainer = buttonContainer;
    this.container = container;
    this.duration = duration;
    this.logo = logo;
    this.publisherCard = publisherCard;
    this.publisherContainer = publisherContainer;
    this.publisherPlaceholder = publisherPlaceholder;
    this.status = status;
    this.subscriberContainer = subscriberContainer;
    this.subscriberPlaceholder = subscriberPlaceholder;
    this.viewError = viewError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVonageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout params from one and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVonageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the inflated root rather than the parent, which
    // bind needs. The parent, when given, still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_vonage, parent, false);
    // Attaching is done by hand after inflation, so the binding wraps the new root whether or not
    // it is attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVonageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id currently being searched for, so after a break out of this labelled
    // block it still names the first view that was not found.
    missingId: {
      id = R.id.bottom_container;
      LinearLayoutCompat bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.button_container;
      // Looked up as a plain View because only the nested bind needs it. That call checks the
      // nested layout's own children and can throw for one of them before this method finishes.
      View buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }
      ViewCallButtonsBinding buttonContainerBinding = ViewCallButtonsBinding.bind(buttonContainer);

      // findChildViewById searches only below the root, so the root itself is taken directly. The
      // cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.publisher_card;
      MaterialCardView publisherCard = ViewBindings.findChildViewById(rootView, id);
      if (publisherCard == null) {
        break missingId;
      }

      id = R.id.publisher_container;
      FrameLayout publisherContainer = ViewBindings.findChildViewById(rootView, id);
      if (publisherContainer == null) {
        break missingId;
      }

      id = R.id.publisher_placeholder;
      ImageView publisherPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (publisherPlaceholder == null) {
        break missingId;
      }

      id = R.id.status;
      View status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }
      ViewVonageLoadingBinding statusBinding = ViewVonageLoadingBinding.bind(status);

      id = R.id.subscriber_container;
      FrameLayout subscriberContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriberContainer == null) {
        break missingId;
      }

      id = R.id.subscriber_placeholder;
      ImageView subscriberPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (subscriberPlaceholder == null) {
        break missingId;
      }

      id = R.id.view_error;
      View viewError = ViewBindings.findChildViewById(rootView, id);
      if (viewError == null) {
        break missingId;
      }
      ViewErrorBinding viewErrorBinding = ViewErrorBinding.bind(viewError);

      return new FragmentVonageBinding((ConstraintLayout) rootView, bottomContainer,
          buttonContainerBinding, container, duration, logo, publisherCard, publisherContainer,
          publisherPlaceholder, statusBinding, subscriberContainer, subscriberPlaceholder,
          viewErrorBinding);
    }
    // getResourceName returns the full package:type/entry form. If logo is missing, for example,
    // the message ends in id/logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
