/*
 * Shows a bar chart and totals of recorded focus sessions for one week, month or year, read as
 * DownloadTask records from one Realm, with an image taken from a TaskRule record in a second
 * Realm. initContent opens both Realm instances, computes the current week through initDateRange,
 * then fills the total, the image and the chart, and onDestroy closes both instances again.
 * loadPeriod switches between week (dateMode 0), month (1) and year (2) and always starts from
 * today's period. The previous and next arrows in onClick shift currentYear, currentMonth or the
 * week texts and rerun the same queries. refreshChartData rebuilds one bar per day or per month
 * from these shared fields, and an EventBus message re-applies the tag filter held in tagName.
 */
package com.sydarex.pwc.hwbj4.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.sydarex.pwc.hwbj4.R;
import com.sydarex.pwc.hwbj4.util.CommonUtil;
import com.sydarex.pwc.hwbj4.util.Constants;
import com.sydarex.pwc.hwbj4.util.DateUtils;
import com.sydarex.pwc.hwbj4.util.MessageEvent;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import app.base.LayoutFragment;
import app.model.DownloadTask;
import app.model.TaskRule;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The views below are injected by ButterKnife from the ids in fragment_overview. initContent,
 * loadPeriod and onClick use them directly, so each id must exist in that layout.
 */
public class OverviewFragment extends LayoutFragment {

    /**
     * Styled once by initChart. Its data is replaced by refreshChartData, and it is cleared before
     * each period change.
     */
    @BindView(R.id.barChart)
    public BarChart barChart;
    @BindView(R.id.ivTreeType)
    public ImageView ivTreeType;
    /**
     * Shows the summed duration of every record in focusResults, formatted with the
     * statistics_focus_time string.
     */
    @BindView(R.id.tvFocusTime)
    public TextView tvFocusTime;
    @BindView(R.id.tvCurrentDate)
    public TextView tvCurrentDate;
    /**
     * The three mode tabs. updateTabStyle marks the selected one, and onClick maps each tab to
     * loadPeriod with mode 0, 1 or 2.
     */
    @BindView(R.id.tvWeekPage)
    public TextView tvWeekPage;
    @BindView(R.id.tvMonthPage)
    public TextView tvMonthPage;
    @BindView(R.id.tvYearPage)
    public TextView tvYearPage;
    /**
     * The paging arrows. onClick shifts the current period back or forward by one unit of the
     * active dateMode.
     */
    @BindView(R.id.ivLastPage)
    public ImageView ivLastPage;
    @BindView(R.id.ivNextPage)
    public ImageView ivNextPage;

    /**
     * Static, so the value is shared by every instance of this fragment. onMessageEvent reads -1
     * as "no tag filter"; any other value is used as an index into Constants.TAG_NAME. initContent
     * sets it to 0 each time the fragment content is set up.
     */
    public static int selectedTagIndex = -1;
    /**
     * Today's date in "yyyy.MM.dd" form. The substring offsets in initDateRange depend on exactly
     * this layout.
     */
    public String today;
    /**
     * currentYear always holds four digits. currentMonth is two zero-padded digits when
     * initDateRange sets it, but paging in onClick stores it without padding, for example "4".
     * Code outside loadPeriod therefore parses it to a number before building timeStr prefixes.
     */
    public String currentYear;
    public String currentMonth;
    /**
     * Week bounds in dateFormat form. initDateRange gets them from DateUtils, and onClick moves
     * both by seven days at a time.
     */
    public String weekStartText;
    public String weekEndText;
    /**
     * Its pattern matches the timeStr values that refreshChartData compares with equalTo. It is
     * also used to turn the week texts into midnight timestamps.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    /**
     * Parsed from the week texts on every refreshChartData call, then passed to
     * DateUtils.findDates as the first and last day.
     */
    public Date weekStartDate;
    public Date weekEndDate;
    /**
     * An empty string means no tag filter. Otherwise every query adds beginsWith on the tagName
     * field, so any record whose tag name starts with this text is also counted.
     */
    public String tagName = "";
    /**
     * Sum of getDuration over focusResults. Every path that refills focusResults resets it to 0
     * first, except initContent, which relies on the field starting at 0.
     */
    public long totalFocusTime;
    /**
     * Scratch sum for a single bar. It is reset at the top of each loop iteration in
     * refreshChartData.
     */
    public long periodFocusTime;
    /**
     * Holds the DownloadTask records that are summed and charted. treeRealm holds the TaskRule
     * records used for the image. Both are opened in initContent and closed in onDestroy.
     */
    public Realm focusRealm;
    public Realm treeRealm;

    /**
     * focusResults holds the records for the whole displayed period and is also the input to the
     * CommonUtil tree-name helpers. periodResults is overwritten for every bar.
     */
    public RealmResults<DownloadTask> focusResults;
    public RealmResults<DownloadTask> periodResults;

    /**
     * Kept as a field so that loadPeriod can change the label count, minimum and formatter when
     * the mode changes.
     */
    public XAxis xAxis;
    /**
     * The TaskRule whose header image is loaded into ivTreeType.
     */
    public TaskRule currentTree;
    /**
     * 0 = week, 1 = month, 2 = year. Because the default is 0, the refreshChartData call in
     * initContent draws a week chart without setting this field.
     */
    public int dateMode;
    /**
     * Millisecond bounds for the between query on endTime, used only in week mode. Start is
     * midnight of the first day; end is midnight of the last day plus one day.
     */
    public long rangeStartMillis;
    public long rangeEndMillis;


    @Override
    public int provideLayoutId() {
        return R.layout.fragment_overview;
    }


