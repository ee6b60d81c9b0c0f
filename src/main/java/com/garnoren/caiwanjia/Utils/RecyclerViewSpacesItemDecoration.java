package com.garnoren.caiwanjia.Utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

/**
 * The same spacing around every item, in px, read from the keys "top_decoration",
 * "bottom_decoration", "left_decoration" and "right_decoration". All four keys must be present.
 */
public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final HashMap<String, Integer> spaceValue;

    public RecyclerViewSpacesItemDecoration(HashMap<String, Integer> spaceValue) {
        this.spaceValue = spaceValue;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.top = spaceValue.get("top_decoration");
        outRect.bottom = spaceValue.get("bottom_decoration");
        outRect.left = spaceValue.get("left_decoration");
        outRect.right = spaceValue.get("right_decoration");
    }
}
