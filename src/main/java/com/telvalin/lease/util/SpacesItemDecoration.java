/*
 * RecyclerView decoration that pads items by fixed pixel amounts. The four-side constructor sets
 * every side explicitly. The bearing constructor puts the space on a single side and can
 * optionally leave the first item flush. getItemOffsets applies the chosen sides to each item as
 * it is laid out.
 */
package com.telvalin.lease.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int topSpace;
    private int leftSpace;
    private int rightSpace;
    private int bottomSpace;
    private int bearing;
    private boolean isSetOnly;

    public SpacesItemDecoration(int leftSpace, int topSpace, int rightSpace, int bottomSpace) {
        this.leftSpace = leftSpace;
        this.topSpace = topSpace;
        this.rightSpace = rightSpace;
        this.bottomSpace = bottomSpace;
    }

    /**
     * bearing 0, 1, 2 and 3 put space on left, top, right and bottom; any other value leaves all
     * four sides 0.
     */
    public SpacesItemDecoration(boolean isSetOnly,int space,int bearing){
        this.isSetOnly = isSetOnly;
        this.bearing = bearing;
        switch (bearing){
            case 0: //left
                this.leftSpace = space;
                this.topSpace = 0;
                this.rightSpace = 0;
                this.bottomSpace = 0;
                break;
            case 1:
                this.leftSpace = 0;
                this.topSpace = space;
                this.rightSpace = 0;
                this.bottomSpace = 0;
                break;
            case 2:
                this.leftSpace = 0;
                this.topSpace = 0;
                this.rightSpace = space;
                this.bottomSpace = 0;
                break;
            case 3:
                this.leftSpace = 0;
                this.topSpace = 0;
                this.rightSpace = 0;
                this.bottomSpace = space;
                break;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only with isSetOnly and bearing 0: adapter position 0 gets no left offset and the others
        // get leftSpace. With space 10, items 0, 1, 2 are offset 0, 10, 10, giving gaps only
        // between items; the other sides of outRect are left untouched.
        if (isSetOnly && bearing == 0){//向右偏移
            int itemId = parent.getChildAdapterPosition(view);
            if (itemId == 0){
                outRect.left = 0;
            }else {
                outRect.left = leftSpace;
            }
        }else {
            // The four-argument constructor leaves isSetOnly false, so it always lands here.
            outRect.left = leftSpace;
            outRect.top = topSpace;
            outRect.right = rightSpace;
            outRect.bottom = bottomSpace;
        }
    }
}
