/*
 * Supplies list rows for a collection of comment entries, showing each entry's text and its date
 * label. getView inflates a row only when no recycled view is offered, and then runs initViews
 * once to find both text views, set their fonts and scale their sizes. It stores them in a
 * ViewHolder kept as the row's tag, so recycled rows skip the lookup and only get new text. Every
 * element of the list must be a CommentItem, because getView casts each one.
 */
package app.comments;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.common2.AppUtils;
import app.common2.FontLoader;

import com.bridetec.lite.R;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter
{
    /**
     * Held by the reference passed to the constructor, so getCount and getView read from that same
     * list.
     */
    private ArrayList items;
    private LayoutInflater inflater;
    private Typeface typeface;
    private float textScale;

    public CommentAdapter(Context ctx, ArrayList items, Typeface typeface)
    {
        inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.typeface = typeface;
        this.items = items;
        AppUtils.getFontScale(ctx);
        // Multiplies the inflated text sizes in initViews; at 1.0 a 14px size stays 14px.
        this.textScale = 1.0F;
    }

    private void initViews(ViewHolder holder,View root)
    {
        holder.text = (TextView)root.findViewById(R.id.global_dialog_comment_listitem_textview_commentText);
        holder.date = (TextView)root.findViewById(R.id.global_dialog_comment_listitem_textview_commentDate);

        holder.text.setTypeface(FontLoader.getTypeface(root.getContext(),"Roboto-Regular.ttf"));
        // Reads the size the layout gave the view in pixels and sets it back in pixels, so the
        // scale is applied once per inflated row.
        holder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.text.getTextSize() * textScale);

        holder.date.setTypeface(FontLoader.getTypeface(root.getContext(),"Roboto-Bold.ttf"));
        holder.date.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.date.getTextSize() * textScale);
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position serves as the id, so ids follow list order rather than the item itself.
        return position;
    }

    private class ViewHolder
    {
        TextView text;
        TextView date;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        if( convertView == null)
        {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.global_dialog_comment_listitem,parent,false);

            // Runs only for newly inflated rows, so fonts and scaling are never applied twice to a
            // recycled view.
            initViews(holder,convertView);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        holder.text.setText(((CommentItem)items.get(position)).getText());
        holder.date.setText(((CommentItem)items.get(position)).getLabel());

        return convertView;
    }
}
