/*
 * Binds the views of the Doctrin flow fragment layout to typed fields: a coordinator root, an
 * included error view, a progress indicator and a web view. inflate creates the layout and
 * delegates to bind. bind looks up each child by ID in turn and stops at the first one that is
 * missing. A missing child causes a NullPointerException naming that ID's resource; otherwise
 * every field is non-null.
 */
package se.tortetia.flow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import se.tortetia.flow.R;

public final class FragmentDoctrinFlowBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  /**
   * Same object as rootView; the root itself serves as the container, so no lookup is needed for
   * it.
   */
  public final CoordinatorLayout doctrinFlowContainer;

  public final ViewDoctrinFlowErrorBinding error;

  public final CircularProgressIndicator progress;

  public final WebView webView;

  private FragmentDoctrinFlowBinding(CoordinatorLayout rootView,
      CoordinatorLayout doctrinFlowContainer, ViewDoctrinFlowErrorBinding error,
      CircularProgressIndicator progress, WebView webView) {
    this.rootView = rootView;
    this.doctrinFlowContainer = doctrinFlowContainer;
    this.error = error;
    this.progress = progress;
    this.webView = webView;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static FragmentDoctrinFlowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentDoctrinFlowBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached and then added by hand when attachToParent is true.
    // In that case parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_doctrin_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentDoctrinFlowBinding bind(View rootView) {
    int id;
    missingId: {
      // Cast without a check: a root that is not a CoordinatorLayout throws ClassCastException
      // here, before any ID is checked, rather than the missing-ID error.
      CoordinatorLayout doctrinFlowContainer = (CoordinatorLayout) rootView;

      id = R.id.error;
      View error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }
      // The error child is bound as well, so a missing view inside it raises that binding's
      // NullPointerException before progress is checked.
      ViewDoctrinFlowErrorBinding binding_error = ViewDoctrinFlowErrorBinding.bind(error);

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new FragmentDoctrinFlowBinding((CoordinatorLayout) rootView, doctrinFlowContainer,
          binding_error, progress, webView);
    }
    // id holds the last ID tried, which is the one that failed. For example, if progress is
    // absent, the message names R.id.progress's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
