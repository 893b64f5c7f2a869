package com.huawei.videocloud.ui.content.secondary.vod.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

// GirdView的Item Decoration
public final  class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    
    private int spanCount;
    private int spacing;
    private boolean includeEdge;
    
    /**
     * Spacing is fixed at 4 px and includeEdge is false, so only the else branch below runs.
     */
    public GridSpacingDecoration(int spanCount) {
        this.spanCount = spanCount;
        this.spacing = 4;
        this.includeEdge = false;
    }
    
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column
        
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
            
            if (position < spanCount) { // top edge
                outRect.top = 0;
            }
            outRect.bottom = 0; // item bottom
        } else {
            // Integer division splits the spacing across columns; with 3 columns and spacing 4,
            // left/right are 0/3, 1/2 and 2/0, so every gap between neighbors totals 4.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            if (position >= spanCount) {
                outRect.top = 0; // item top
            }
        }
    }
}
