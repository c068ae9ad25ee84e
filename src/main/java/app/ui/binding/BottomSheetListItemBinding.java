/*
 * Holds typed references to the views of one bottom-sheet list row. inflate creates the row layout
 * and hands the root to bind, which looks up the divider, check icon and name text by id in turn
 * and throws on the first one missing. The root ConstraintLayout serves as both the root view and
 * the rootLayout field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.bridetec.lite.R;

public final class BottomSheetListItemBinding {
    
    private final ConstraintLayout rootView;
    
    /**
     * Same object as rootView; bind passes the cast root for both.
     */
    public final ConstraintLayout rootLayout;
    
    public final View divider;
    
    public final AppCompatImageView checkStatus;
    
    public final TextView tvName;
    
    private BottomSheetListItemBinding(ConstraintLayout rootView, ConstraintLayout rootLayout, View divider, 
            AppCompatImageView checkStatus, TextView tvName) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.divider = divider;
        this.checkStatus = checkStatus;
        this.tvName = tvName;
    }
    
    public ConstraintLayout getRoot() {
        return rootView;
    }
    
    
public static BottomSheetListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and adds the view itself, so parent is needed only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_bottom_sheet_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    public static BottomSheetListItemBinding bind(View rootView) {
        // The cast happens before any lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException before any id check.
        ConstraintLayout rootLayout = (ConstraintLayout) rootView;
        
        int id;
        // id is set before each lookup, so at a break it names the first absent view; e.g. a
        // missing divider leaves id at R.id.divider.
        missingId: {
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }
            
            id = R.id.ivCheckStatus;
            AppCompatImageView checkStatus = ViewBindings.findChildViewById(rootView, id);
            if (checkStatus == null) {
                break missingId;
            }
            
            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }
            
            return new BottomSheetListItemBinding(rootLayout, rootLayout, divider, checkStatus, tvName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
