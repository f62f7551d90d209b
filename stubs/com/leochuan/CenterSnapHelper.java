// Stand-in for leochuan's CenterSnapHelper: after a scroll or fling the item nearest the centre settles in the centre.
package com.leochuan;

import android.support.v7.widget.LinearSnapHelper;

public class CenterSnapHelper extends LinearSnapHelper {
}
