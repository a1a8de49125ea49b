/*
 * Adjusts a pair of measure specs in place so a view keeps a given width-to-height ratio: if the
 * layout height is 0 or wrap_content, the height is derived from the width; otherwise, if the
 * width is, the width is derived from the height.
 */
package com.eldezo.eachvpn.ui;

import android.view.View;
import android.view.ViewGroup;

public class MeasureUtil {
    public static void applyAspectRatio(MeasureState measureState, float originalAspectRatio, ViewGroup.LayoutParams lp, int horizontalPadding, int verticalPadding) {
        // A non-positive ratio or missing params leaves both specs unchanged.
        if (originalAspectRatio <= 0 || lp == null)
            return;
        if (isAutoSize(lp.height)) {
            // Ratio applies to the content area: width 300, horizontal padding 20, ratio 1.4 and
            // vertical padding 10 give 280 / 1.4 + 10 = 210.
            int suggestedHeight = (int) ((View.MeasureSpec.getSize(measureState.widthSpec) - horizontalPadding) / originalAspectRatio + verticalPadding);
            // resolveSize limits the suggestion to what the incoming height spec allows, and
            // EXACTLY then fixes that size.
            measureState.heightSpec = View.MeasureSpec.makeMeasureSpec(View.resolveSize(suggestedHeight, measureState.heightSpec), View.MeasureSpec.EXACTLY);
        } else if (isAutoSize(lp.width)) {
            int suggestedWidth = (int) ((View.MeasureSpec.getSize(measureState.heightSpec) - verticalPadding) * originalAspectRatio + horizontalPadding);
            measureState.widthSpec = View.MeasureSpec.makeMeasureSpec(View.resolveSize(suggestedWidth, measureState.widthSpec), View.MeasureSpec.EXACTLY);
        }
    }

    private static boolean isAutoSize(int contentSize) {
        return contentSize == 0 || contentSize == ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public static class MeasureState {
        public int widthSpec;
        public int heightSpec;
    }
}
