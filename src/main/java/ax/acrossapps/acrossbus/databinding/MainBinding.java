/*
 * Holds typed references to the views of the main layout so callers can use them without repeated
 * id lookups. Both inflate overloads inflate R.layout.main without attaching it, add it to a
 * parent only when asked, and then pass the root to bind. bind looks up each of the thirty child
 * views by id in a fixed order and builds the instance only when all of them are found. The
 * constructor is private and bind is its only caller, so every instance has all fields non-null. A
 * layout that lacks any listed id, or whose root is not a LinearLayout, cannot produce a binding.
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

/**
 * Implements ViewBinding so code that is generic over bindings can reach the root through getRoot
 * without knowing this layout's concrete views.
 */
public final class MainBinding implements ViewBinding
{
    /**
     * The inflated layout root, kept private so it is reached only through getRoot, which narrows
     * the ViewBinding return type to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView cals;
    @NonNull
    public final EditText date;
    @NonNull
    public final ImageView home;
    @NonNull
    public final LinearLayout jointitle;
    @NonNull
    public final ImageView list;
    @NonNull
    public final LinearLayout lrtram;
    @NonNull
    public final LinearLayout maplayer;
    @NonNull
    public final TextView mlog;
    @NonNull
    public final TextView notice;
    @NonNull
    public final TextView noticetoall;
    @NonNull
    public final ImageView other;
    @NonNull
    public final ImageView pig;
    @NonNull
    public final EditText query;
    @NonNull
    public final ImageView recruits;
    /**
     * The binding sets neither an adapter nor a layout manager on this list; the caller has to
     * attach both before any items can appear.
     */
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LinearLayout setting;
    @NonNull
    public final ImageView sights;
    @NonNull
    public final LinearLayout submenu;
    /**
     * submenuA through submenuH map to the layout ids submenu_a through submenu_h; those
     * underscore ids appear here in camel case.
     */
    @NonNull
    public final ImageView submenuA;
    @NonNull
    public final ImageView submenuB;
    @NonNull
    public final ImageView submenuC;
    @NonNull
    public final ImageView submenuD;
    @NonNull
    public final ImageView submenuE;
    @NonNull
    public final ImageView submenuF;
    @NonNull
    public final ImageView submenuG;
    @NonNull
    public final ImageView submenuH;
    @NonNull
    public final TextView textView5;
    @NonNull
    public final ImageView train;
    @NonNull
    public final TextView uasearching;
    @NonNull
    public final ImageView wholead;
    
    /**
     * Called only from bind after every lookup has succeeded, so each argument is non-null. Many
     * parameters share a type, so a swapped argument in bind would still compile; the argument
     * order there must match this parameter list exactly.
     */
    private MainBinding(@NonNull final LinearLayout rootView, @NonNull final ImageView cals, @NonNull final EditText date, @NonNull final ImageView home, @NonNull final LinearLayout jointitle, @NonNull final ImageView list, @NonNull final LinearLayout lrtram, @NonNull final LinearLayout maplayer, @NonNull final TextView mlog, @NonNull final TextView notice, @NonNull final TextView noticetoall, @NonNull final ImageView other, @NonNull final ImageView pig, @NonNull final EditText query, @NonNull final ImageView recruits, @NonNull final RecyclerView recyclerView, @NonNull final LinearLayout setting, @NonNull final ImageView sights, @NonNull final LinearLayout submenu, @NonNull final ImageView submenuA, @NonNull final ImageView submenuB, @NonNull final ImageView submenuC, @NonNull final ImageView submenuD, @NonNull final ImageView submenuE, @NonNull final ImageView submenuF, @NonNull final ImageView submenuG, @NonNull final ImageView submenuH, @NonNull final TextView textView5, @NonNull final ImageView train, @NonNull final TextView uasearching, @NonNull final ImageView wholead) {
        this.rootView = rootView;
        this.cals = cals;
        this.date = date;
        this.home = home;
        this.jointitle = jointitle;
        this.list = list;
        this.lrtram = lrtram;
        this.maplayer = maplayer;
        this.mlog = mlog;
        this.notice = notice;
        this.noticetoall = noticetoall;
        this.other = other;
        this.pig = pig;
        this.query = query;
        this.recruits = recruits;
        this.recyclerView = recyclerView;
        this.setting = setting;
        this.sights = sights;
        this.submenu = submenu;
        this.submenuA = submenuA;
        this.submenuB = submenuB;
        this.submenuC = submenuC;
        this.submenuD = submenuD;
        this.submenuE = submenuE;
        this.submenuF = submenuF;
        this.submenuG = submenuG;
        this.submenuH = submenuH;
        this.textView5 = textView5;
        this.train = train;
        this.uasearching = uasearching;
        this.wholead = wholead;
    }
    
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
    
