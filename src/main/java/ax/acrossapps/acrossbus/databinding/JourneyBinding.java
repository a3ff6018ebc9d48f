/*
 * Binds the journey layout, rooted in a LinearLayout, to its close image, an EditText for queries,
 * a RecyclerView and a title text. inflate builds the tree and bind fills the four final fields.
 * bind throws as soon as one of the four ids cannot be found, so a returned binding always has
 * every field set.
 */
package ax.acrossapps.acrossbus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ax.acrossapps.acrossbus.R;

public final class JourneyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closes;

  /**
   * The EditText starts with whatever text the layout gives it; reading or watching it is left to
   * the caller.
   */
  @NonNull
  public final EditText query;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titles;

  private JourneyBinding(@NonNull LinearLayout rootView, @NonNull ImageView closes,
      @NonNull EditText query, @NonNull RecyclerView recyclerView, @NonNull TextView titles) {
    this.rootView = rootView;
    this.closes = closes;
    this.query = query;
    this.recyclerView = recyclerView;
    this.titles = titles;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JourneyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes go unused.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JourneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the tree; when attachToParent is true the root is added by hand,
    // which needs a parent that is not null.
    View root = inflater.inflate(R.layout.journey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JourneyBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this block, and the code after it reports the id that failed.
    missingId: {
      id = R.id.closes;
      ImageView closes = ViewBindings.findChildViewById(rootView, id);
      if (closes == null) {
        break missingId;
      }

      id = R.id.query;
      EditText query = ViewBindings.findChildViewById(rootView, id);
      if (query == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titles;
      TextView titles = ViewBindings.findChildViewById(rootView, id);
      if (titles == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root and throws ClassCastException otherwise.
      return new JourneyBinding((LinearLayout) rootView, closes, query, recyclerView, titles);
    }
    // id still holds the id that failed, turned here into a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
