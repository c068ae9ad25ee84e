/*
 * Wraps a row view in a holder that binds no data and sets no listeners.
 */
package app.holders;

import android.view.View;

import app.recycler.BaseViewHolder;

public class EmptyViewHolder extends BaseViewHolder
{
    public EmptyViewHolder(View v)
    {
        super(v);
    }
}