    /**
     * Inflates with a null parent and no attaching. Without a parent, LayoutInflater cannot build
     * layout params for the root, so the root's layout_* attributes are not applied until the view
     * is added to a container.
     */
    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.main, parent, false);
        // Adding the view here, instead of passing true to inflate, keeps root pointing at the
        // inflated LinearLayout rather than at the parent, and bind needs that LinearLayout for
        // its cast.
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static MainBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // The labelled block has two exits: the return at its end once every lookup succeeds, or a
        // break that skips past it to the throw below, with id still holding the failed lookup's
        // id. The label and the String declared after the block share a name, and Java keeps
        // labels and variables apart.
        missingId: {
            // id is assigned before each lookup so that a break leaves it on exactly the view that
            // was missing. findChildViewById searches only the root's descendants, not the root
            // itself, and returns null when rootView is not a ViewGroup.
            id = R.id.cals;
            // The view's class is inferred from the local's declared type. A view with this id but
            // of another class fails here with ClassCastException rather than coming back as null.
            ImageView cals = ViewBindings.findChildViewById(rootView, id);
            if (cals == null) {
                break missingId;
            }
            
            id = R.id.date;
            EditText date = ViewBindings.findChildViewById(rootView, id);
            if (date == null) {
                break missingId;
            }
            
            id = R.id.home;
            ImageView home = ViewBindings.findChildViewById(rootView, id);
            if (home == null) {
                break missingId;
            }
            
            id = R.id.jointitle;
            LinearLayout jointitle = ViewBindings.findChildViewById(rootView, id);
            if (jointitle == null) {
                break missingId;
            }
            
            id = R.id.list;
            ImageView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }
            
            id = R.id.lrtram;
            LinearLayout lrtram = ViewBindings.findChildViewById(rootView, id);
            if (lrtram == null) {
                break missingId;
            }
            
            id = R.id.maplayer;
            LinearLayout maplayer = ViewBindings.findChildViewById(rootView, id);
            if (maplayer == null) {
                break missingId;
            }
            
            id = R.id.mlog;
            TextView mlog = ViewBindings.findChildViewById(rootView, id);
            if (mlog == null) {
                break missingId;
            }
            
            id = R.id.notice;
            TextView notice = ViewBindings.findChildViewById(rootView, id);
            if (notice == null) {
                break missingId;
            }
            
            id = R.id.noticetoall;
            TextView noticetoall = ViewBindings.findChildViewById(rootView, id);
            if (noticetoall == null) {
                break missingId;
            }
            
            id = R.id.other;
            ImageView other = ViewBindings.findChildViewById(rootView, id);
            if (other == null) {
                break missingId;
            }
            
            id = R.id.pig;
            ImageView pig = ViewBindings.findChildViewById(rootView, id);
            if (pig == null) {
                break missingId;
            }
            
            id = R.id.query;
            EditText query = ViewBindings.findChildViewById(rootView, id);
            if (query == null) {
                break missingId;
            }
            
            id = R.id.recruits;
            ImageView recruits = ViewBindings.findChildViewById(rootView, id);
            if (recruits == null) {
                break missingId;
            }
            
            // Other layouts use the same id name recyclerView, but each lookup is limited to this
            // rootView, so the shared name does not clash.
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            
            id = R.id.setting;
            LinearLayout setting = ViewBindings.findChildViewById(rootView, id);
            if (setting == null) {
                break missingId;
            }
            
            id = R.id.sights;
            ImageView sights = ViewBindings.findChildViewById(rootView, id);
            if (sights == null) {
                break missingId;
            }
            
            id = R.id.submenu;
            LinearLayout submenu = ViewBindings.findChildViewById(rootView, id);
            if (submenu == null) {
                break missingId;
            }
            
            id = R.id.submenu_a;
            ImageView submenuA = ViewBindings.findChildViewById(rootView, id);
            if (submenuA == null) {
                break missingId;
            }
            
            id = R.id.submenu_b;
            ImageView submenuB = ViewBindings.findChildViewById(rootView, id);
            if (submenuB == null) {
                break missingId;
            }
            
            id = R.id.submenu_c;
            ImageView submenuC = ViewBindings.findChildViewById(rootView, id);
            if (submenuC == null) {
                break missingId;
            }
            
            id = R.id.submenu_d;
            ImageView submenuD = ViewBindings.findChildViewById(rootView, id);
            if (submenuD == null) {
                break missingId;
            }
            
            id = R.id.submenu_e;
            ImageView submenuE = ViewBindings.findChildViewById(rootView, id);
            if (submenuE == null) {
                break missingId;
            }
            
            id = R.id.submenu_f;
            ImageView submenuF = ViewBindings.findChildViewById(rootView, id);
            if (submenuF == null) {
                break missingId;
            }
            
            id = R.id.submenu_g;
            ImageView submenuG = ViewBindings.findChildViewById(rootView, id);
            if (submenuG == null) {
                break missingId;
            }
            
            id = R.id.submenu_h;
            ImageView submenuH = ViewBindings.findChildViewById(rootView, id);
            if (submenuH == null) {
                break missingId;
            }
            
            id = R.id.textView5;
            TextView textView5 = ViewBindings.findChildViewById(rootView, id);
            if (textView5 == null) {
                break missingId;
            }
            
            id = R.id.train;
            ImageView train = ViewBindings.findChildViewById(rootView, id);
            if (train == null) {
                break missingId;
            }
            
            id = R.id.uasearching;
            TextView uasearching = ViewBindings.findChildViewById(rootView, id);
            if (uasearching == null) {
                break missingId;
            }
            
            id = R.id.wholead;
            ImageView wholead = ViewBindings.findChildViewById(rootView, id);
            if (wholead == null) {
                break missingId;
            }
            
            // The cast assumes the layout's root element is a LinearLayout. Any other root class
            // throws ClassCastException here, after all the lookups have passed.
            return new MainBinding((LinearLayout) rootView, cals, date, home, jointitle, list,
                    lrtram, maplayer, mlog, notice, noticetoall, other, pig, query, recruits,
                    recyclerView, setting, sights, submenu, submenuA, submenuB, submenuC, submenuD,
                    submenuE, submenuF, submenuG, submenuH, textView5, train, uasearching, wholead);
        }
        // Reached only through a break. This turns the numeric id into its resource name so the
        // message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here, instead of returning null, means callers get either a fully bound object
        // or an exception, never a partial binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
