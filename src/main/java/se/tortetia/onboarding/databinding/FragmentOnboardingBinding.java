/*
 * Holds typed references to the views of the fragment_onboarding layout. inflate builds the view
 * tree from that layout and passes it to bind. bind looks up each required child by ID and either
 * returns a binding holding all six views or throws, naming the first ID it could not find.
 * getRoot returns the layout's top ConstraintLayout.
 */
package se.tortetia.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melsanor.apputils.appcompat.ui.pagerindicator.ViewPager2Indicator;
import com.google.android.material.button.MaterialButton;

import se.tortetia.onboarding.R;

public final class FragmentOnboardingBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as the ConstraintLayout that bind casts the
   * root to.
   */
  private final ConstraintLayout rootView;

  public final Barrier bottomButtonBarrier;

  public final MaterialButton finish;

  public final MaterialButton next;

  public final ViewPager2Indicator pageIndicator;

  public final ImageView ptjTopLogo;

  public final ViewPager2 viewPager;

  private FragmentOnboardingBinding(ConstraintLayout rootView,
      Barrier bottomButtonBarrier, MaterialButton finish,
      MaterialButton next, ViewPager2Indicator pageIndicator,
      ImageView ptjTopLogo, ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottomButtonBarrier = bottomButtonBarrier;
    this.finish = finish;
    this.next = next;
    this.pageIndicator = pageIndicator;
    this.ptjTopLogo = ptjTopLogo;
    this.viewPager = viewPager;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentOnboardingBinding inflate(LayoutInflater inflater) {
    // With no parent, nothing is attached and the root is returned on its own.
    return inflate(inflater, null, false);
  }

  public static FragmentOnboardingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false so that the inflated root is returned rather than the parent,
    // and attaching is done by hand below. If attachToParent is true, parent must be non-null, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentOnboardingBinding bind(View rootView) {
    // Holds the ID of the current lookup so that, after a failed lookup, the code after the
    // labeled block knows which view was missing.
    int id;
    // Any null lookup breaks out of this labeled block. The block only ends through the return
    // inside it, which is reached after all six lookups succeed.
    missingId: {
      id = R.id.bottom_button_barrier;
      Barrier bottomButtonBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonBarrier == null) {
        break missingId;
      }

      id = R.id.finish;
      MaterialButton finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      id = R.id.next;
      MaterialButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.page_indicator;
      ViewPager2Indicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.ptj_top_logo;
      ImageView ptjTopLogo = ViewBindings.findChildViewById(rootView, id);
      if (ptjTopLogo == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; calling bind on any other view
      // type throws a ClassCastException.
      return new FragmentOnboardingBinding((ConstraintLayout) rootView, bottomButtonBarrier, finish,
          next, pageIndicator, ptjTopLogo, viewPager);
    }
    // Turns the numeric ID into its resource name, of the form package:id/finish, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
