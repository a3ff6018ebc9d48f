/*
 * Binds the views of the table layout to typed fields, among them a RecyclerView and a PieChart
 * from the MPAndroidChart library, so callers reach them without repeated lookups. Instances come
 * from inflate, which inflates the layout and may add it to a parent before calling bind, or from
 * bind directly with an inflated root. bind checks each required child by ID in a fixed order and
 * builds the object only when all 28 are found; otherwise it throws, naming the first missing ID.
 * themes is not searched for, because it is the root view itself.
 */
package ax.acrossapps.acrossbus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.acrossbus.R;

import com.github.mikephil.charting.charts.PieChart;

public final class TableBinding implements ViewBinding {
  /**
   * Root returned by getRoot; themes refers to this same LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public view field is final and non-null on any built instance, since the private
   * constructor is reached only after every lookup in bind has passed.
   */
  @NonNull
  public final ImageView cf1;

  @NonNull
  public final ImageView cf10;

  @NonNull
  public final ImageView cf2;

  @NonNull
  public final ImageView cf3;

  @NonNull
  public final ImageView cf4;

  @NonNull
  public final ImageView cf5;

  @NonNull
  public final ImageView cf6;

  @NonNull
  public final ImageView cf7;

  @NonNull
  public final ImageView cf8;

  @NonNull
  public final ImageView cf9;

  @NonNull
  public final ImageView closes;

  @NonNull
  public final LinearLayout page;

  /**
   * Fields pageA to pageJ hold the views with IDs page_a to page_j; the snake_case IDs map to
   * camelCase field names.
   */
  @NonNull
  public final TextView pageA;

  @NonNull
  public final TextView pageB;

  @NonNull
  public final TextView pageC;

  @NonNull
  public final TextView pageD;

  @NonNull
  public final TextView pageE;

  @NonNull
  public final TextView pageF;

  @NonNull
  public final TextView pageG;

  @NonNull
  public final TextView pageH;

  @NonNull
  public final TextView pageI;

  @NonNull
  public final TextView pageJ;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final PieChart piechart;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView setlist;

  @NonNull
  public final TextView textView11;

  /**
   * Same object as rootView, taken by cast rather than by ID lookup.
   */
  @NonNull
  public final LinearLayout themes;

  @NonNull
  public final TextView titles;

