/*
 * Holds typed references to the views of the bottom-sheet list layout. inflate creates the layout
 * from its resource and passes the root to bind, which finds each required child by id and builds
 * the binding, or throws naming the first id it could not find. The root is kept separately and
 * exposed through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bridetec.lite.R;

public final class BottomSheetListBinding {
    
    /**
     * The inflated root; bind casts it to FrameLayout, so a root of another type fails with
     * ClassCastException.
     */
    private final FrameLayout rootView;
    
    public final ImageView btnClose;
    
    public final RecyclerView recyclerView;
    
    public final LinearLayoutCompat toolbar;
    
    public final TextView tvToolBar;
    
    private BottomSheetListBinding(FrameLayout rootView, ImageView btnClose, 
            RecyclerView recyclerView, LinearLayoutCompat toolbar, TextView tvToolBar) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.tvToolBar = tvToolBar;
    }
    
    public FrameLayout getRoot() {
        return rootView;
    }
    
    
public static BottomSheetListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and adds the view manually, so parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_bottom_sheet_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    public static BottomSheetListBinding bind(View rootView) {
        
        
        int id;
        // id is set before each lookup, so at a break it still holds the missing one; e.g. if the
        // RecyclerView is absent, id is R.id.recyclerView and the later lookups never run.
        missingId: {
            id = R.id.btn_close;
            ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }
            
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            
            id = R.id.toolbar;
            LinearLayoutCompat toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            
            id = R.id.tvToolBar;
            TextView tvToolBar = ViewBindings.findChildViewById(rootView, id);
            if (tvToolBar == null) {
                break missingId;
            }
            
            return new BottomSheetListBinding((FrameLayout) rootView, btnClose, recyclerView, toolbar, tvToolBar);
        }
        // getResourceName turns the numeric id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
