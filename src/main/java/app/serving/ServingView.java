/*
 * View contract for serving screens: start creating a serving, select one by name, set the list
 * items.
 */
package app.serving;

import app.mvp.AppView;

import java.util.ArrayList;

public interface ServingView extends AppView {
    void createNewServing();

    void selectServing(final String servingName);

    void setItems(final ArrayList items);
}
