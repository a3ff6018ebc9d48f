/*
 * Gives typed access to the views of the ad_update layout. Either inflate method builds
 * R.layout.ad_update and hands the root to bind. bind looks up each required child by id, stops
 * with an exception at the first one that is absent, and otherwise passes them all to the private
 * constructor. Since bind is the only caller of that constructor, every public field of an
 * instance holds a view from one inflated tree. The fields are final, so inflating again yields
 * new views and needs a new binding.
 */
package ax.acrossapps.acrossbus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.acrossbus.R;

/**
 * Keeps the root plus one final reference per looked-up view; getRoot returns the root, which is
 * the view to place on screen.
 */
public final class AdUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView adc;

  /**
   * Not found by id: bind assigns the root view itself here, so bg and getRoot() are the same
   * object and a change made through one shows through the other.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final Button checkdigit;

  @NonNull
  public final ImageView closes;

  @NonNull
  public final EditText co;

  @NonNull
  public final EditText config;

  @NonNull
  public final EditText depot;

  @NonNull
  public final Switch door;

  @NonNull
  public final EditText firstreg;

  @NonNull
  public final EditText fleet;

  @NonNull
  public final LinearLayout fulladv;

  @NonNull
  public final Switch locks;

  @NonNull
  public final EditText newlivery;

  @NonNull
  public final TextView output;

  @NonNull
  public final Switch rear;

  @NonNull
  public final EditText regno;

  @NonNull
  public final Button removefull;

  @NonNull
  public final EditText retire;

  @NonNull
  public final EditText sch;

  @NonNull
  public final Switch stair;

  @NonNull
  public final EditText starts;

  @NonNull
  public final Spinner status;

  @NonNull
  public final TextView stoutput;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView titles;

  @NonNull
  public final Button updatebutton;

  @NonNull
  public final EditText vinpre;

  @NonNull
  public final EditText vinsuf;

  @NonNull
  public final TextView wholes;

  /**
   * Private, and it stores its arguments without checking them, relying on bind to have rejected
   * every null first.
   */
  private AdUpdateBinding(@NonNull LinearLayout rootView, @NonNull TextView adc,
      @NonNull LinearLayout bg, @NonNull Button checkdigit, @NonNull ImageView closes,
      @NonNull EditText co, @NonNull EditText config, @NonNull EditText depot, @NonNull Switch door,
      @NonNull EditText firstreg, @NonNull EditText fleet, @NonNull LinearLayout fulladv,
      @NonNull Switch locks, @NonNull EditText newlivery, @NonNull TextView output,
      @NonNull Switch rear, @NonNull EditText regno, @NonNull Button removefull,
      @NonNull EditText retire, @NonNull EditText sch, @NonNull Switch stair,
      @NonNull EditText starts, @NonNull Spinner status, @NonNull TextView stoutput,
      @NonNull TextView textView10, @NonNull TextView textView7, @NonNull TextView textView8,
      @NonNull TextView textView9, @NonNull TextView titles, @NonNull Button updatebutton,
      @NonNull EditText vinpre, @NonNull EditText vinsuf, @NonNull TextView wholes) {
    this.rootView = rootView;
    this.adc = adc;
    this.bg = bg;
    this.checkdigit = checkdigit;
    this.closes = closes;
    this.co = co;
    this.config = config;
    this.depot = depot;
    this.door = door;
    this.firstreg = firstreg;
    this.fleet = fleet;
    this.fulladv = fulladv;
    this.locks = locks;
    this.newlivery = newlivery;
    this.output = output;
    this.rear = rear;
    this.regno = regno;
    this.removefull = removefull;
    this.retire = retire;
    this.sch = sch;
    this.stair = stair;
    this.starts = starts;
    this.status = status;
    this.stoutput = stoutput;
    this.textView10 = textView10;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.titles = titles;
    this.updatebutton = updatebutton;
    this.vinpre = vinpre;
    this.vinsuf = vinsuf;
    this.wholes = wholes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Declared to return LinearLayout, narrower than the View the interface asks for, so callers
    // need no cast.
    return rootView;
  }

  @NonNull
  public static AdUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater does not turn the layout_ attributes of the root element into
    // LayoutParams; use the three-argument form when the container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attachToParent false lets the parent build matching LayoutParams for the
    // root without adding it, so the root is added at most once, by the addView below.
    View root = inflater.inflate(R.layout.ad_update, parent, false);
    // parent must be non-null whenever attachToParent is true, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Either returns a complete binding or throws; no partly filled instance escapes. The root must
   * be a LinearLayout because it is cast directly.
   */
  @NonNull
  public static AdUpdateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every break jumps past this block to the throw, with id still holding the id that was last
    // tried. Example: if adc is found but checkdigit is not, id equals R.id.checkdigit at the
    // break and the message names checkdigit.
    missingId: {
      id = R.id.adc;
      // findChildViewById looks among the descendants of rootView, not at rootView itself; its
      // generic result is cast on assignment, so a view with this id but of another class gives
      // ClassCastException, not null.
      TextView adc = ViewBindings.findChildViewById(rootView, id);
      if (adc == null) {
        break missingId;
      }

      // No lookup and so no null check; if the root is not a LinearLayout this cast throws
      // ClassCastException before checkdigit or any later view is looked up.
      LinearLayout bg = (LinearLayout) rootView;

      id = R.id.checkdigit;
      Button checkdigit = ViewBindings.findChildViewById(rootView, id);
      if (checkdigit == null) {
        break missingId;
      }

      id = R.id.closes;
      ImageView closes = ViewBindings.findChildViewById(rootView, id);
      if (closes == null) {
        break missingId;
      }

      id = R.id.co;
      EditText co = ViewBindings.findChildViewById(rootView, id);
      if (co == null) {
        break missingId;
      }

      id = R.id.config;
      EditText config = ViewBindings.findChildViewById(rootView, id);
      if (config == null) {
        break missingId;
      }

      id = R.id.depot;
      EditText depot = ViewBindings.findChildViewById(rootView, id);
      if (depot == null) {
        break missingId;
      }

      id = R.id.door;
      Switch door = ViewBindings.findChildViewById(rootView, id);
      if (door == null) {
        break missingId;
      }

      id = R.id.firstreg;
      EditText firstreg = ViewBindings.findChildViewById(rootView, id);
      if (firstreg == null) {
        break missingId;
      }

      id = R.id.fleet;
      EditText fleet = ViewBindings.findChildViewById(rootView, id);
      if (fleet == null) {
        break missingId;
      }

      id = R.id.fulladv;
      LinearLayout fulladv = ViewBindings.findChildViewById(rootView, id);
      if (fulladv == null) {
        break missingId;
      }

      id = R.id.locks;
      Switch locks = ViewBindings.findChildViewById(rootView, id);
      if (locks == null) {
        break missingId;
      }

      id = R.id.newlivery;
      EditText newlivery = ViewBindings.findChildViewById(rootView, id);
      if (newlivery == null) {
        break missingId;
      }

      id = R.id.output;
      TextView output = ViewBindings.findChildViewById(rootView, id);
      if (output == null) {
        break missingId;
      }

      id = R.id.rear;
      Switch rear = ViewBindings.findChildViewById(rootView, id);
      if (rear == null) {
        break missingId;
      }

      id = R.id.regno;
      EditText regno = ViewBindings.findChildViewById(rootView, id);
      if (regno == null) {
        break missingId;
      }

      id = R.id.removefull;
      Button removefull = ViewBindings.findChildViewById(rootView, id);
      if (removefull == null) {
        break missingId;
      }

      id = R.id.retire;
      EditText retire = ViewBindings.findChildViewById(rootView, id);
      if (retire == null) {
        break missingId;
      }

      id = R.id.sch;
      EditText sch = ViewBindings.findChildViewById(rootView, id);
      if (sch == null) {
        break missingId;
      }

      id = R.id.stair;
      Switch stair = ViewBindings.findChildViewById(rootView, id);
      if (stair == null) {
        break missingId;
      }

      id = R.id.starts;
      EditText starts = ViewBindings.findChildViewById(rootView, id);
      if (starts == null) {
        break missingId;
      }

      id = R.id.status;
      Spinner status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.stoutput;
      TextView stoutput = ViewBindings.findChildViewById(rootView, id);
      if (stoutput == null) {
        break missingId;
      }

      // Lookups follow the field order, in which textView10 sorts before textView7, so when both
      // are absent the error names textView10.
      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.titles;
      TextView titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      id = R.id.updatebutton;
      Button updatebutton = ViewBindings.findChildViewById(rootView, id);
      if (updatebutton == null) {
        break missingId;
      }

      id = R.id.vinpre;
      EditText vinpre = ViewBindings.findChildViewById(rootView, id);
      if (vinpre == null) {
        break missingId;
      }

      id = R.id.vinsuf;
      EditText vinsuf = ViewBindings.findChildViewById(rootView, id);
      if (vinsuf == null) {
        break missingId;
      }

      id = R.id.wholes;
      TextView wholes = ViewBindings.findChildViewById(rootView, id);
      if (wholes == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded, so each argument is non-null; bg and the first
      // argument are the same root object.
      return new AdUpdateBinding((LinearLayout) rootView, adc, bg, checkdigit, closes, co, config,
          depot, door, firstreg, fleet, fulladv, locks, newlivery, output, rear, regno, removefull,
          retire, sch, stair, starts, status, stoutput, textView10, textView7, textView8, textView9,
          titles, updatebutton, vinpre, vinsuf, wholes);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, and it throws
    // Resources.NotFoundException itself if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException whose message carries the resource name, so
    // the first absent id can be read from the crash.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
