/*
 * Binds the views of the Doctrin flow error layout under a FadeInLayout root: an image, title and
 * message texts, and retry and open-in-browser buttons. inflate creates the layout detached and
 * hands it to bind. bind checks five child IDs in a fixed order and returns a binding only when
 * all of them are found. The first absent ID ends the search and is reported by resource name in a
 * NullPointerException. FragmentDoctrinFlowBinding calls bind on its included error child, so a
 * failure here surfaces while the fragment is being bound.
 */
package se.tortetia.flow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.tortetia.flow.R;
import se.tortetia.ui.FadeInLayout;

public final class ViewDoctrinFlowErrorBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as FadeInLayout.
   */
  private final FadeInLayout rootView;

  public final ImageView image;

  public final TextView messageError;

  public final MaterialButton openInBrowser;

  public final MaterialButton retry;

  public final TextView titleError;

  private ViewDoctrinFlowErrorBinding(FadeInLayout rootView, ImageView image,
      TextView messageError, MaterialButton openInBrowser,
      MaterialButton retry, TextView titleError) {
    this.rootView = rootView;
    this.image = image;
    this.messageError = messageError;
    this.openInBrowser = openInBrowser;
    this.retry = retry;
    this.titleError = titleError;
  }

  @Override
  public FadeInLayout getRoot() {
    return rootView;
  }

  public static ViewDoctrinFlowErrorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewDoctrinFlowErrorBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by addView after inflation, not by inflate, so bind runs on the
    // same root either way. A null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.view_doctrin_flow_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewDoctrinFlowErrorBinding bind(View rootView) {
    int id;
    // Labelled block: each break jumps past the return to the error path, with id still naming the
    // view that was not found.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.message_error;
      TextView messageError = ViewBindings.findChildViewById(rootView, id);
      if (messageError == null) {
        break missingId;
      }

      id = R.id.open_in_browser;
      MaterialButton openInBrowser = ViewBindings.findChildViewById(rootView, id);
      if (openInBrowser == null) {
        break missingId;
      }

      id = R.id.retry;
      MaterialButton retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.title_error;
      TextView titleError = ViewBindings.findChildViewById(rootView, id);
      if (titleError == null) {
        break missingId;
      }

      // The root is cast only after all five children are found, so a root of the wrong type
      // throws ClassCastException rather than the missing-ID error.
      return new ViewDoctrinFlowErrorBinding((FadeInLayout) rootView, image, messageError,
          openInBrowser, retry, titleError);
    }
    // getResourceName gives the ID in its full package:type/name form, which is put into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