    @Override
    public void initContent(Bundle savedInstanceState) {
        // Registers for the MessageEvent posts handled by onMessageEvent. This is paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);

        // tagName is still empty here, so the first view is unfiltered even though the index now
        // points at the first tag.
        selectedTagIndex = 0;

        // Each getInstance is matched by a close in onDestroy. RealmResults taken from these
        // instances can only be read while they are open.
        focusRealm = Realm.getInstance(CommonUtil.getFocusResultRealmConfig());
        treeRealm = Realm.getInstance(CommonUtil.getTreeRealmConfig());

        // Must run before the date label and the endTime query, because it fills weekStartText,
        // weekEndText and both range bounds.
        initDateRange();
        // Marks the week tab as selected directly instead of through updateTabStyle. Only its
        // typeface and background are set, so the text colors stay as the layout defines them.
        tvWeekPage.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvWeekPage.setBackgroundResource(R.drawable.shape_bg_white_corner_4);
        tvCurrentDate.setText(String.format("%s~%s", weekStartText, weekEndText));

        // Selects the records whose endTime falls in the current week's range. tagName is not
        // applied on this path.
        RealmQuery<DownloadTask> focusResultRealmQuery = focusRealm.where(DownloadTask.class);
        focusResultRealmQuery.between("endTime", rangeStartMillis, rangeEndMillis);

        focusResults = focusResultRealmQuery.findAll();

        // Adds every record's duration. totalFocusTime is not reset here and relies on its initial
        // value of 0.
        for (int i = 0; i < focusResults.size(); i++) {
            totalFocusTime += Objects.requireNonNull(focusResults.get(i)).getDuration();
        }
        // The label passed to the format string is the week title followed by tagName, which is
        // empty on this path.
        tvFocusTime.setText(String.format(getString(R.string.statistics_focus_time), getString(R.string.week_title) + tagName, totalFocusTime));

        // Falls back to the first TaskRule and its header at index 0 when the period has no
        // records or getMostTreeNameBoolean returns false. Otherwise it looks up the TaskRule
        // whose name equals getMostTreeName's result and shows its header at index 3. loadPeriod
        // and every paging branch repeat this same rule.
        if (focusResults.size() == 0 || (focusResults.size() != 0 && !CommonUtil.getMostTreeNameBoolean(focusResults))) {
            // This branch needs at least one stored TaskRule whose headers list has an entry at
            // index 0.
            currentTree = treeRealm.where(TaskRule.class).findFirst();
            Glide.with(requireActivity()).load(Objects.requireNonNull(currentTree.getHeaders().get(0)).getValue()).into(ivTreeType);
        } else {
            RealmQuery<TaskRule> treeRealmQuery = treeRealm.where(TaskRule.class);
            treeRealmQuery.equalTo("name", CommonUtil.getMostTreeName(focusResults));
            // The else branch needs a TaskRule whose name equals the computed name and which has
            // an entry at index 3 in its headers.
            currentTree = treeRealmQuery.findFirst();

            Glide.with(requireActivity()).load(Objects.requireNonNull(currentTree.getHeaders().get(3)).getValue()).into(ivTreeType);
        }

        // initChart must run before refreshChartData so the axis formatter and styling are in
        // place when the data is set.
        initChart();
        refreshChartData();
    }

