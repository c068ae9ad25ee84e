/*
 * Declares PhotoView as a subclass of h_2 that adds no members of its own.
 */
package bridetec.ui.screens.cydebex.createNew;

import androidx.fragment.app.h_2;

public class PhotoView extends h_2 {

}
