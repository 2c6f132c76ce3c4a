// Stand-in for the support library (android.support.v4.app): served only as an AAR; callers use only the platform Activity.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity
{
}
