/*
 * Injectable holder that keeps its Context in a private property.
 */
package at.rallevex.android.kontomanager.sharedPreferences

import android.content.Context
import javax.inject.Inject

class KontomanagerSharedPreferences @Inject constructor(private val context: Context)
