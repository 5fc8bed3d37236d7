package com.obtalin.apps.btspipesizerapp.Adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose groups open and close with a short fade of their first child. The
 * expanded state changes at once, so isGroupExpanded is right straight after each call; the fade
 * is only drawn.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    private static final int animationDuration = 300;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean expandGroupWithAnimation(final int groupPosition) {
        boolean expanded = expandGroup(groupPosition);
        // As the list's own group click does, the child is scrolled into view with its group kept
        // in view.
        smoothScrollToPosition(getFlatListPosition(getPackedPositionForChild(groupPosition, 0)),
                getFlatListPosition(getPackedPositionForGroup(groupPosition)));
        // The child's view only exists after the next layout, so the fade in starts from there.
        post(new Runnable() {
            @Override
            public void run() {
                View child = getVisibleChildView(groupPosition);
                if (child != null) {
                    AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
                    fadeIn.setDuration(animationDuration);
                    child.startAnimation(fadeIn);
                }
            }
        });
        return expanded;
    }

    public boolean collapseGroupWithAnimation(int groupPosition) {
        // The list drops the child's view as soon as the group collapses, so a picture of it is
        // faded out over the list instead.
        View child = getVisibleChildView(groupPosition);
        if (child != null && child.getWidth() > 0 && child.getHeight() > 0) {
            Bitmap picture = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
            child.draw(new Canvas(picture));
            final BitmapDrawable fading = new BitmapDrawable(getResources(), picture);
            fading.setBounds(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            getOverlay().add(fading);
            ObjectAnimator fadeOut = ObjectAnimator.ofInt(fading, "alpha", 255, 0).setDuration(animationDuration);
            fadeOut.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    getOverlay().remove(fading);
                }
            });
            fadeOut.start();
        }
        return collapseGroup(groupPosition);
    }

    /**
     * The on-screen view of the group's first child, or null when the group is collapsed or the
     * child is scrolled out of sight.
     */
    private View getVisibleChildView(int groupPosition) {
        int flatPosition = getFlatListPosition(getPackedPositionForChild(groupPosition, 0));
        return flatPosition < 0 ? null : getChildAt(flatPosition - getFirstVisiblePosition());
    }
}
