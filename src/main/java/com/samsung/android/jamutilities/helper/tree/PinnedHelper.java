/*
 * Base for help entries that draw a pin over an anchor view and open a popup with the entry's
 * title and message. The attributes supply the text source, and subclasses set anchorFinder.
 * computePinRect uses that finder to locate the view, test its visibility and size a rectangle at
 * least as large as the pin. createHandleView runs that computation and, when it finds a
 * rectangle, stores the rectangle's top-left corner in pinLocation, which getLocation reports
 * later. The coverage test also reads pinLocation, after computePinRect has filled it with the
 * anchor's screen position.
 */
package com.samsung.android.jamutilities.helper.tree;

import android.content.Context;
import android.graphics.Rect;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.sec.jamutilities.R;
import com.samsung.android.jamutilities.logging.JamLog;
import com.samsung.android.jamutilities.helper.text.TextSource;
import com.samsung.android.jamutilities.helper.text.TextSources;
import com.samsung.android.jamutilities.helper.viewfinder.ViewFinder;

/**
 * PinnedHelper is a {@link HelpItemViewProvider}:
 * <ul>
 * <li>Display icon to indicate that item is in help mode</li>
 * <li>Create popup view with the item's title and message</li>
 * <li>Gather and store appropriate text for item</li>
 * </ul>
 * PinnedHelper determines the rectangle of the pin around the anchor view. The
 * determination of the rectangle may vary depending on the implementation of subclasses.
 */
public abstract class PinnedHelper implements HelpItemViewProvider {
    public static final String TAG = PinnedHelper.class.getSimpleName();
    protected TextSource textSource;
    protected ViewFinder anchorFinder;
    /**
     * Holds screen coordinates: first the anchor's position from computePinRect, then the pin
     * rectangle's corner once createHandleView has run.
     */
    private int[] pinLocation = new int[2];

    public PinnedHelper() {
        super();
    }

    public PinnedHelper(AttributeSet attrs) {
        super();
        // parseAttributes can be overridden and runs inside this constructor, so a subclass
        // override executes before that subclass's own field initializers.
        parseAttributes(attrs);
    }

    private void readTextSource(AttributeSet attrs) {
        textSource = TextSources.fromAttributes(attrs);
    }

    private boolean isVisibleInWindow(View view, Window win) {
        //check itself
        Rect globalRect = new Rect();
        view.getHitRect(globalRect);
        // getGlobalVisibleRect overwrites the hit rect filled above and returns false when no part
        // of the view is on screen.
        boolean visible = view.isShown() && view.getGlobalVisibleRect(globalRect);
        return visible && isNotCovered(win, view);
    }

    /**
     * Walks up the ancestors below the decor view and compares each ancestor's screen bounds with
     * the view's box at pinLocation. Where an ancestor clips an edge, the view passes only if more
     * than 1/1.6 (62.5%) of that dimension stays inside. The walk stops at the first ancestor that
     * fails.
     */
    private boolean isNotCovered(Window win, View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        //check parents
        ViewGroup parent = (ViewGroup) view.getParent();
        boolean coverageMoreThen60PrecentXY;
        boolean coverageMoreThen60Precent = true;
        // The loop ends at a null parent, at the decor view, or as soon as one ancestor fails.
        for (; parent != null && parent != win.getDecorView() && coverageMoreThen60Precent;
             parent = (ViewGroup) parent.getParent()) {
            // Reset for each ancestor, so a horizontal clip judged on one ancestor does not carry
            // over to the next.
            coverageMoreThen60PrecentXY = true; // view on current iteration by default not covered

            int[] corr = new int[2];
            parent.getLocationOnScreen(corr);
            // Example: a view 100 px wide whose ancestor starts 30 px to its right keeps 70 px,
            // and 62.5 < 70 passes. At 40 px the view keeps 60 px and fails.
            if (corr[0] > pinLocation[0]) {
                coverageMoreThen60PrecentXY = (double)width / 1.6 < width - (corr[0] - pinLocation[0]);
            } else if (corr[0] + parent.getWidth() < pinLocation[0] + view.getWidth()) {
                coverageMoreThen60PrecentXY = (double)width / 1.6 < width - (pinLocation[0] + width -
                        (corr[0] + parent.getWidth()));
            }


            if (corr[1] > pinLocation[1]) { //Comparison set vertically
                //Coverage in percent from top
                coverageMoreThen60Precent = coverageMoreThen60PrecentXY &&
                        height / 1.6 < height - (corr[1] - pinLocation[1]);
            } else if (corr[1] + parent.getHeight() < pinLocation[1] + view.getHeight()) {
                //Coverage from below
                coverageMoreThen60Precent = coverageMoreThen60PrecentXY &&
                        height / 1.6 < height - (pinLocation[1] + height - (corr[1] + parent.getHeight()));
            } else {
                // Neither vertical edge is clipped, so the horizontal result decides.
                coverageMoreThen60Precent = coverageMoreThen60PrecentXY;
            }
        }
        return coverageMoreThen60Precent;
    }

