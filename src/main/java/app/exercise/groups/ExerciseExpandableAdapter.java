/*
 * Feeds an expandable list from a three-level model. Each group row shows an ExerciseGroup's name.
 * Each child row renders one Training, inflating a block per Exercise with one line per
 * ExerciseMeasure label. Group and child rows both carry an overflow icon whose click is routed
 * back through this adapter's onClick. onClick reads a ClickTag holding the row position and
 * forwards it to the registered OnExerciseOverflowListener. The groups list is kept by reference
 * from the caller, and setGroups swaps it and asks the list to redraw.
 */
package app.exercise.groups;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common2.AppLog;

import com.bridetec.lite.R;

import java.util.ArrayList;

public class ExerciseExpandableAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
	
	/**
	 * Position pair stored as the overflow icon's view tag. A childPosition of -1 marks a group
	 * row, since real child positions start at 0.
	 */
	private class ClickTag {
		
		public ClickTag(int groupPosition, int childPosition) {
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
		}

		private int groupPosition;

		private int childPosition;
		
		public int getGroupPosition(){
			return groupPosition;
		}		
        public int getChildPosition(){
        	return childPosition;
		}		
		
	}

	private String timerLabel;
	private String stopWatchLabel;
	private String secondLongLabel;
    private String secondShortLabel;
    private LayoutInflater l_Inflater;
    private Typeface valueTypeface;
    private Typeface titleTypeface;
    /**
     * Raw list expected to hold ExerciseGroup objects. Every accessor casts its elements to that
     * type, so any other element type fails with ClassCastException when its row is requested.
     */
    private ArrayList groups;
    private OnExerciseOverflowListener overflowListener;
    
    /**
     * Replaces the backing list and calls notifyDataSetChanged so the list view re-queries counts
     * and rebuilds visible rows. Assigning the field alone would leave stale rows on screen.
     */
    public void setGroups(ArrayList groups) {
    	this.groups = groups;
    	this.notifyDataSetChanged();
    }
        
    /**
     * Until a listener is set, overflow clicks are only traced to the log and otherwise ignored.
     */
    public void setOverflowListener(OnExerciseOverflowListener overflowListener) {
    	this.overflowListener = overflowListener;
    }
	
	public ExerciseExpandableAdapter(	Context context, 
									 	ArrayList groups, 
									 	Typeface valueTypeface,
									 	Typeface titleTypeface) {			
		// Labels are looked up once here and reused for every measure line formatted in
		// getChildView.
		timerLabel = context.getResources().getString(R.string.global_timer);
		stopWatchLabel = context.getResources().getString(R.string.global_stopWatch);
		secondLongLabel = context.getResources().getString(R.string.global_secondLong);
		secondShortLabel = context.getResources().getString(R.string.global_secondShort);		      
		// The literal equals Context.LAYOUT_INFLATER_SERVICE.
		l_Inflater = (LayoutInflater) context.getSystemService("layout_inflater");
		this.valueTypeface = valueTypeface;
		this.titleTypeface = titleTypeface;
		this.groups = groups;
	}
	  
	  public int getGroupCount(){	
		   return groups.size();
	  }
	  
	  /**
	   * Child count is the number of Training entries in the group, not the number of Exercise
	   * objects inside them.
	   */
	  public int getChildrenCount(int groupPosition){		  	
		   return ( (ExerciseGroup) groups.get(groupPosition)).exercises.size();
	  }
	  
	  public Object getGroup(int groupPosition) {		  
		   return groups.get(groupPosition);
	  }
	  
	  public Object getChild(int groupPosition, int childPosition) {
		   return ( (ExerciseGroup) groups.get(groupPosition)).exercises.get(childPosition);
	  }
	  
	  public long getGroupId(int groupPosition) {
		   return groupPosition;
	  }
	  
	  public long getChildId(int groupPosition, int childPosition) {		  
		   return childPosition;
	  }
	  
	  public boolean hasStableIds() {		  
		   return true;
	  }
	  
	  @Override
	  public View getGroupView(final int groupPosition, 
			  				   final boolean isExpanded, 
			  				   View convertView, 
			  				   ViewGroup parent) {	
		  
		  // The title typeface is applied only when a row is first inflated, and recycled views
		  // keep it. The icon, text and tag below are set on every call because a recycled view
		  // may have shown another group.
		  if (convertView == null) {
			  
			   convertView = l_Inflater.inflate(R.layout.activity_exerciseone_elistview_group, parent, false);
			   TextView groupNameTextView = (TextView) convertView.findViewById(R.id.activity_exerciseone_elistview_group_textview_groupName);
			   groupNameTextView.setTypeface(titleTypeface);
			   
		  }
		  
		  ( (ImageView)convertView.findViewById(R.id.activity_exerciseone_elistview_group_imageview_groupState) ).setImageResource(
		  	isExpanded 
			? R.drawable.graphic_global_ico_collapse 
			: R.drawable.graphic_global_ico_expan
		  );
		  
		  ( (TextView) convertView.findViewById(R.id.activity_exerciseone_elistview_group_textview_groupName) ).setText( ((ExerciseGroup)groups.get(groupPosition)).name );
		  
		  convertView.findViewById(R.id.ivOverFlow).setOnClickListener(this);
		  
		  // A child position of -1 tells onClick this is a group-level overflow.
		  convertView.findViewById(R.id.ivOverFlow).setTag(new ClickTag(groupPosition, -1));
		  
		  // Groups whose groupId is 0 get no overflow icon, and View.GONE also removes its space
		  // from the row.
		  convertView.findViewById(R.id.ivOverFlow).setVisibility(((ExerciseGroup)groups.get(groupPosition)).groupId != 0 ? View.VISIBLE : View.GONE);
		  
		  return convertView;
	  }
	  
	  @Override
	  public View getChildView(	final int groupPosition, 
			  					final int childPosition, 
			  					final boolean isLastChild, 
			  					View convertView, 
			  					ViewGroup parent) {		  		  				
		  
		  // A recycled child view still holds the exercise blocks of the row it showed before, so
		  // its container is emptied first. Without this, blocks would pile up on each rebind.
		  if (convertView == null) {	
			  convertView = l_Inflater.inflate(R.layout.activity_exerciseone_elistview_child_part_a, parent, false);						
		  } else {
			  ((LinearLayout) convertView.findViewById(R.id.activity_exerciseone_elistview_child_part_a_linearlayout_container)).removeAllViewsInLayout();
		  }	
		  
		  convertView.findViewById(R.id.ivOverFlow).setOnClickListener(this);
		  
		  convertView.findViewById(R.id.ivOverFlow).setTag(new ClickTag(groupPosition, childPosition));
		  
		  // Backgrounds alternate by position: child 0 gets the inverted selector, child 1 the
		  // plain one, child 2 the inverted one again.
		  convertView.findViewById(R.id.activity_exerciseone_elistview_child_part_a_linearlayout).setBackgroundResource(
				childPosition % 2 == 1 
				? R.drawable.global_selector_btn_grey_v2 
				: R.drawable.global_selector_btn_grey_v2_invert
			);
		  
		  // One block per Exercise of this Training. A Training with no exercises leaves the
		  // container empty.
		  for (int i = 0; i < ( (Training)((ExerciseGroup) groups.get(groupPosition)).exercises.get(childPosition) ).exercises.size(); i++) {
			  
			  // Inflated with a null parent, so the block gets no layout params from the container
			  // and is attached only by addView below.
			  final View exercise_container_view = l_Inflater.inflate(R.layout.activity_exerciseone_elistview_child_part_b, null);
			  
			  final TextView exercise_textview_exerciseName = ((TextView)exercise_container_view.findViewById(R.id.activity_exerciseone_elistview_child_part_b_textview_exerciseName));
			  
			  exercise_textview_exerciseName.setText(((Exercise) ((Training) ((ExerciseGroup) groups.get(groupPosition)).exercises.get(childPosition)).exercises.get(i)).name);
			  exercise_textview_exerciseName.setTypeface(titleTypeface);
			  
			  // Measure lines go into this exercise's own inner container, not the row's
			  // container.
			  for (int k = 0; k < ((Exercise) ((Training)((ExerciseGroup) groups.get(groupPosition)).exercises.get(childPosition)).exercises.get(i)).measures.size(); k++) {
				  
				  final View measure_container_view = l_Inflater.inflate(R.layout.activity_exerciseone_elistview_child_part_c, null);
				  
				  final TextView measure_textView_measure = ((TextView)measure_container_view.findViewById(R.id.activity_exerciseone_elistview_child_part_c_textview_measure));
				  
				  measure_textView_measure.setText( ((ExerciseMeasure) ((Exercise) ((Training) ((ExerciseGroup) groups.get(groupPosition)).exercises.get(childPosition)).exercises.get(i)).measures.get(k)).formatLabel(timerLabel, stopWatchLabel, secondLongLabel, secondShortLabel) );
				  
				  measure_textView_measure.setTypeface(valueTypeface);
				  
				  final LinearLayout exercise_linearlayout_layoutContainer = (LinearLayout) exercise_container_view.findViewById(R.id.activity_exerciseone_elistview_child_part_b_linearlayout_container);
				  
				  exercise_linearlayout_layoutContainer.addView(measure_container_view);
				  
			  } 
			  
			  final LinearLayout linearlayout_layoutContainer = (LinearLayout) convertView.findViewById(R.id.activity_exerciseone_elistview_child_part_a_linearlayout_container);
			  
			  linearlayout_layoutContainer.addView(exercise_container_view);
			  
			  // divider between exercises, not after the last one
			  if (i + 1 < ((Training)((ExerciseGroup) groups.get(groupPosition)).exercises.get(childPosition)).exercises.size())
				  linearlayout_layoutContainer.addView(l_Inflater.inflate(R.layout.activity_trainingthreeactivity_selectedtraining_listitem_part_d, null));
			  
		  }					
		  
		  return convertView;
		  
	  }
	  
	  @Override
	  public boolean isChildSelectable(int groupPosition, int childPosition) {	
		  
		   return true;
		   
	  }

	/**
	 * Overflow icons of both row kinds share this handler. Views whose tag isn't a ClickTag are
	 * ignored.
	 */
	@Override
	public void onClick(View v) {		
		if (v.getTag() instanceof ClickTag) {			
			ClickTag tag = (ClickTag) v.getTag();			
			AppLog.trace("getGroup: " + tag.getGroupPosition() + ", getChild: " + tag.getChildPosition());			
			if (overflowListener != null) {				
				// Group and child clicks go to separate listener methods. For example, a tag of
				// (2, -1) calls onGroupOverflowClick(v, 2), and (2, 0) calls
				// onChildOverflowClick(v, 2, 0).
				if (tag.getChildPosition() == -1) {					
					overflowListener.onGroupOverflowClick(v, tag.getGroupPosition());					
				} else overflowListener.onChildOverflowClick(v, tag.getGroupPosition(), tag.getChildPosition());				
			}			
		}		
	}
	
	public interface OnExerciseOverflowListener {
		public void onGroupOverflowClick(View view, int groupPosition);
		public void onChildOverflowClick(View view, int groupPosition, int childPosition);
	}	
	
}
