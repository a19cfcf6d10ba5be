package com.lanvotia.dearyou;

/** Styleable attribute indices and the attribute id arrays they index into. */
public final class StyleableIds {

    /**
     * Each constant below indexes the array of the same prefix. For example, AbsSpinner_entries =
     * 0 picks AbsSpinner[0].
     */
    public static final int AbsSpinner_entries = 0;

    /**
     * The Gallery indices are 0 to 3, matching its four entries. The constants are not listed in
     * index order.
     */
    public static final int Gallery_animationDuration = 1;
    public static final int Gallery_gravity = 0;
    public static final int Gallery_spacing = 2;
    public static final int Gallery_unselectedAlpha = 3;

    /**
     * The PagerSlidingTabStrip indices run from 0 to 10, one for each of the 11 array entries.
     * Adding or removing an entry shifts every later index.
     */
    public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
    public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
    public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
    public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
    public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
    public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
    public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
    public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
    public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
    public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
    public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;

    /**
     * The SwipeFlingAdapterView indices are 0 to 3, one for each array entry.
     */
    public static final int SwipeFlingAdapterView_SwipeFlingStyle = 0;
    public static final int SwipeFlingAdapterView_max_visible = 3;
    public static final int SwipeFlingAdapterView_min_adapter_stack = 2;
    public static final int SwipeFlingAdapterView_rotation_degrees = 1;

    public static final int button_resourse_labelText = 0;
    public static final int button_resourse_messageText = 1;

    public static final int roundedimageview_border_inside_color = 1;
    public static final int roundedimageview_border_outside_color = 2;
    public static final int roundedimageview_border_thickness = 0;

    /**
     * Entry order is what the index constants above rely on. Reordering any array silently changes
     * which value each constant reads.
     */
    public static final int[] AbsSpinner = new int[] { R.attr.entries };

    public static final int[] Gallery = new int[] { R.attr.gravity,
            R.attr.animationDuration, R.attr.spacing, R.attr.unselectedAlpha };

    public static final int[] PagerSlidingTabStrip = new int[] {
            R.attr.pstsIndicatorColor,
            R.attr.pstsUnderlineColor,
            R.attr.pstsDividerColor,
            R.attr.pstsIndicatorHeight,
            R.attr.pstsUnderlineHeight,
            R.attr.pstsDividerPadding,
            R.attr.pstsTabPaddingLeftRight,
            R.attr.pstsScrollOffset,
            R.attr.pstsTabBackground,
            R.attr.pstsShouldExpand,
            R.attr.pstsTextAllCaps};

    public static final int[] SwipeFlingAdapterView = new int[] {
        R.attr.SwipeFlingStyle,
        R.attr.rotation_degrees,
        R.attr.min_adapter_stack,
        R.attr.max_visible};

    public static final int[] button_resourse = new int[] {
        R.attr.labelText,
        R.attr.messageText};

    /**
     * The roundedimageview indices 0 to 2 map to these three entries in this order.
     */
    public static final int[] roundedimageview = new int[] {
        R.attr.border_thickness,
        R.attr.border_inside_color,
        R.attr.border_outside_color};
}
