/*
 * Binds the views of the item_onboarding layout: a ScrollView root with a title, an image and a
 * description. inflate turns the layout into views, and bind looks up the three children by ID.
 * bind either returns a binding or throws a NullPointerException naming the first missing ID.
 */
package se.tortetia.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.tortetia.onboarding.R;

public final class ItemOnboardingBinding implements ViewBinding {
  private final ScrollView rootView;

  public final TextView description;

  public final ImageView image;

  public final TextView title;

  private ItemOnboardingBinding(ScrollView rootView, TextView description,
      ImageView image, TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.image = image;
    this.title = title;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static ItemOnboardingBinding inflate(LayoutInflater inflater) {
    // Without a parent, the root is inflated detached.
    return inflate(inflater, null, false);
  }

  public static ItemOnboardingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that inflate returns the root rather than the parent.
    // Passing attachToParent true with a null parent throws in addView.
    View root = inflater.inflate(R.layout.item_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemOnboardingBinding bind(View rootView) {
    int id;
    // Lookups run in the order description, image, title. The first null ends the block, and id
    // then names that view for the message below.
    missingId: {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView.
      return new ItemOnboardingBinding((ScrollView) rootView, description, image, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
