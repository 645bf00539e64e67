package cn.com.alrelio.zenmerix.map.view;

import android.app.Activity;

// SKELETON: compile-only placeholder, to be written for real.
public class Map2Activity extends Activity {

}
