/*
 * Binds the activity_recruitment layout, whose root is a LinearLayout, to typed references for
 * seventeen of its views, so callers reach its buttons, texts, image, edit field and nested
 * layouts without looking them up by id. inflate builds the view tree and hands it to bind, which
 * finds each view in a fixed order and stops at the first one that is missing, throwing an
 * exception that names that view's id. Once built, the references are final and point into the
 * same tree that getRoot returns.
 */
package ax.acrossapps.acrossbus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.acrossbus.R;

public final class ActivityRecruitmentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, as ViewBinding requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button6;

  @NonNull
  public final Button button7;

  @NonNull
  public final Button button8;

  @NonNull
  public final TextView checkresults;

  @NonNull
  public final ImageView closes;

  @NonNull
  public final TextView fcm;

  @NonNull
  public final LinearLayout haveprefer;

  @NonNull
  public final TextView ig0;

  @NonNull
  public final TextView ig1;

  @NonNull
  public final TextView ig2;

  @NonNull
  public final TextView ig3;

  @NonNull
  public final TextView ig4;

  @NonNull
  public final LinearLayout notyet;

  @NonNull
  public final EditText prefers;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final LinearLayout uhvac;

  /**
   * Private, so an instance can come only from bind, after every view has been found.
   */
  private ActivityRecruitmentBinding(@NonNull LinearLayout rootView, @NonNull Button button6,
      @NonNull Button button7, @NonNull Button button8, @NonNull TextView checkresults,
      @NonNull ImageView closes, @NonNull TextView fcm, @NonNull LinearLayout haveprefer,
      @NonNull TextView ig0, @NonNull TextView ig1, @NonNull TextView ig2, @NonNull TextView ig3,
      @NonNull TextView ig4, @NonNull LinearLayout notyet, @NonNull EditText prefers,
      @NonNull TextView textView17, @NonNull TextView textView20, @NonNull LinearLayout uhvac) {
    this.rootView = rootView;
    this.button6 = button6;
    this.button7 = button7;
    this.button8 = button8;
    this.checkresults = checkresults;
    this.closes = closes;
    this.fcm = fcm;
    this.haveprefer = haveprefer;
    this.ig0 = ig0;
    this.ig1 = ig1;
    this.ig2 = ig2;
    this.ig3 = ig3;
    this.ig4 = ig4;
    this.notyet = notyet;
    this.prefers = prefers;
    this.textView17 = textView17;
    this.textView20 = textView20;
    this.uhvac = uhvac;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecruitmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot resolve the root's layout_ attributes against one, so
    // the XML's layout parameters for the root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecruitmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so a parent here only supplies layout parameters;
    // the view is then added by hand when attachToParent is true. In that case parent must not be
    // null.
    View root = inflater.inflate(R.layout.activity_recruitment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecruitmentBinding bind(@NonNull View rootView) {
    // Holds the id currently being sought, so that after a break it still names the view that was
    // missing.
    int id;
    // A break from this labelled block skips the return below and lands on the throw.
    missingId: {
      id = R.id.button6;
      // A null here means no view with this id sits under rootView, or that it was not found
      // there.
      Button button6 = ViewBindings.findChildViewById(rootView, id);
      if (button6 == null) {
        break missingId;
      }

      id = R.id.button7;
      Button button7 = ViewBindings.findChildViewById(rootView, id);
      if (button7 == null) {
        break missingId;
      }

      id = R.id.button8;
      Button button8 = ViewBindings.findChildViewById(rootView, id);
      if (button8 == null) {
        break missingId;
      }

      id = R.id.checkresults;
      TextView checkresults = ViewBindings.findChildViewById(rootView, id);
      if (checkresults == null) {
        break missingId;
      }

      id = R.id.closes;
      ImageView closes = ViewBindings.findChildViewById(rootView, id);
      if (closes == null) {
        break missingId;
      }

      id = R.id.fcm;
      TextView fcm = ViewBindings.findChildViewById(rootView, id);
      if (fcm == null) {
        break missingId;
      }

      id = R.id.haveprefer;
      LinearLayout haveprefer = ViewBindings.findChildViewById(rootView, id);
      if (haveprefer == null) {
        break missingId;
      }

      id = R.id.ig0;
      TextView ig0 = ViewBindings.findChildViewById(rootView, id);
      if (ig0 == null) {
        break missingId;
      }

      id = R.id.ig1;
      TextView ig1 = ViewBindings.findChildViewById(rootView, id);
      if (ig1 == null) {
        break missingId;
      }

      id = R.id.ig2;
      TextView ig2 = ViewBindings.findChildViewById(rootView, id);
      if (ig2 == null) {
        break missingId;
      }

      id = R.id.ig3;
      TextView ig3 = ViewBindings.findChildViewById(rootView, id);
      if (ig3 == null) {
        break missingId;
      }

      // If, say, ig2 was missing, id would still hold R.id.ig2 after the break, and ig3 onwards
      // would never be searched.
      id = R.id.ig4;
      TextView ig4 = ViewBindings.findChildViewById(rootView, id);
      if (ig4 == null) {
        break missingId;
      }

      id = R.id.notyet;
      LinearLayout notyet = ViewBindings.findChildViewById(rootView, id);
      if (notyet == null) {
        break missingId;
      }

      id = R.id.prefers;
      EditText prefers = ViewBindings.findChildViewById(rootView, id);
      if (prefers == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.textView20;
      TextView textView20 = ViewBindings.findChildViewById(rootView, id);
      if (textView20 == null) {
        break missingId;
      }

      id = R.id.uhvac;
      LinearLayout uhvac = ViewBindings.findChildViewById(rootView, id);
      if (uhvac == null) {
        break missingId;
      }

      // The cast runs only after all ids are found; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ActivityRecruitmentBinding((LinearLayout) rootView, button6, button7, button8,
          checkresults, closes, fcm, haveprefer, ig0, ig1, ig2, ig3, ig4, notyet, prefers,
          textView17, textView20, uhvac);
    }
    // getResourceName gives the full name in package:type/entry form, such as
    // ax.acrossapps.acrossbus:id/button6.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a half-built binding can never be returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