    /**
     * Returns null when the finder finds no view or the view fails the visibility test. Otherwise
     * it grows the view's bounds evenly on both sides to at least the pin size, then shifts the
     * rectangle so it does not start left of or above the screen origin.
     */
    protected Rect computePinRect(Window win) {
        Rect pinRect = null;
        View view = anchorFinder.findView(win);
        if (view != null) {
            view.getLocationOnScreen(pinLocation);
            if (isVisibleInWindow(view, win)) {
                DisplayMetrics dm = view.getResources().getDisplayMetrics();
                // getDimension yields pixels, so these values compare directly with the view's
                // pixel sizes.
                float widthDp = view.getResources().getDimension(R.dimen.helper_pin_width);
                float heightDp = view.getResources().getDimension(R.dimen.helper_pin_height);
                int widthExtraPx = 0;
                if (view.getWidth() < widthDp) {
                    // Example: with a 48 px pin and a 30 px view, each side gets round(9) = 9,
                    // giving 48. With a 35 px view, 6.5 rounds to 7 on each side, giving 49.
                    widthExtraPx = Math.round((widthDp - view.getWidth()) / 2.f);
                }
                int heightExtraPx = 0;
                if (view.getHeight() < heightDp) {
                    heightExtraPx = Math.round((heightDp - view.getHeight()) / 2.f);
                }
                int x = pinLocation[0] - widthExtraPx;
                int y = pinLocation[1] - heightExtraPx;

                int xx = pinLocation[0] + view.getWidth() + widthExtraPx;
                int yy = pinLocation[1] + view.getHeight() + heightExtraPx;
                pinRect = new Rect(x, y, xx, yy);

                // Only negative edges are pushed back: a left edge of -5 shifts the rectangle 5 px
                // right. The right and bottom edges are never clamped.
                int dx = pinRect.left < 0 ? -pinRect.left : 0;
                int dy = pinRect.top < 0 ? -pinRect.top : 0;

                pinRect.offset(dx, dy);
            }
        }
        return pinRect;
    }

    @Override
    public View createPopupView(Context ctx, View convertView, ViewGroup rootView) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_layout, null);
        TextView msg = (TextView) popupView.findViewById(R.id.message);
        TextView title = (TextView) popupView.findViewById(R.id.title);
        // A part that is absent is hidden instead of fetched, following TextSource's hasNo/get
        // pattern.
        if (textSource.hasNoTitle()) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(textSource.getTitle(ctx));
        }
        if (textSource.hasNoMessage()) {
            msg.setVisibility(View.GONE);
        } else {
            JamLog.logDebug(TAG, "text:" + textSource.getMessage(ctx));
            // The message is parsed as HTML, so this cast requires getMessage to return a String.
            msg.setText(Html.fromHtml((String) textSource.getMessage(ctx)));
        }
        return popupView;
    }


    @Override
    public View createHandleView(Context context, Window window) {
        LayoutInflater inflater;
        inflater = LayoutInflater.from(context);
        final View handle = inflater.inflate(R.layout.helper_handle_view, null);
        Rect pinRect = computePinRect(window);
        if (pinRect == null) {
            handle.setVisibility(View.GONE);
        } else {
            pinLocation[0] = pinRect.left;
            pinLocation[1] = pinRect.top;
            handle.setVisibility(View.VISIBLE);
            // The handle is sized to the whole pin rectangle, so it covers the anchor plus any
            // padding added to reach the pin size.
            handle.setLayoutParams(new ViewGroup.LayoutParams(pinRect.width(), pinRect.height()));
        }
        return handle;
    }

    @Override
    public void getLocation(int[] location) {
        // location needs at least two slots.
        location[0] = pinLocation[0];
        location[1] = pinLocation[1];
    }



    /**
     * Overrides call this through super so that textSource is still read.
     */
    public void parseAttributes(AttributeSet attrs) {
        readTextSource(attrs);
    }
}