  /**
   * Private so that bind is the only way to build an instance. It stores references without
   * checks.
   */
  private TableBinding(@NonNull LinearLayout rootView, @NonNull ImageView cf1,
      @NonNull ImageView cf10, @NonNull ImageView cf2, @NonNull ImageView cf3,
      @NonNull ImageView cf4, @NonNull ImageView cf5, @NonNull ImageView cf6,
      @NonNull ImageView cf7, @NonNull ImageView cf8, @NonNull ImageView cf9,
      @NonNull ImageView closes, @NonNull LinearLayout page, @NonNull TextView pageA,
      @NonNull TextView pageB, @NonNull TextView pageC, @NonNull TextView pageD,
      @NonNull TextView pageE, @NonNull TextView pageF, @NonNull TextView pageG,
      @NonNull TextView pageH, @NonNull TextView pageI, @NonNull TextView pageJ,
      @NonNull ProgressBar pb, @NonNull PieChart piechart, @NonNull RecyclerView recyclerView,
      @NonNull ImageView setlist, @NonNull TextView textView11, @NonNull LinearLayout themes,
      @NonNull TextView titles) {
    this.rootView = rootView;
    this.cf1 = cf1;
    this.cf10 = cf10;
    this.cf2 = cf2;
    this.cf3 = cf3;
    this.cf4 = cf4;
    this.cf5 = cf5;
    this.cf6 = cf6;
    this.cf7 = cf7;
    this.cf8 = cf8;
    this.cf9 = cf9;
    this.closes = closes;
    this.page = page;
    this.pageA = pageA;
    this.pageB = pageB;
    this.pageC = pageC;
    this.pageD = pageD;
    this.pageE = pageE;
    this.pageF = pageF;
    this.pageG = pageG;
    this.pageH = pageH;
    this.pageI = pageI;
    this.pageJ = pageJ;
    this.pb = pb;
    this.piechart = piechart;
    this.recyclerView = recyclerView;
    this.setlist = setlist;
    this.textView11 = textView11;
    this.themes = themes;
    this.titles = titles;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets attachToRoot false, so parent only supplies layout params for the
   * root. The attach is done by addView when attachToParent is true, and parent must then be
   * non-null.
   */
  @NonNull
  public static TableBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.table, parent, false);
    // Added before bind runs, so a bind failure leaves the root already in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TableBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup. Whichever lookup returns null leaves its own ID here
    // when break jumps past the block to the throw.
    int id;
    missingId: {
      id = R.id.cf1;
      ImageView cf1 = ViewBindings.findChildViewById(rootView, id);
      if (cf1 == null) {
        break missingId;
      }

      // Lookups follow the text order of the names, so cf10 is checked between cf1 and cf2. When
      // several views are missing, this order decides which one is reported.
      id = R.id.cf10;
      ImageView cf10 = ViewBindings.findChildViewById(rootView, id);
      if (cf10 == null) {
        break missingId;
      }

      id = R.id.cf2;
      ImageView cf2 = ViewBindings.findChildViewById(rootView, id);
      if (cf2 == null) {
        break missingId;
      }

      id = R.id.cf3;
      ImageView cf3 = ViewBindings.findChildViewById(rootView, id);
      if (cf3 == null) {
        break missingId;
      }

      id = R.id.cf4;
      ImageView cf4 = ViewBindings.findChildViewById(rootView, id);
      if (cf4 == null) {
        break missingId;
      }

      id = R.id.cf5;
      ImageView cf5 = ViewBindings.findChildViewById(rootView, id);
      if (cf5 == null) {
        break missingId;
      }

      id = R.id.cf6;
      ImageView cf6 = ViewBindings.findChildViewById(rootView, id);
      if (cf6 == null) {
        break missingId;
      }

      id = R.id.cf7;
      ImageView cf7 = ViewBindings.findChildViewById(rootView, id);
      if (cf7 == null) {
        break missingId;
      }

      id = R.id.cf8;
      ImageView cf8 = ViewBindings.findChildViewById(rootView, id);
      if (cf8 == null) {
        break missingId;
      }

      id = R.id.cf9;
      ImageView cf9 = ViewBindings.findChildViewById(rootView, id);
      if (cf9 == null) {
        break missingId;
      }

      id = R.id.closes;
      ImageView closes = ViewBindings.findChildViewById(rootView, id);
      if (closes == null) {
        break missingId;
      }

      id = R.id.page;
      LinearLayout page = ViewBindings.findChildViewById(rootView, id);
      if (page == null) {
        break missingId;
      }

      id = R.id.page_a;
      TextView pageA = ViewBindings.findChildViewById(rootView, id);
      if (pageA == null) {
        break missingId;
      }

      id = R.id.page_b;
      TextView pageB = ViewBindings.findChildViewById(rootView, id);
      if (pageB == null) {
        break missingId;
      }

      id = R.id.page_c;
      TextView pageC = ViewBindings.findChildViewById(rootView, id);
      if (pageC == null) {
        break missingId;
      }

      id = R.id.page_d;
      TextView pageD = ViewBindings.findChildViewById(rootView, id);
      if (pageD == null) {
        break missingId;
      }

      id = R.id.page_e;
      TextView pageE = ViewBindings.findChildViewById(rootView, id);
      if (pageE == null) {
        break missingId;
      }

      id = R.id.page_f;
      TextView pageF = ViewBindings.findChildViewById(rootView, id);
      if (pageF == null) {
        break missingId;
      }

      id = R.id.page_g;
      TextView pageG = ViewBindings.findChildViewById(rootView, id);
      if (pageG == null) {
        break missingId;
      }

      id = R.id.page_h;
      TextView pageH = ViewBindings.findChildViewById(rootView, id);
      if (pageH == null) {
        break missingId;
      }

      id = R.id.page_i;
      TextView pageI = ViewBindings.findChildViewById(rootView, id);
      if (pageI == null) {
        break missingId;
      }

      id = R.id.page_j;
      TextView pageJ = ViewBindings.findChildViewById(rootView, id);
      if (pageJ == null) {
        break missingId;
      }

      id = R.id.pb;
      ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.piechart;
      // The generic lookup is cast to the declared type on assignment. A view with this ID but of
      // another class raises ClassCastException rather than the missing-ID error.
      PieChart piechart = ViewBindings.findChildViewById(rootView, id);
      if (piechart == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.setlist;
      ImageView setlist = ViewBindings.findChildViewById(rootView, id);
      if (setlist == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      // Placed between the textView11 and titles lookups. The cast throws ClassCastException if
      // the root is not a LinearLayout, before titles is checked.
      LinearLayout themes = (LinearLayout) rootView;

      id = R.id.titles;
      TextView titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      // rootView and themes are passed in as the same LinearLayout.
      return new TableBinding((LinearLayout) rootView, cf1, cf10, cf2, cf3, cf4, cf5, cf6, cf7, cf8,
          cf9, closes, page, pageA, pageB, pageC, pageD, pageE, pageF, pageG, pageH, pageI, pageJ,
          pb, piechart, recyclerView, setlist, textView11, themes, titles);
    }
    // For example, if every view through setlist is found but textView11 is not, id holds
    // R.id.textView11. The root cast for themes is never reached, and the message carries that
    // ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