    /**
     * Builds today's string from the current time and slices it by fixed positions: characters 0–4
     * are the year, 5–7 the two-digit month and 8–10 the day. It then asks DateUtils for the
     * week's first and last day as text and converts both to millisecond bounds.
     */
    public final void initDateRange() {
        today = DateUtils.convertToHMS(System.currentTimeMillis(), "yyyy.MM.dd");
        currentYear = today.substring(0, 4);
        currentMonth = today.substring(5, 7);
        String currentDay = today.substring(8, 10);
        try {
            // Each DateUtils call has its own try, so a failure is only printed. The affected text
            // keeps its previous value, or null on the first call, and the method goes on.
            weekStartText = DateUtils.getWeekFirstDay(today);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            weekEndText = DateUtils.getWeekLastDay(today);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Parsing with the "yyyy.MM.dd" pattern gives local midnight. Adding 86,400,000 ms to
            // the end bound lets sessions that end during the last day, after its midnight, fall
            // inside the between range.
            rangeStartMillis = Objects.requireNonNull(dateFormat.parse(weekStartText)).getTime();
            rangeEndMillis = Objects.requireNonNull(dateFormat.parse(weekEndText)).getTime() + (1000 * 60 * 60 * 24); // 补上一天
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Log.i("hghh", "weekStart: " + weekStartText);
        Log.i("hghh", "weekEnd: " + weekEndText);
    }


    /**
     * One-time chart styling. Touch is disabled, so the chart cannot be zoomed, dragged or
     * highlighted. After barChart.clear the configured no-data text appears until new data is set.
     */
    public final void initChart() {
        barChart.setBackgroundColor(Color.TRANSPARENT);
        barChart.setDrawBarShadow(false);
        barChart.setDrawBorders(false);
        Description description = new Description();
        description.setEnabled(false);
        barChart.setDescription(description);
        barChart.setDrawGridBackground(false);
        barChart.setDrawValueAboveBar(true);
        barChart.setNoDataText("暂无数据");
        barChart.setNoDataTextColor(ContextCompat.getColor(requireActivity(), R.color.tv_fff));
        barChart.setTouchEnabled(false);

        xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineWidth(2f);
        xAxis.setAxisLineColor(ContextCompat.getColor(requireActivity(), R.color.tv_fff));
        xAxis.setDrawGridLines(false);
        xAxis.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        xAxis.setTextColor(ContextCompat.getColor(requireActivity(), R.color.tv_fff));
        xAxis.setTextSize(12f);
        xAxis.setAvoidFirstLastClipping(true);

        // The week chart places its bars at x = 0..6, so the axis starts at 0. loadPeriod changes
        // this to 1 for the month and year charts.
        xAxis.setAxisMinimum(0f);

        // A granularity of 1 keeps labels on whole-number x values, so the formatter's int cast
        // maps each label to exactly one bar.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7, false);
        String[] weekdays = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        // Maps an x index to a weekday name. x = 0 gets the first entry, which is the same index
        // refreshChartData gives to the first date of the week range.
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String axisName = "";
                // Values of 7 and above get an empty label instead of indexing past the array.
                if ((int) value < weekdays.length) {
                    axisName = weekdays[(int) value];
                }
                return axisName;
            }
        });

        // The left axis starts at zero, so bar heights are measured from zero rather than from the
        // smallest value. Grid lines are dashed with 10-pixel segments and 10-pixel gaps.
        YAxis axisLeft = barChart.getAxisLeft();
        axisLeft.setAxisMinimum(0f);
        axisLeft.setDrawAxisLine(false);
        axisLeft.setTextColor(ContextCompat.getColor(requireActivity(), R.color.tv_60fff));
        axisLeft.enableGridDashedLine(10, 10, 0f);
        axisLeft.setGridColor(ContextCompat.getColor(requireActivity(), R.color.tv_30fff));
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        // The right axis is hidden, so only the left scale is drawn.
        YAxis axisRight = barChart.getAxisRight();
        axisRight.setEnabled(false);

        // The legend is enabled, but it uses an EMPTY form and refreshChartData gives the data set
        // a null label.
        Legend legend = barChart.getLegend();
        legend.setEnabled(true);
        legend.setForm(Legend.LegendForm.EMPTY);
    }

    /**
     * Applied to every new data set in refreshChartData, because each call builds a fresh
     * BarDataSet that starts with the library's default styling.
     */
    public final void styleDataSet(BarDataSet dataSet) {
        dataSet.setColor(Color.YELLOW);
        dataSet.setFormLineWidth(0.8f);
        dataSet.setDrawValues(true);
        dataSet.setHighlightEnabled(false);
        dataSet.setValueTextColor(ContextCompat.getColor(requireActivity(), R.color.tv_fff));
        dataSet.setValueTextSize(10f);
        dataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Bars with a zero total print no value label. Other values are truncated to an
                // int, so 37.9 is shown as "37".
                if (value == 0f) {
                    return "";
                }
                return String.valueOf((int) value);
            }
        });
    }


    /**
     * For mode 0, 1 or 2, the matching tab gets the color_000000_100 text color, bold type and the
     * rounded white background. The other two tabs get normal type, the other color and a
     * transparent background. Any other mode sets all three tabs to the unselected color and
     * typeface and leaves the backgrounds unchanged.
     */
    public final void updateTabStyle(int mode) {

        tvWeekPage.setTextColor(ContextCompat.getColor(requireActivity(), mode == 0 ? R.color.color_000000_100 : R.color.color_ffffff_60));
        tvMonthPage.setTextColor(ContextCompat.getColor(requireActivity(), mode == 1 ? R.color.color_000000_100 : R.color.color_ffffff_60));
        tvYearPage.setTextColor(ContextCompat.getColor(requireActivity(), mode == 2 ? R.color.color_000000_100 : R.color.color_ffffff_60));
        tvWeekPage.setTypeface(Typeface.defaultFromStyle((mode == 0 ? Typeface.BOLD : Typeface.NORMAL)));
        tvMonthPage.setTypeface(Typeface.defaultFromStyle((mode == 1 ? Typeface.BOLD : Typeface.NORMAL)));
        tvYearPage.setTypeface(Typeface.defaultFromStyle((mode == 2 ? Typeface.BOLD : Typeface.NORMAL)));

        switch (mode) {
            case 0:
                tvWeekPage.setBackgroundResource(R.drawable.shape_bg_white_corner_4);
                tvMonthPage.setBackgroundColor(Color.TRANSPARENT);
                tvYearPage.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 1:
                tvWeekPage.setBackgroundColor(Color.TRANSPARENT);
                tvMonthPage.setBackgroundResource(R.drawable.shape_bg_white_corner_4);
                tvYearPage.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 2:
                tvWeekPage.setBackgroundColor(Color.TRANSPARENT);
                tvMonthPage.setBackgroundColor(Color.TRANSPARENT);
                tvYearPage.setBackgroundResource(R.drawable.shape_bg_white_corner_4);
                break;
        }
    }

    /**
     * Entry point for tab clicks and tag changes. It always returns to today's week, month or
     * year, so any paging offset is dropped. dateMode is set first because refreshChartData,
     * called at the end, reads it to choose the bar layout.
     */
    public final void loadPeriod(int mode) {
        dateMode = mode;
        totalFocusTime = 0;
        // Restores currentYear and the zero-padded currentMonth to today. Case 1 relies on this
        // because it uses currentMonth without padding it.
        initDateRange();

        updateTabStyle(mode);

        switch (mode) {
            case 0: {
                tvCurrentDate.setText(String.format("%s~%s", weekStartText, weekEndText));

                // Uses the same endTime range as initContent. The else branch adds the tagName
                // prefix filter.
                if (tagName.equals("")) {
                    RealmQuery<DownloadTask> focusResultRealmQuery = focusRealm.where(DownloadTask.class);
                    focusResultRealmQuery.between("endTime", rangeStartMillis, rangeEndMillis);

                    focusResults = focusResultRealmQuery.findAll();
                } else {
                    RealmQuery<DownloadTask> focusResultRealmQuery = focusRealm.where(DownloadTask.class);
                    focusResultRealmQuery.between("endTime", rangeStartMillis, rangeEndMillis);
                    focusResultRealmQuery.beginsWith("tagName", tagName);

                    focusResults = focusResultRealmQuery.findAll();
                }


                for (int i = 0; i < focusResults.size(); i++) {
                    totalFocusTime += Objects.requireNonNull(focusResults.get(i)).getDuration();
                }

                tvFocusTime.setText(String.format(getString(R.string.statistics_focus_time), getString(R.string.week_title) + tagName, totalFocusTime));

                // Clears the old data before the axis changes. The chart shows its no-data text
                // until refreshChartData sets new data at the end of this method.
                barChart.clear();
                // Passing false lets the library place up to seven labels without forcing exactly
                // seven.
                xAxis.setLabelCount(7, false);
                xAxis.setAxisMinimum(0f);
                // Reinstalls the weekday formatter that initChart set, because the month and year
                // cases replace it.
                String[] weekdays = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
                xAxis.setValueFormatter(new IAxisValueFormatter() {

                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        String axisName = "";
                        if ((int) value < weekdays.length) {
                            axisName = weekdays[(int) value];
                        }
                        return axisName;
                    }
                });
                break;
            }
            case 1: {
                tvCurrentDate.setText(String.format("%s%s%s%s", currentYear, getString(R.string.year_title), currentMonth, getString(R.string.month_title)));

                if (tagName.equals("")) {
                    RealmQuery<DownloadTask> focusResultRealmQuery = focusRealm.where(DownloadTask.class);
                    // Month mode filters by a timeStr prefix instead of the endTime range. With
                    // currentMonth "03", the prefix is currentYear followed by ".03".
                    focusResultRealmQuery.beginsWith("timeStr", currentYear + "." + currentMonth);

                    focusResults = focusResultRealmQuery.findAll();
                } else {
                    RealmQuery<DownloadTask> focusResultRealmQuery = focusRealm.where(DownloadTask.class);
                    focusResultRealmQuery.beginsWith("timeStr", currentYear + "." + currentMonth);
                    focusResultRealmQuery.beginsWith("tagName", tagName);

                    focusResults = focusResultRealmQuery.findAll();
                }


                for (int i = 0; i < focusResults.size(); i++) {
                    totalFocusTime += Objects.requireNonNull(focusResults.get(i)).getDuration();
                }
                tvFocusTime.setText(String.format(getString(R.string.statistics_focus_time), getString(R.string.month_title) + tagName, totalFocusTime));

                barChart.clear();
                // The axis starts at 1 so labels line up with day numbers. The formatter prints
                // the integer x, and refreshChartData sets it to the day of the month.
                xAxis.setLabelCount(10, false);
                xAxis.setAxisMinimum(1f);
                xAxis.setValueFormatter(new IAxisValueFormatter() {

                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        return String.valueOf((int) value);
                    }
                });
                break;
            }
            case 2: {
                tvCurrentDate.setText(String.format("%s%s", currentYear, getString(R.string.year_title)));

                if (tagName.equals("")) {
                    RealmQuery<DownloadTask> focusResultRealmQuery = focusRealm.where(DownloadTask.class);
                    // A four-digit year prefix matches every timeStr in that year.
                    focusResultRealmQuery.beginsWith("timeStr", currentYear);

                    focusResults = focusResultRealmQuery.findAll();
                } else {
                    RealmQuery<DownloadTask> focusResultRealmQuery = focusRealm.where(DownloadTask.class);
                    focusResultRealmQuery.beginsWith("timeStr", currentYear);
                    focusResultRealmQuery.beginsWith("tagName", tagName);

                    focusResults = focusResultRealmQuery.findAll();
                }

                for (int i = 0; i < focusResults.size(); i++) {
                    totalFocusTime += Objects.requireNonNull(focusResults.get(i)).getDuration();
                }
                tvFocusTime.setText(String.format(getString(R.string.statistics_focus_time), getString(R.string.year_title2) + tagName, totalFocusTime));

                barChart.clear();
                // Up to twelve labels, one per month. Bars use x = month number, so the plain
                // integer formatter shows 1 to 12.
                xAxis.setLabelCount(12, false);
                xAxis.setAxisMinimum(1F);
                xAxis.setValueFormatter(new IAxisValueFormatter() {

                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        return String.valueOf((int) value);
                    }
                });
                break;
            }
        }

        // The same image rule as in initContent, applied to the records of the newly selected
        // period.
        if (focusResults.size() == 0 || (focusResults.size() != 0 && !CommonUtil.getMostTreeNameBoolean(focusResults))) {
            currentTree = treeRealm.where(TaskRule.class).findFirst();

            Glide.with(requireActivity()).load(Objects.requireNonNull(currentTree.getHeaders().get(0)).getValue()).into(ivTreeType);
        } else {
            RealmQuery<TaskRule> treeRealmQuery = treeRealm.where(TaskRule.class);
            treeRealmQuery.equalTo("name", CommonUtil.getMostTreeName(focusResults));
            currentTree = treeRealmQuery.findFirst();

            Glide.with(requireActivity()).load(Objects.requireNonNull(currentTree.getHeaders().get(3)).getValue()).into(ivTreeType);
        }

        // Runs last because it reads dateMode, tagName, the week texts, currentYear and
        // currentMonth, all of which were set above.
        refreshChartData();
    }


    /**
     * Builds one BarEntry per day in week and month mode, or per month in year mode. Each bar's
     * total comes from its own Realm query on timeStr, so a month view runs one query per day. The
     * result replaces the chart's data.
     */
    public final void refreshChartData() {
        ArrayList<BarEntry> rawValues = new ArrayList<>();


        try {
            // Parsed on every call, so the Date fields follow the week texts that onClick shifts
            // without touching the Date fields.
            weekStartDate = dateFormat.parse(weekStartText);
            weekEndDate = dateFormat.parse(weekEndText);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // DateUtils.findDates supplies the dates of the week. Each date is formatted back to
        // "yyyy.MM.dd" and matched exactly against timeStr.
        if (dateMode == 0) {
            List<Date> dates = DateUtils.findDates(weekStartDate, weekEndDate);
            for (int i = 0; i < dates.size(); i++) {
                periodFocusTime = 0;
                if (tagName.equals("")) {
                    RealmQuery<DownloadTask> focusResultEntryRealmQuery = focusRealm.where(DownloadTask.class);
                    focusResultEntryRealmQuery.equalTo("timeStr", dateFormat.format(dates.get(i)));
                    periodResults = focusResultEntryRealmQuery.findAll();
                } else {
                    RealmQuery<DownloadTask> focusResultEntryRealmQuery = focusRealm.where(DownloadTask.class);
                    focusResultEntryRealmQuery.equalTo("timeStr", dateFormat.format(dates.get(i)));
                    focusResultEntryRealmQuery.beginsWith("tagName", tagName);
                    periodResults = focusResultEntryRealmQuery.findAll();
                }

                for (int j = 0; j < periodResults.size(); j++) {
                    // Logs each record's duration while summing.
                    Log.i("faegf", "entryFocusResultResults.time: " + periodResults.get(j).getDuration());
                    periodFocusTime += Objects.requireNonNull(periodResults.get(j)).getDuration();
                }

                // x = i places the first date at 0, which the weekday formatter labels with the
                // first weekday name.
                rawValues.add(new BarEntry(i, (float) periodFocusTime));
            }
        } else if (dateMode == 1) {
            // The month is parsed from currentMonth, so the padding in the keys below is the same
            // whether currentMonth is "3" or "03".
            int month = Integer.parseInt(currentMonth);
            // The first loop covers days 1 to 9 (i from 0 to 8), padded with ".0". With month 3
            // and i = 4, the prefix is currentYear + ".03.05".
            for (int i = 0; i < 9; i++) {
                periodFocusTime = 0;
                // Months below 10 get a ".0" separator so the key matches the two-digit month in
                // timeStr.
                if (month < 10) {

                    if (tagName.equals("")) {
                        RealmQuery<DownloadTask> focusResultRealmQuery = focusRealm.where(DownloadTask.class);
                        focusResultRealmQuery.beginsWith("timeStr", currentYear + ".0" + month + ".0" + (i + 1));

                        periodResults = focusResultRealmQuery.findAll();
                    } else {
                        RealmQuery<DownloadTask> focusResultRealmQuery = focusRealm.where(DownloadTask.class);
                        focusResultRealmQuery.beginsWith("timeStr", currentYear + ".0" + month + ".0" + (i + 1));
                        focusResultRealmQuery.beginsWith("tagName", tagName);

                        periodResults = focusResultRealmQuery.findAll();
                    }


                } else {
                    if (tagName.equals("")) {
                        RealmQuery<DownloadTask> focusResultRealmQuery = focusRealm.where(DownloadTask.class);
                        focusResultRealmQuery.beginsWith("timeStr", currentYear + "." + month + ".0" + (i + 1));
                        periodResults = focusResultRealmQuery.findAll();
                    } else {
                        RealmQuery<DownloadTask> focusResultRealmQuery = focusRealm.where(DownloadTask.class);
                        focusResultRealmQuery.beginsWith("timeStr", currentYear + "." + month + ".0" + (i + 1));
                        focusResultRealmQuery.beginsWith("tagName", tagName);
                        periodResults = focusResultRealmQuery.findAll();
                    }

                }

                for (int j = 0; j < periodResults.size(); j++) {
                    periodFocusTime += Objects.requireNonNull(periodResults.get(j)).getDuration();
                }

                // x = i + 1 is the day of the month, matching the axis minimum of 1 and the
                // integer label.
                rawValues.add(new BarEntry(i + 1, (float) periodFocusTime));
            }

            // The second loop starts at i = 9 and runs while i is below the count returned by
            // DateUtils.getDayOfMonth. It builds keys without day padding: with month 11 and i =
            // 14, the prefix is currentYear + ".11.15".
            for (int i = 9; i < DateUtils.getDayOfMonth(Integer.parseInt(currentYear), Integer.parseInt(currentMonth)); i++) {
                periodFocusTime = 0;
                if (month < 10) {
                    // Logs the key built for each day from the 10th on.
                    Log.i("hghh", "time: " + currentYear + ".0" + month + "." + (i + 1));
                    if (tagName.equals("")) {
                        RealmQuery<DownloadTask> focusResultRealmQuery = focusRealm.where(DownloadTask.class);
                        focusResultRealmQuery.beginsWith("timeStr", currentYear + ".0" + month + "." + (i + 1));

                        periodResults = focusResultRealmQuery.findAll();
                    } else {
                        RealmQuery<DownloadTask> focusResultRealmQuery = focusRealm.where(DownloadTask.class);
                        focusResultRealmQuery.beginsWith("timeStr", currentYear + ".0" + month + "." + (i + 1));
                        focusResultRealmQuery.beginsWith("tagName", tagName);

                        periodResults = focusResultRealmQuery.findAll();
                    }


                } else {
                    if (tagName.equals("")) {
                        RealmQuery<DownloadTask> focusResultRealmQuery = focusRealm.where(DownloadTask.class);
                        focusResultRealmQuery.beginsWith("timeStr", currentYear + "." + month + "." + (i + 1));
                        periodResults = focusResultRealmQuery.findAll();
                    } else {
                        RealmQuery<DownloadTask> focusResultRealmQuery = focusRealm.where(DownloadTask.class);
                        focusResultRealmQuery.beginsWith("timeStr", currentYear + "." + month + "." + (i + 1));
                        focusResultRealmQuery.beginsWith("tagName", tagName);
                        periodResults = focusResultRealmQuery.findAll();
                    }

                }

                for (int j = 0; j < periodResults.size(); j++) {
                    periodFocusTime += Objects.requireNonNull(periodResults.get(j)).getDuration();
                }

                rawValues.add(new BarEntry(i + 1, (float) periodFocusTime));
            }
        } else {
            // Year mode: months 1 to 9 get a ".0" prefix, so i = 2 gives currentYear + ".03". Each
            // bar's x is the month number.
            for (int i = 0; i < 9; i++) {
                periodFocusTime = 0;
                if (tagName.equals("")) {
                    RealmQuery<DownloadTask> focusResultRealmQuery = focusRealm.where(DownloadTask.class);
                    focusResultRealmQuery.beginsWith("timeStr", currentYear + ".0" + (i + 1));
                    periodResults = focusResultRealmQuery.findAll();
                } else {
                    RealmQuery<DownloadTask> focusResultRealmQuery = focusRealm.where(DownloadTask.class);
                    focusResultRealmQuery.beginsWith("timeStr", currentYear + ".0" + (i + 1));
                    focusResultRealmQuery.beginsWith("tagName", tagName);
                    periodResults = focusResultRealmQuery.findAll();
                }

                for (int j = 0; j < periodResults.size(); j++) {
                    periodFocusTime += Objects.requireNonNull(periodResults.get(j)).getDuration();
                }

                rawValues.add(new BarEntry(i + 1, (float) periodFocusTime));
            }

            // Months 10 to 12 need no padding, so i = 9 gives currentYear + ".10".
            for (int i = 9; i < 12; i++) {
                periodFocusTime = 0;
                if (tagName.equals("")) {
                    RealmQuery<DownloadTask> focusResultRealmQuery = focusRealm.where(DownloadTask.class);
                    focusResultRealmQuery.beginsWith("timeStr", currentYear + "." + (i + 1));
                    periodResults = focusResultRealmQuery.findAll();
                } else {
                    RealmQuery<DownloadTask> focusResultRealmQuery = focusRealm.where(DownloadTask.class);
                    focusResultRealmQuery.beginsWith("timeStr", currentYear + "." + (i + 1));
                    focusResultRealmQuery.beginsWith("tagName", tagName);
                    periodResults = focusResultRealmQuery.findAll();
                }

                for (int j = 0; j < periodResults.size(); j++) {
                    periodFocusTime += Objects.requireNonNull(periodResults.get(j)).getDuration();
                }

                rawValues.add(new BarEntry(i + 1, (float) periodFocusTime));
            }
        }


        // Every call builds a new data set and styles it through styleDataSet before it is wrapped
        // and set on the chart.
        BarDataSet dataSetRawValue = new BarDataSet(rawValues, null);
        styleDataSet(dataSetRawValue);
        BarData data = new BarData(dataSetRawValue);
        barChart.setData(data);
    }

    /**
     * Tab clicks go through loadPeriod. The arrows shift the period within the current mode
     * without calling initDateRange, then refill the total, image and chart. Axis settings stay as
     * the last loadPeriod call left them.
     */
    @OnClick({R.id.ivLastPage, R.id.ivNextPage, R.id.tvWeekPage, R.id.tvMonthPage, R.id.tvYearPage})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvWeekPage:
                loadPeriod(0);
                break;
            case R.id.tvMonthPage:
                loadPeriod(1);
                break;
            case R.id.tvYearPage:
                loadPeriod(2);
                break;
            case R.id.ivLastPage:

                // Year back: decrements currentYear and queries by the year prefix.
                if (dateMode == 2) {
                    totalFocusTime = 0;
                    currentYear = String.valueOf(Integer.parseInt(currentYear) - 1);
                    tvCurrentDate.setText(String.format("%s%s", currentYear, getString(R.string.year_title)));

                    if (tagName.equals("")) {
                        RealmQuery<DownloadTask> focusResultTimeRealmQuery = focusRealm.where(DownloadTask.class);
                        focusResultTimeRealmQuery.beginsWith("timeStr", currentYear);

                        focusResults = focusResultTimeRealmQuery.findAll();
                    } else {
                        RealmQuery<DownloadTask> focusResultTimeRealmQuery = focusRealm.where(DownloadTask.class);
                        focusResultTimeRealmQuery.beginsWith("timeStr", currentYear);
                        focusResultTimeRealmQuery.beginsWith("tagName", tagName);

                        focusResults = focusResultTimeRealmQuery.findAll();
                    }


                    for (int i = 0; i < focusResults.size(); i++) {
                        totalFocusTime += Objects.requireNonNull(focusResults.get(i)).getDuration();
                    }
                    // Year mode uses the year_title2 string in the total label, while the date
                    // label uses year_title.
                    tvFocusTime.setText(String.format(getString(R.string.statistics_focus_time), getString(R.string.year_title2) + tagName, totalFocusTime));

                    if (focusResults.size() == 0 || (focusResults.size() != 0 && !CommonUtil.getMostTreeNameBoolean(focusResults))) {
                        currentTree = treeRealm.where(TaskRule.class).findFirst();
                        Glide.with(requireActivity()).load(Objects.requireNonNull(currentTree.getHeaders().get(0)).getValue()).into(ivTreeType);
                    } else {
                        RealmQuery<TaskRule> treeRealmQuery = treeRealm.where(TaskRule.class);
                        treeRealmQuery.equalTo("name", CommonUtil.getMostTreeName(focusResults));
                        currentTree = treeRealmQuery.findFirst();

                        Glide.with(requireActivity()).load(Objects.requireNonNull(currentTree.getHeaders().get(3)).getValue()).into(ivTreeType);
                    }
                } else if (dateMode == 1) {
                    totalFocusTime = 0;
                    // Month back: January wraps to "12" of the previous year. Any other month is
                    // decremented and stored without padding, for example "03" becomes "2".
                    if (Integer.parseInt(currentMonth) == 1) {
                        currentMonth = "12";
                        currentYear = String.valueOf(Integer.parseInt(currentYear) - 1);
                    } else {
                        currentMonth = String.valueOf(Integer.parseInt(currentMonth) - 1);
                    }
                    tvCurrentDate.setText(String.format("%s%s%s%s", currentYear, getString(R.string.year_title), currentMonth, getString(R.string.month_title)));

                    // timeStr stores months zero-padded
                    String monthKey = (Integer.parseInt(currentMonth) < 10 ? currentYear + ".0" : currentYear + ".") + currentMonth;
                    // Uses the padded monthKey built just above, plus the optional tagName prefix.
                    if (tagName.equals("")) {
                        RealmQuery<DownloadTask> focusResultTimeRealmQuery = focusRealm.where(DownloadTask.class);
                        focusResultTimeRealmQuery.beginsWith("timeStr", monthKey);

                        focusResults = focusResultTimeRealmQuery.findAll();
                    } else {
                        RealmQuery<DownloadTask> focusResultTimeRealmQuery = focusRealm.where(DownloadTask.class);
                        focusResultTimeRealmQuery.beginsWith("timeStr", monthKey);
                        focusResultTimeRealmQuery.beginsWith("tagName", tagName);

                        focusResults = focusResultTimeRealmQuery.findAll();
                    }


                    for (int i = 0; i < focusResults.size(); i++) {
                        totalFocusTime += Objects.requireNonNull(focusResults.get(i)).getDuration();
                    }
                    tvFocusTime.setText(String.format(getString(R.string.statistics_focus_time), getString(R.string.month_title) + tagName, totalFocusTime));

                    if (focusResults.size() == 0 || (focusResults.size() != 0 && !CommonUtil.getMostTreeNameBoolean(focusResults))) {
                        currentTree = treeRealm.where(TaskRule.class).findFirst();
                        Glide.with(requireActivity()).load(Objects.requireNonNull(currentTree.getHeaders().get(0)).getValue()).into(ivTreeType);
                    } else {
                        RealmQuery<TaskRule> treeRealmQuery = treeRealm.where(TaskRule.class);
                        treeRealmQuery.equalTo("name", CommonUtil.getMostTreeName(focusResults));
                        currentTree = treeRealmQuery.findFirst();

                        Glide.with(requireActivity()).load(Objects.requireNonNull(currentTree.getHeaders().get(3)).getValue()).into(ivTreeType);
                    }

                } else if (dateMode == 0) {
                    totalFocusTime = 0;
                    try {
                        // Week back: 1000 * 60 * 60 * 24 * 7 = 604,800,000 ms fits in an int. It
                        // is subtracted from the midnight timestamps of both bounds, and the
                        // results are formatted back to text.
                        Date newWeekStartDate = new Date(Objects.requireNonNull(dateFormat.parse(weekStartText)).getTime() - 1000 * 60 * 60 * 24 * 7);
                        Date newWeekEndDate = new Date(Objects.requireNonNull(dateFormat.parse(weekEndText)).getTime() - 1000 * 60 * 60 * 24 * 7);

                        weekStartText = dateFormat.format(newWeekStartDate);
                        weekEndText = dateFormat.format(newWeekEndDate);


                        // Recomputes both bounds from the new texts, in the same way initDateRange
                        // does, including the extra day on the end bound.
                        rangeStartMillis = Objects.requireNonNull(dateFormat.parse(weekStartText)).getTime();
                        rangeEndMillis = Objects.requireNonNull(dateFormat.parse(weekEndText)).getTime() + (1000 * 60 * 60 * 24); // 补上一天
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    tvCurrentDate.setText(String.format("%s~%s", weekStartText, weekEndText));

                    if (tagName.equals("")) {
                        RealmQuery<DownloadTask> focusResultTimeRealmQuery = focusRealm.where(DownloadTask.class);
                        focusResultTimeRealmQuery.between("endTime", rangeStartMillis, rangeEndMillis);

                        focusResults = focusResultTimeRealmQuery.findAll();
                    } else {
                        RealmQuery<DownloadTask> focusResultTimeRealmQuery = focusRealm.where(DownloadTask.class);
                        focusResultTimeRealmQuery.between("endTime", rangeStartMillis, rangeEndMillis);
                        focusResultTimeRealmQuery.beginsWith("tagName", tagName);

                        focusResults = focusResultTimeRealmQuery.findAll();
                    }

                    // Logs how many records fall in the shifted week.
                    Log.i("hghh", "focusResultTimeResults.size: " + focusResults.size());

                    for (int i = 0; i < focusResults.size(); i++) {
                        totalFocusTime += Objects.requireNonNull(focusResults.get(i)).getDuration();
                    }
                    tvFocusTime.setText(String.format(getString(R.string.statistics_focus_time), getString(R.string.week_title) + tagName, totalFocusTime));

                    if (focusResults.size() == 0 || (focusResults.size() != 0 && !CommonUtil.getMostTreeNameBoolean(focusResults))) {
                        currentTree = treeRealm.where(TaskRule.class).findFirst();
                        Glide.with(requireActivity()).load(Objects.requireNonNull(currentTree.getHeaders().get(0)).getValue()).into(ivTreeType);
                    } else {
                        RealmQuery<TaskRule> treeRealmQuery = treeRealm.where(TaskRule.class);
                        treeRealmQuery.equalTo("name", CommonUtil.getMostTreeName(focusResults));
                        currentTree = treeRealmQuery.findFirst();

                        Glide.with(requireActivity()).load(Objects.requireNonNull(currentTree.getHeaders().get(3)).getValue()).into(ivTreeType);
                    }
                }

                // Clears the chart, then rebuilds the bars for the shifted period from
                // currentYear, currentMonth and the week texts updated above.
                barChart.clear();
                refreshChartData();
                break;
            case R.id.ivNextPage:
                // Year forward: increments currentYear and queries by the year prefix.
                if (dateMode == 2) {
                    totalFocusTime = 0;
                    currentYear = String.valueOf(Integer.parseInt(currentYear) + 1);
                    tvCurrentDate.setText(String.format("%s%s", currentYear, getString(R.string.year_title)));

                    if (tagName.equals("")) {
                        RealmQuery<DownloadTask> focusResultTimeRealmQuery = focusRealm.where(DownloadTask.class);
                        focusResultTimeRealmQuery.beginsWith("timeStr", currentYear);

                        focusResults = focusResultTimeRealmQuery.findAll();
                    } else {
                        RealmQuery<DownloadTask> focusResultTimeRealmQuery = focusRealm.where(DownloadTask.class);
                        focusResultTimeRealmQuery.beginsWith("timeStr", currentYear);
                        focusResultTimeRealmQuery.beginsWith("tagName", tagName);

                        focusResults = focusResultTimeRealmQuery.findAll();
                    }


                    for (int i = 0; i < focusResults.size(); i++) {
                        totalFocusTime += Objects.requireNonNull(focusResults.get(i)).getDuration();
                    }
                    tvFocusTime.setText(String.format(getString(R.string.statistics_focus_time), getString(R.string.year_title2) + tagName, totalFocusTime));

                    if (focusResults.size() == 0 || (focusResults.size() != 0 && !CommonUtil.getMostTreeNameBoolean(focusResults))) {
                        currentTree = treeRealm.where(TaskRule.class).findFirst();
                        Glide.with(requireActivity()).load(Objects.requireNonNull(currentTree.getHeaders().get(0)).getValue()).into(ivTreeType);
                    } else {
                        RealmQuery<TaskRule> treeRealmQuery = treeRealm.where(TaskRule.class);
                        treeRealmQuery.equalTo("name", CommonUtil.getMostTreeName(focusResults));
                        currentTree = treeRealmQuery.findFirst();

                        Glide.with(requireActivity()).load(Objects.requireNonNull(currentTree.getHeaders().get(3)).getValue()).into(ivTreeType);
                    }
                } else if (dateMode == 1) {
                    totalFocusTime = 0;
                    // Compares the text "12", which holds whether or not currentMonth is padded,
                    // since December has two digits either way. December wraps to "1" of the next
                    // year.
                    if (currentMonth.equals("12")) {
                        currentMonth = "1";
                        currentYear = String.valueOf(Integer.parseInt(currentYear) + 1);
                    } else {
                        currentMonth = String.valueOf(Integer.parseInt(currentMonth) + 1);
                    }
                    tvCurrentDate.setText(String.format("%s%s%s%s", currentYear, getString(R.string.year_title), currentMonth, getString(R.string.month_title)));

                    // Padding is chosen from the numeric value, so "4" produces currentYear +
                    // ".04".
                    if (Integer.parseInt(currentMonth) < 10) {
                        if (tagName.equals("")) {
                            RealmQuery<DownloadTask> focusResultTimeRealmQuery = focusRealm.where(DownloadTask.class);
                            focusResultTimeRealmQuery.beginsWith("timeStr", currentYear + ".0" + currentMonth);

                            focusResults = focusResultTimeRealmQuery.findAll();
                        } else {
                            RealmQuery<DownloadTask> focusResultTimeRealmQuery = focusRealm.where(DownloadTask.class);
                            focusResultTimeRealmQuery.beginsWith("timeStr", currentYear + ".0" + currentMonth);
                            focusResultTimeRealmQuery.beginsWith("tagName", tagName);

                            focusResults = focusResultTimeRealmQuery.findAll();
                        }


                    } else {
                        if (tagName.equals("")) {
                            RealmQuery<DownloadTask> focusResultTimeRealmQuery = focusRealm.where(DownloadTask.class);
                            focusResultTimeRealmQuery.beginsWith("timeStr", currentYear + "." + currentMonth);
                            focusResults = focusResultTimeRealmQuery.findAll();
                        } else {
                            RealmQuery<DownloadTask> focusResultTimeRealmQuery = focusRealm.where(DownloadTask.class);
                            focusResultTimeRealmQuery.beginsWith("timeStr", currentYear + "." + currentMonth);
                            focusResultTimeRealmQuery.beginsWith("tagName", tagName);
                            focusResults = focusResultTimeRealmQuery.findAll();
                        }

                    }


                    for (int i = 0; i < focusResults.size(); i++) {
                        totalFocusTime += Objects.requireNonNull(focusResults.get(i)).getDuration();
                    }
                    tvFocusTime.setText(String.format(getString(R.string.statistics_focus_time), getString(R.string.month_title) + tagName, totalFocusTime));

                    if (focusResults.size() == 0 || (focusResults.size() != 0 && !CommonUtil.getMostTreeNameBoolean(focusResults))) {
                        currentTree = treeRealm.where(TaskRule.class).findFirst();
                        Glide.with(requireActivity()).load(Objects.requireNonNull(currentTree.getHeaders().get(0)).getValue()).into(ivTreeType);
                    } else {
                        RealmQuery<TaskRule> treeRealmQuery = treeRealm.where(TaskRule.class);
                        treeRealmQuery.equalTo("name", CommonUtil.getMostTreeName(focusResults));
                        currentTree = treeRealmQuery.findFirst();

                        Glide.with(requireActivity()).load(Objects.requireNonNull(currentTree.getHeaders().get(3)).getValue()).into(ivTreeType);
                    }

                } else if (dateMode == 0) {
                    totalFocusTime = 0;
                    try {
                        // Week forward: adds 604,800,000 ms, which is seven days, to both midnight
                        // bounds before formatting them back to text.
                        Date newWeekStartDate = new Date(Objects.requireNonNull(dateFormat.parse(weekStartText)).getTime() + 1000 * 60 * 60 * 24 * 7);
                        Date newWeekEndDate = new Date(Objects.requireNonNull(dateFormat.parse(weekEndText)).getTime() + 1000 * 60 * 60 * 24 * 7);

                        weekStartText = dateFormat.format(newWeekStartDate);
                        weekEndText = dateFormat.format(newWeekEndDate);


                        // Recomputes both bounds from the new texts, in the same way initDateRange
                        // does.
                        rangeStartMillis = Objects.requireNonNull(dateFormat.parse(weekStartText)).getTime();
                        rangeEndMillis = Objects.requireNonNull(dateFormat.parse(weekEndText)).getTime() + (1000 * 60 * 60 * 24); // 补上一天
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    tvCurrentDate.setText(String.format("%s~%s", weekStartText, weekEndText));

                    if (tagName.equals("")) {
                        RealmQuery<DownloadTask> focusResultTimeRealmQuery = focusRealm.where(DownloadTask.class);
                        focusResultTimeRealmQuery.between("endTime", rangeStartMillis, rangeEndMillis);

                        focusResults = focusResultTimeRealmQuery.findAll();
                    } else {
                        RealmQuery<DownloadTask> focusResultTimeRealmQuery = focusRealm.where(DownloadTask.class);
                        focusResultTimeRealmQuery.between("endTime", rangeStartMillis, rangeEndMillis);
                        focusResultTimeRealmQuery.beginsWith("tagName", tagName);

                        focusResults = focusResultTimeRealmQuery.findAll();
                    }

                    // Logs how many records fall in the shifted week.
                    Log.i("hghh", "focusResultTimeResults.size: " + focusResults.size());

                    for (int i = 0; i < focusResults.size(); i++) {
                        totalFocusTime += Objects.requireNonNull(focusResults.get(i)).getDuration();
                    }
                    tvFocusTime.setText(String.format(getString(R.string.statistics_focus_time), getString(R.string.week_title) + tagName, totalFocusTime));

                    if (focusResults.size() == 0 || (focusResults.size() != 0 && !CommonUtil.getMostTreeNameBoolean(focusResults))) {
                        currentTree = treeRealm.where(TaskRule.class).findFirst();
                        Glide.with(requireActivity()).load(Objects.requireNonNull(currentTree.getHeaders().get(0)).getValue()).into(ivTreeType);
                    } else {
                        RealmQuery<TaskRule> treeRealmQuery = treeRealm.where(TaskRule.class);
                        treeRealmQuery.equalTo("name", CommonUtil.getMostTreeName(focusResults));
                        currentTree = treeRealmQuery.findFirst();

                        Glide.with(requireActivity()).load(Objects.requireNonNull(currentTree.getHeaders().get(3)).getValue()).into(ivTreeType);
                    }
                }

                // Clears the chart, then rebuilds the bars for the shifted period from the fields
                // updated above.
                barChart.clear();
                refreshChartData();
                break;
        }

    }


    /**
     * Unregisters from EventBus and closes both Realm instances opened in initContent. After this,
     * focusResults, periodResults and currentTree can no longer be read.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        focusRealm.close();
        treeRealm.close();
    }

    /**
     * Delivered on the main thread, the same thread that opened the Realm instances and owns the
     * views that loadPeriod touches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Ignores events while the fragment is not attached, because loadPeriod calls
        // requireActivity and getString.
        if (!isAdded()) {
            return;
        }

        switch (event.getMessage()) {
            // Message 0 rebuilds tagName from the static selectedTagIndex and reloads the current
            // mode through loadPeriod, which also returns the view to today's period. Other
            // message values are ignored.
            case 0:

                if (selectedTagIndex == -1) {
                    tagName = "";
                } else {
                    // selectedTagIndex must be a valid index into Constants.TAG_NAME whenever it
                    // is not -1.
                    tagName = Constants.TAG_NAME[selectedTagIndex];
                }

                loadPeriod(dateMode);
                break;

        }
    }
}
