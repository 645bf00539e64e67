package cn.com.alrelio.zenmerix;

import android.app.Activity;

// SKELETON: compile-only placeholder, to be written for real.
public class ActivityPayZone extends Activity {

}
