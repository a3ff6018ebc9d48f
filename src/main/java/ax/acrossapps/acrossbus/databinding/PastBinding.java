/*
 * Ties the views of the past layout to typed fields, so callers reach them without repeated
 * lookups. Either inflate overload builds the view tree and passes its root to bind. bind fetches
 * the thirteen required children by ID in a fixed order. It builds the holder only when every one
 * is found, so an instance never holds a null field. The first ID that finds no view ends in a
 * NullPointerException naming that ID, and getRoot hands back the inflated root.
 */
package ax.acrossapps.acrossbus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.acrossbus.R;

public final class PastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closes;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView inbounds;

  @NonNull
  public final LinearLayout maplayer;

  @NonNull
  public final LinearLayout next;

  @NonNull
  public final LinearLayout normal;

  @NonNull
  public final TextView outbounds;

  @NonNull
  public final LinearLayout present;

  @NonNull
  public final LinearLayout previous;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final LinearLayout tipson;

  @NonNull
  public final TextView titlec;

  private PastBinding(@NonNull LinearLayout rootView, @NonNull ImageView closes,
      @NonNull TextView desc, @NonNull TextView inbounds, @NonNull LinearLayout maplayer,
      @NonNull LinearLayout next, @NonNull LinearLayout normal, @NonNull TextView outbounds,
      @NonNull LinearLayout present, @NonNull LinearLayout previous, @NonNull RecyclerView rv,
      @NonNull TextView textView6, @NonNull LinearLayout tipson, @NonNull TextView titlec) {
    this.rootView = rootView;
    this.closes = closes;
    this.desc = desc;
    this.inbounds = inbounds;
    this.maplayer = maplayer;
    this.next = next;
    this.normal = normal;
    this.outbounds = outbounds;
    this.present = present;
    this.previous = previous;
    this.rv = rv;
    this.textView6 = textView6;
    this.tipson = tipson;
    this.titlec = titlec;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PastBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not apply the root's layout_ attributes, and the returned
    // view stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always passes false so the inflater returns the inflated root rather than the parent. The
    // parent, when given, still supplies layout parameters, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.past, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PastBinding bind(@NonNull View rootView) {
    // Holds the last ID tried, so after a break it identifies the view that was not found.
    int id;
    // Each failed lookup breaks out of this labelled block instead of returning, so all failures
    // share the one error path below. Example: if R.id.next finds nothing, id still holds
    // R.id.next, the lookups for normal through titlec never run, and the exception reports next's
    // resource name.
    missingId: {
      id = R.id.closes;
      ImageView closes = ViewBindings.findChildViewById(rootView, id);
      if (closes == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.inbounds;
      TextView inbounds = ViewBindings.findChildViewById(rootView, id);
      if (inbounds == null) {
        break missingId;
      }

      id = R.id.maplayer;
      LinearLayout maplayer = ViewBindings.findChildViewById(rootView, id);
      if (maplayer == null) {
        break missingId;
      }

      id = R.id.next;
      LinearLayout next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.normal;
      LinearLayout normal = ViewBindings.findChildViewById(rootView, id);
      if (normal == null) {
        break missingId;
      }

      id = R.id.outbounds;
      TextView outbounds = ViewBindings.findChildViewById(rootView, id);
      if (outbounds == null) {
        break missingId;
      }

      id = R.id.present;
      LinearLayout present = ViewBindings.findChildViewById(rootView, id);
      if (present == null) {
        break missingId;
      }

      id = R.id.previous;
      LinearLayout previous = ViewBindings.findChildViewById(rootView, id);
      if (previous == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.tipson;
      LinearLayout tipson = ViewBindings.findChildViewById(rootView, id);
      if (tipson == null) {
        break missingId;
      }

      id = R.id.titlec;
      TextView titlec = ViewBindings.findChildViewById(rootView, id);
      if (titlec == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The cast throws a ClassCastException if
      // the root is some view type other than LinearLayout.
      return new PastBinding((LinearLayout) rootView, closes, desc, inbounds, maplayer, next, normal,
          outbounds, present, previous, rv, textView6, tipson, titlec);
    }
    // Turns the numeric ID into its package:type/entry name so the message is readable. The local
    // may share the label's name because Java keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
