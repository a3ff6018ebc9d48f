/*
 * Binds the combinewb layout, rooted in a LinearLayout, to six of its views: a button, a close
 * image, three texts and a RecyclerView. inflate creates the tree without attaching it and passes
 * it to bind. bind looks up the views one by one and throws a NullPointerException that names the
 * first id it cannot find, so a binding exists only when the whole set is present.
 */
package ax.acrossapps.acrossbus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.acrossbus.R;

public final class CombinewbBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button3;

  @NonNull
  public final ImageView closes;

  @NonNull
  public final TextView no1;

  @NonNull
  public final TextView no2;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView titles;

  private CombinewbBinding(@NonNull LinearLayout rootView, @NonNull Button button3,
      @NonNull ImageView closes, @NonNull TextView no1, @NonNull TextView no2,
      @NonNull RecyclerView rv, @NonNull TextView titles) {
    this.rootView = rootView;
    this.button3 = button3;
    this.closes = closes;
    this.no1 = no1;
    this.no2 = no2;
    this.rv = rv;
    this.titles = titles;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CombinewbBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root's layout_ attributes unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CombinewbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attachToRoot is false gives the root matching layout parameters; a
    // null parent combined with attachToParent set to true fails at addView.
    View root = inflater.inflate(R.layout.combinewb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CombinewbBinding bind(@NonNull View rootView) {
    int id;
    // Views are sought in the order of the fields, so a layout missing both no1 and rv reports
    // no1.
    missingId: {
      id = R.id.button3;
      Button button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.closes;
      ImageView closes = ViewBindings.findChildViewById(rootView, id);
      if (closes == null) {
        break missingId;
      }

      id = R.id.no1;
      TextView no1 = ViewBindings.findChildViewById(rootView, id);
      if (no1 == null) {
        break missingId;
      }

      id = R.id.no2;
      TextView no2 = ViewBindings.findChildViewById(rootView, id);
      if (no2 == null) {
        break missingId;
      }

      id = R.id.rv;
      // The RecyclerView arrives with no adapter or layout manager; whoever uses the binding must
      // set both.
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.titles;
      TextView titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws if the layout's root is of another type.
      return new CombinewbBinding((LinearLayout) rootView, button3, closes, no1, no2, rv, titles);
    }
    // id still holds the id whose lookup failed, which is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
