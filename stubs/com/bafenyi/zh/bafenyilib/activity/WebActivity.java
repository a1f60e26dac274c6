// Stand-in for the maker's SDK web page screen (feedback, more apps). Those pages live on the
// maker's server, which isn't here: a plain, empty screen that back closes.
package com.bafenyi.zh.bafenyilib.activity;

import android.app.Activity;

public class WebActivity extends Activity {
}
