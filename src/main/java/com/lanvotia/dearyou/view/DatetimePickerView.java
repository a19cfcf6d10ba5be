/*
 * Lets the user pick a date, a time or both with scrolling wheels, and keeps the choice in one
 * Calendar. The int fields year, month, day, hour and mins mirror that Calendar and decide which
 * item each wheel selects; month is zero-based like Calendar.MONTH. When a wheel stops,
 * onGalleryChanged maps its position to an item value, and a setter updates both the field and the
 * Calendar, rebuilding the day list when the month changes, or the year changes in February. set
 * replaces the whole value and rebuilds every list; setType re-inflates the layout for another
 * mode.
 */
package com.lanvotia.dearyou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.util.AppHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DatetimePickerView extends LinearLayout implements GalleryListener {

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
    private static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd EE HH:mm");
    /**
     * Month lengths indexed by zero-based month; updateDays replaces February's 28 in leap years.
     */
    private static final int[] DAYS_IN_MONTH = new int[]{31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minsWheel;
    private TextView yearLabel;
    private TextView monthLabel;
    private TextView dayLabel;
    private TextView hourLabel;
    private TextView minsLabel;
    private TextView datetimeText;

    /**
     * Lower end of the year wheel; maxYear defaults to the current year, so by default the wheel
     * covers 1950 up to this year.
     */
    private int minYear = 1950;

    ArrayList<PickerItem> monthItems = new ArrayList<>();
    ArrayList<PickerItem> yearItems = new ArrayList<>();
    ArrayList<PickerItem> dayItems = new ArrayList<>();
    ArrayList<PickerItem> hourItems = new ArrayList<>();
    ArrayList<PickerItem> minsItems = new ArrayList<>();

    private Calendar calendar = Calendar.getInstance();

    private int year = this.calendar.get(Calendar.YEAR);
    private int month = this.calendar.get(Calendar.MONTH);
    private int day = this.calendar.get(Calendar.DAY_OF_MONTH);
    private int hour = this.calendar.get(Calendar.HOUR_OF_DAY);
    private int mins = this.calendar.get(Calendar.MINUTE);

    /**
     * The default mode shows all five wheels; setType changes it and rebuilds the view.
     */
    Type type = Type.DATETIME;
    private int maxYear = this.calendar.get(Calendar.YEAR);

    /**
     * Init the year,month,day view
     */
    public DatetimePickerView(final Context context) {
        super(context);
        initView();
    }

    /**
     * Init the year,month,day view with minyear and maxyear
     */
    public DatetimePickerView(Context context, int minYear, int maxYear) {
        super(context);
        // Assigned before initView so the first year list already uses this range.
        this.minYear = minYear;
        this.maxYear = maxYear;
        initView();
    }

    public DatetimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Zeroes the seconds, which no wheel can set.
        this.calendar.set(Calendar.SECOND, 0);

        // setType runs this again, so the wheels of the earlier run are removed first.
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.view_datetime_picker, this);
        this.datetimeText = (TextView) findViewById(R.id.picker_datetime_tv);

        this.yearWheel = (WheelView) findViewById(R.id.picker_year);
        this.monthWheel = (WheelView) findViewById(R.id.picker_month);
        this.dayWheel = (WheelView) findViewById(R.id.picker_day);
        this.hourWheel = (WheelView) findViewById(R.id.picker_hour);
        this.minsWheel = (WheelView) findViewById(R.id.picker_mins);

        this.yearLabel = (TextView) findViewById(R.id.picker_year_line_tv);
        this.monthLabel = (TextView) findViewById(R.id.picker_month_line_tv);
        this.dayLabel = (TextView) findViewById(R.id.picker_day_line_tv);
        this.hourLabel = (TextView) findViewById(R.id.picker_hour_line_tv);
        this.minsLabel = (TextView) findViewById(R.id.picker_mins_line_tv);

        this.yearWheel.setOnEndFlingListener(this);
        this.monthWheel.setOnEndFlingListener(this);
        this.dayWheel.setOnEndFlingListener(this);
        this.hourWheel.setOnEndFlingListener(this);
        this.minsWheel.setOnEndFlingListener(this);

        this.yearWheel.setScrollCycle(true);
        this.monthWheel.setScrollCycle(true);
        this.dayWheel.setScrollCycle(true);
        this.hourWheel.setScrollCycle(true);
        this.minsWheel.setScrollCycle(true);

        this.yearWheel.setUnselectedAlpha(0.3f);
        this.monthWheel.setUnselectedAlpha(0.3f);
        this.dayWheel.setUnselectedAlpha(0.3f);
        this.hourWheel.setUnselectedAlpha(0.3f);
        this.minsWheel.setUnselectedAlpha(0.3f);

        // DATE hides the hour and minute wheels, TIME hides the year, month and day wheels, and
        // DATETIME keeps all five.
        switch (this.type) {
            case DATE:
                this.hourWheel.setVisibility(View.GONE);
                this.hourLabel.setVisibility(View.GONE);
                this.minsWheel.setVisibility(View.GONE);
                this.minsLabel.setVisibility(View.GONE);
                break;
            case TIME:
                this.yearWheel.setVisibility(View.GONE);
                this.yearLabel.setVisibility(View.GONE);
                this.monthWheel.setVisibility(View.GONE);
                this.monthLabel.setVisibility(View.GONE);
                this.dayWheel.setVisibility(View.GONE);
                this.dayLabel.setVisibility(View.GONE);
            default:
                break;
        }
        initAdapters();
    }

    /**
     * Each wheel gets its own new adapter, which initItems and updateDays then fill through a cast
     * to PickerAdapter.
     */
    private void initAdapters() {
        this.yearWheel.setAdapter(new PickerAdapter(this, getContext()));
        this.dayWheel.setAdapter(new PickerAdapter(this, getContext()));
        this.monthWheel.setAdapter(new PickerAdapter(this, getContext()));
        this.hourWheel.setAdapter(new PickerAdapter(this, getContext()));
        this.minsWheel.setAdapter(new PickerAdapter(this, getContext()));
        initItems();
    }

    private void initItems() {
        this.datetimeText.setText(getDateStr());
        // The day list is cleared in updateDays instead, since it is also rebuilt on month and
        // year changes.
        this.yearItems.clear();
        this.monthItems.clear();
        this.hourItems.clear();
        this.minsItems.clear();
        for (int i = this.minYear; i <= this.maxYear; ++i)
            this.yearItems.add(new PickerItem(this, i, String.format("%d", i), i == this.year));
        for (int i = 1; i <= 12; ++i)
            this.monthItems.add(new PickerItem(this, i - 1, String.format("%02d", i), i - 1 == this.month));
        for (int i = 0; i <= 23; ++i)
            this.hourItems.add(new PickerItem(this, i, String.format("%02d", i), i == this.hour));
        for (int i = 0; i <= 59; ++i)
            this.minsItems.add(new PickerItem(this, i, String.format("%02d", i), i == this.mins));
        ((PickerAdapter) this.monthWheel.getAdapter()).setItems(this.monthItems);
        ((PickerAdapter) this.yearWheel.getAdapter()).setItems(this.yearItems);
        ((PickerAdapter) this.hourWheel.getAdapter()).setItems(this.hourItems);
        ((PickerAdapter) this.minsWheel.getAdapter()).setItems(this.minsItems);
        // Days are rebuilt only after the month and year are known, because the day count depends
        // on both.
        updateDays();
        this.monthWheel.setSelection(this.month);
        // The year list starts at minYear, so the position is the offset from it; with minYear
        // 1950, year 1990 selects position 40.
        this.yearWheel.setSelection(this.year - this.minYear);
        this.hourWheel.setSelection(this.hour);
        this.minsWheel.setSelection(this.mins);
    }

    private void updateDays() {
        this.dayItems.clear();
        // Takes the month length from the table, then sets February's length by the leap-year test
        // on the current year.
        int daysInMonth = DAYS_IN_MONTH[this.month];
        if (Calendar.FEBRUARY == this.month) daysInMonth = AppHelper.isLeapYear(this.year) ? 29 : 28;

        for (int i = 1; i <= daysInMonth; ++i)
            this.dayItems.add(new PickerItem(this, i, String.format("%02d", i), i == this.day));

        ((PickerAdapter) this.dayWheel.getAdapter()).setItems(this.dayItems);

        // Clamps a day that no longer exists, such as 31 after switching to a 30-day month, to the
        // last day; the selection below is day minus one because items start at 1.
        if (this.day > this.dayItems.size()) setDate(this.dayItems.size());

        this.dayWheel.setSelection(this.day - 1);
    }

    private void setDate(int date) {
        // Setters act only on a real change, so a wheel that settles on its current value does no
        // work and causes no rebuild.
        if (date != this.day) {
            this.day = date;
            this.calendar.set(Calendar.DAY_OF_MONTH, date);
        }
    }

    private void setHour(int hr) {
        if (hr != this.hour) {
            this.hour = hr;
            this.calendar.set(Calendar.HOUR_OF_DAY, hr);
        }
    }

    private void setMins(int min) {
        if (min != this.mins) {
            this.mins = min;
            this.calendar.set(Calendar.MINUTE, min);
        }
    }

    private void setMonth(int month) {
        if (month != this.month) {
            this.month = month;
            this.calendar.set(Calendar.MONTH, month);
            // A new month can change the number of days, so the day wheel is rebuilt and the day
            // clamped if needed.
            updateDays();
        }
    }

    private void setYear(int year) {
        if (year != this.year) {
            this.year = year;
            this.calendar.set(Calendar.YEAR, year);
            // Only February's length depends on the year, so days are rebuilt only in February.
            if (this.month == Calendar.FEBRUARY) updateDays();
        }
    }

    @Override
    public void onGalleryChanged(TosGallery gallery) {
        // Lists and wheels share the same order, so the selected position indexes the matching
        // item list, and the item's value, not the position, is stored.
        int position = gallery.getSelectedItemPosition();
        switch (gallery.getId()) {
            case R.id.picker_year:
                setYear(this.yearItems.get(position).value);
                break;
            case R.id.picker_month:
                setMonth(this.monthItems.get(position).value);
                break;
            case R.id.picker_day:
                setDate(this.dayItems.get(position).value);
                break;
            case R.id.picker_hour:
                setHour(this.hourItems.get(position).value);
                break;
            case R.id.picker_mins:
                setMins(this.minsItems.get(position).value);
                break;
            default:
                break;
        }
        // The header text is refreshed after every wheel stop, even when the value did not change.
        this.datetimeText.setText(getDateStr());
    }

    public Date getDate() {
        return this.calendar.getTime();
    }

    /**
     * Starts from the date-only form and replaces it with the form for the current mode; DATETIME
     * adds the short weekday name and HH:mm.
     */
    public String getDateStr() {
        String dateStr = DATE_FORMAT.format(getDate());
        switch (type) {
            case DATE:
                dateStr = DATE_FORMAT.format(getDate());
                break;
            case DATETIME:
                dateStr = DATE_TIME_FORMAT.format(getDate());
                break;
            case TIME:
                dateStr = TIME_FORMAT.format(getDate());
                break;
            default:
                break;
        }
        return dateStr;
    }

    public void set(long time) {
        this.set(new Date(time));
    }

    /**
     * Copies each field out of the Calendar and rebuilds all lists, so the wheels and header match
     * the new value; the layout and mode are left as they are.
     */
    public void set(Date date) {
        this.calendar.setTime(date);
        this.year = this.calendar.get(Calendar.YEAR);
        this.month = this.calendar.get(Calendar.MONTH);
        this.day = this.calendar.get(Calendar.DAY_OF_MONTH);
        this.hour = this.calendar.get(Calendar.HOUR_OF_DAY);
        this.mins = this.calendar.get(Calendar.MINUTE);
        initItems();
    }

    public void setType(Type type) {
        // A null mode falls back to DATETIME. initView re-inflates the layout and rebuilds the
        // adapters, while the Calendar and the mirrored fields keep their current value.
        this.type = type == null ? Type.DATETIME : type;
        initView();
    }

    public enum Type {
        DATETIME, DATE, TIME
    }

}
