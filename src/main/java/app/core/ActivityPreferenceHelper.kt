/*
 * Keeps a PreferencesHelper and a Context; attachActivity accepts a nullable Activity and has an
 * empty body.
 */
package app.core

import android.app.Activity
import android.content.Context

class ActivityPreferenceHelper(private val preferencesManager: PreferencesHelper, context: Context) {

    fun attachActivity(activity: Activity?) {
    }
}
