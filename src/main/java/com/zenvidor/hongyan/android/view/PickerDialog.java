/*
 * A bottom-anchored dialog that shows one of five wheel pickers chosen by pickerType: 1 height, 2
 * income, 3 birthday, 4 province and city, 5 a generic string list. setData stores the arguments
 * and builds the wheels. The listener classes write each chosen value back into this dialog's
 * package-visible fields, and on OK PickerClickListener reads those fields and either submits them
 * with submitUpdate or passes them to the callback. Call setCallback before OK is pressed, because
 * every OK path uses callback.
 */
package com.zenvidor.hongyan.android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.mine.bean.City;
import com.zenvidor.hongyan.android.function.mine.bean.Province;
import com.zenvidor.hongyan.android.function.mine.parser.ProvinceHandler;
import com.zenvidor.hongyan.android.function.mine.request.FormFieldsRequest;
import com.zenvidor.hongyan.android.function.mine.view.wheelview.OnWheelChangedListener;
import com.zenvidor.hongyan.android.function.mine.view.wheelview.OnWheelScrollListener;
import com.zenvidor.hongyan.android.function.mine.view.wheelview.WheelView;
import com.zenvidor.hongyan.android.function.mine.view.wheelview.adapters.ArrayWheelAdapter;
import com.zenvidor.hongyan.android.function.mine.view.wheelview.adapters.NumericWheelAdapter;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.io.InputStream;
import java.util.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class PickerDialog extends Dialog {

    private Context context;
    private LinearLayout pickerContainer;
    private TextView cancelView;
    private TextView okView;

    /**
     * Set only through setData, so it matches the wheels that were built, and read by
     * PickerClickListener on OK.
     */
    int pickerType = 1;
    /**
     * The expected contents depend on pickerType. Type 1 is [current height, or null or "0"]. Type
     * 2 is [current option text, ArrayList<String> of options]. Type 3 is [yyyy-MM-dd date, or
     * empty or "0"]. Type 4 is empty or [province, city]. Type 5 is [String[] options, current
     * option].
     */
    private List<Object> args;

    /************************ paras for height picker *************************/

    private WheelView commonWheel;
    private LayoutInflater inflater = null;
    WheelView heightWheel;
    View pickerView = null;
    /**
     * The default of 170 matches item 20 of the 150–200 height wheel.
     */
    public int height = 170;

    /************************ paras for income picker *************************/

    private WheelView incomeWheel;
    private List<String> incomeOptions;
    /**
     * Holds a 1-based item index as a string, written by IncomeWheelListener, not the option text.
     * It is also the type 5 result.
     */
    public String income = "3";

    /************************ paras for birthday picker *************************/

    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;
    /**
     * Matches the birthday wheels' default items 35, 10 and 10, which are year 1991, month 11 and
     * day 11.
     */
    public String birthday = "1991-11-11";
    /**
     * Stays null until a birthday is loaded from args or the birthday wheels are scrolled.
     */
    public String age = null;
    /**
     * Computed during construction from the default 11-11 so it agrees with the default birthday.
     */
    public String constellation = getConstellation(11, 11);

    /************************ paras for area picker ********************************/

    Map<String, String[]> cityMap = new HashMap<String, String[]>();

    WheelView provinceWheel;
    WheelView cityWheel;
    /**
     * Replaced by args in loadProvinceData when args are given, and then looked up by name to find
     * the wheel positions.
     */
    public String province = "广东";
    public String city = "广州";

    /**
     * Provinces in the order of the data file. cityMap is a HashMap keyed by name and keeps no
     * order, so wheel positions come from this array.
     */
    private String[] provinceNames;

    /**
     * Receives the results of submitUpdate requests and, for type 5, the chosen index directly.
     */
    BaseRequest.RequestCallback callback;

    /**
     * Fallback wheel positions used when loadProvinceData finds no matching name. Otherwise they
     * are overwritten with the matching indices.
     */
    private int provinceIndex = 4;
    private int cityIndex = 2;


    /**
     * These listeners are built in field initialisers before the constructor body runs. Their
     * constructors only store the reference, so no dialog state is read yet.
     */
    private View.OnClickListener clickListener = new PickerClickListener(this);
    OnWheelScrollListener heightListener = new HeightWheelListener(this);
    OnWheelScrollListener incomeListener = new IncomeWheelListener(this);
    OnWheelScrollListener birthdayListener = new BirthdayWheelListener(this);
    private OnWheelChangedListener areaListener = new AreaWheelListener(this);


    public PickerDialog(Context context) {

        // The window spans the full width, takes the content's height, sits at the bottom and dims
        // what is behind it by 0.6. Clearing the decor padding lets the picker reach the screen
        // edges.
        super(context, R.style.common_picker_dialog);

        this.context = context;
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.6f;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.picker_dialog);
        setContentView(R.layout.layout_common_picker);
        // Kept for createPickerView, which runs later from setData.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Each call adds another picker view to the container, so call it once per dialog. pickerType
     * and list must agree with the layout described on args.
     */
    public void setData(int pickerType, List<Object> list) {

        args = list;
        this.pickerType = pickerType;
        setupPicker(pickerType);
    }

    public void setCallback(BaseRequest.RequestCallback callback) {

        this.callback = callback;
    }

    private void setupPicker(int type) {

        // Views are looked up here, after setContentView in the constructor. Both buttons share
        // one listener, which switches on the view id.
        pickerContainer = (LinearLayout) findViewById(R.id.ll_picker);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        okView = (TextView) findViewById(R.id.tv_ok);
        okView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
        pickerContainer.addView(createPickerView(type));
    }

    private View createPickerView(int type) {

        // This height layout, with its single common wheel, serves types 1, 2 and 5. Types 3 and 4
        // inflate their own layout instead, and an unknown type returns this layout without an
        // adapter.
        pickerView = inflater.inflate(R.layout.wheel_height_picker, null);

        switch (type) {

            case 1:

                heightWheel = (WheelView) pickerView.findViewById(R.id.common);
                heightWheel.setBackgroundColor(0xfff3f3f3);
                // Items run from 150 to 200, so the item index is height − 150. Item 20 is 170,
                // and args "175" selects item 25.
                NumericWheelAdapter wheelAdapter1 = new NumericWheelAdapter(context, 150, 200);
                wheelAdapter1.setLabel("CM");
                heightWheel.setViewAdapter(wheelAdapter1);
                heightWheel.setCyclic(true);
                heightWheel.setVisibleItems(7);
                if (args.get(0) == null || args.get(0).equals("0")) {
                    heightWheel.setCurrentItem(20);
                } else {
                    height = Integer.valueOf(args.get(0).toString());
                    heightWheel.setCurrentItem(height - 150);
                }
                heightWheel.addScrollingListener(heightListener);

                break;
            case 2:

                // The options list comes from args[1], while args[0] holds the current option text
                // to select.
                incomeOptions = (ArrayList<String>) (args.get(1));
                String[] income_options = incomeOptions.toArray(new String[incomeOptions.size()]);
                incomeWheel = (WheelView) pickerView.findViewById(R.id.common);
                incomeWheel.setBackgroundColor(0xfff3f3f3);
                ArrayWheelAdapter wheelAdapter2 = new ArrayWheelAdapter(context, income_options);
                incomeWheel.setViewAdapter(wheelAdapter2);
                incomeWheel.setCyclic(true);
                incomeWheel.setVisibleItems(7);
                if (args.get(0) == null || args.get(0).equals("")) {
                    incomeWheel.setCurrentItem(3);
                } else {
                    // Options are matched by text, and with duplicates the last match wins. A
                    // match at index 1 selects item 1 and sets income to "2".
                    for (int i = 0; i < incomeOptions.size(); i++) {

                        income_options[i] = incomeOptions.get(i);
                        if (args.get(0).equals(incomeOptions.get(i))) {
                            incomeWheel.setCurrentItem(i);
                            income = String.valueOf(i + 1);
                        }
                    }
                }
                incomeWheel.addScrollingListener(incomeListener);

                break;

            case 3:
                Calendar cal = Calendar.getInstance();
                int curYear = cal.get(Calendar.YEAR);
                int curMonth = cal.get(Calendar.MONTH) + 1;
                Calendar c = Calendar.getInstance();
                java.sql.Date d = null;
                // java.sql.Date.valueOf accepts only the yyyy-[m]m-[d]d form and throws
                // IllegalArgumentException otherwise. An empty value or "0" leaves d null, so the
                // default items below apply.
                if (!TextUtils.isEmpty(args.get(0).toString()) && !args.get(0).equals("0")) {
                    d = java.sql.Date.valueOf(args.get(0).toString());
                    c.setTime(d);

                }
                pickerView = inflater.inflate(R.layout.wheel_date_picker, null);
                yearWheel = (WheelView) pickerView.findViewById(R.id.year);
                // Years run from 1956 to 1998, so the item index is year − 1956 and 1991 is item
                // 35. BirthdayWheelListener uses the same offset.
                NumericWheelAdapter wheelAdapter5 = new NumericWheelAdapter(context, 1956, 1998);
                wheelAdapter5.setLabel("年");
                yearWheel.setViewAdapter(wheelAdapter5);
                yearWheel.setCyclic(true);
                yearWheel.addScrollingListener(birthdayListener);

                monthWheel = (WheelView) pickerView.findViewById(R.id.month);
                // Calendar.MONTH is zero-based, so below it serves directly as this wheel's item
                // index, while getDaysInMonth gets it plus one.
                NumericWheelAdapter wheelAdapter6 = new NumericWheelAdapter(context, 1, 12, "%02d");
                wheelAdapter6.setLabel("月");
                monthWheel.setViewAdapter(wheelAdapter6);
                monthWheel.setCyclic(true);
                monthWheel.addScrollingListener(birthdayListener);

                dayWheel = (WheelView) pickerView.findViewById(R.id.day);
                dayWheel.setVisibility(View.VISIBLE);
                // The day wheel is first sized for the current month. It is resized for the stored
                // date below once that date's year and month are known.
                updateDayWheel(curYear, curMonth);
                dayWheel.setCyclic(true);
                dayWheel.addScrollingListener(birthdayListener);

                yearWheel.setVisibleItems(7);
                monthWheel.setVisibleItems(7);
                dayWheel.setVisibleItems(7);
                if (d != null) {
                    AppLog.debug(c.get(Calendar.YEAR) +"," + c.get(Calendar.MONTH)+"," + c.get(Calendar.DAY_OF_MONTH));
                    yearWheel.setCurrentItem(c.get(Calendar.YEAR) - 1956);
                    monthWheel.setCurrentItem(c.get(Calendar.MONTH));
                    updateDayWheel(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
                    dayWheel.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
                    // Written unpadded here, for example 1990-3-5. BirthdayWheelListener later
                    // writes zero-padded parts.
                    birthday = c.get(Calendar.YEAR)+"-"+(c.get(Calendar.MONTH) + 1)+"-"+c.get(Calendar.DAY_OF_MONTH);
                    age = calculateAge(birthday);
                    constellation = getConstellation(c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
                } else {
                    // Items 35, 10 and 10 select 1991-11-11, which matches the birthday and
                    // constellation defaults.
                    yearWheel.setCurrentItem(35);
                    monthWheel.setCurrentItem(10);
                    dayWheel.setCurrentItem(10);
                }
                break;
            case 4:

                // Must run before the province adapter is built, because it fills provinceNames,
                // cityMap and the two indices.
                loadProvinceData();
                pickerView = inflater.inflate(R.layout.wheel_area_picker, null);
                provinceWheel = (WheelView) pickerView.findViewById(R.id.province);
                // AreaWheelListener, registered here, calls updateCityWheel, which uses cityWheel.
                // That is why cityWheel is looked up before any province is selected.
                provinceWheel.addChangingListener(areaListener);
                provinceWheel.setViewAdapter(new ArrayWheelAdapter<>(context, provinceNames));
                cityWheel = (WheelView) pickerView.findViewById(R.id.city);
                cityWheel.addChangingListener(areaListener);
                provinceWheel.setVisibleItems(7);
                cityWheel.setVisibleItems(7);
                provinceWheel.setCurrentItem(provinceIndex);
                // updateCityWheel resets the city wheel to item 0, so cityIndex must be applied
                // after it.
                updateCityWheel();
                cityWheel.setCurrentItem(cityIndex);
                break;
            case 5:

                // args[0] is the String[] of options and args[1] the current value, matched by
                // text. The chosen 1-based index ends up in income through incomeListener.
                commonWheel = (WheelView) pickerView.findViewById(R.id.common);
                commonWheel.setBackgroundColor(0xfff3f3f3);
                ArrayWheelAdapter wheelAdapter7 = new ArrayWheelAdapter(context, (String[]) (args.get(0)));
                commonWheel.setViewAdapter(wheelAdapter7);
                commonWheel.setCyclic(true);
                commonWheel.setVisibleItems(7);
                for (int i = 0; i < ((String[]) (args.get(0))).length; i++) {
                    if (((String[]) (args.get(0)))[i].equals(args.get(1).toString())) {
                        commonWheel.setCurrentItem(i);
                    }
                }
                commonWheel.addScrollingListener(incomeListener);
                break;
        }
        return pickerView;
    }

    /**
     * Reads the selected province into the province field and shows its cities. A single empty
     * entry stands in when the map has none, so the wheel is never empty. The city wheel is reset
     * to item 0, so callers read or set the city after this.
     */
    final void updateCityWheel() {

        int pCurrent = provinceWheel.getCurrentItem();
        province = provinceNames[pCurrent];
        String[] cities = cityMap.get(province);
        if (cities == null)
            cities = new String[]{""};
        cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, cities));
        cityWheel.setCurrentItem(0);
    }

    /**
     * Sends one field k=v through FormFieldsRequest, with the result going to callback.
     * Default-role accounts post to updateuser and other roles to updateinfo built with
     * buildAutoUrl.
     */
    void submitUpdate(String k, String v) {

        String url;
        if (AccountManager.getInstance().isRoleDefault()) {
            url = ApiConfig.buildUrl("updateuser");
        } else {
            url = ApiConfig.buildAutoUrl("updateinfo");
        }
        new FormFieldsRequest(url, k, v, callback).execute();
    }

    /**
     * Every year divisible by 4 counts as a leap year, so month 2 gives 29 in 1992 and 28 in 1991.
     * A month outside 1..12 gives 30.
     */
    private int getDaysInMonth(int year, int month) {

        boolean leapYear = false;

        switch (year % 4) {
            case 0:
                leapYear = true;
                break;
            default:
                leapYear = false;
        }

        switch (month) {
            case 1:
                return 31;
            case 2:
                return leapYear ? 29 : 28;
            case 3:
                return 31;
            case 4:
                return 30;
            case 5:
                return 31;
            case 6:
                return 30;
            case 7:
                return 31;
            case 8:
                return 31;
            case 9:
                return 30;
            case 10:
                return 31;
            case 11:
                return 30;
            case 12:
                return 31;
            default:
                return 30;
        }
    }

    /**
     * Replaces the day adapter with 1..N for the given month, for example 28 for month 2 of 1991.
     * The current item is not changed here.
     */
    final void updateDayWheel(int year, int month) {

        NumericWheelAdapter wheelAdapter6 = new NumericWheelAdapter(context, 1, getDaysInMonth(year, month), "%02d");
        wheelAdapter6.setLabel("日");
        dayWheel.setViewAdapter(wheelAdapter6);
    }

    /**
     * Expects yyyy-MM-dd and returns "0" when the date is empty, unparsable or after today. The
     * result is the number of whole years completed, counted by calendar date. Example:
     * 1991-11-11 to 2001-11-11 gives "10".
     */
    public static final String calculateAge(final String birthday) {
        String anwer = "0";

        try {
            if (TextUtils.isEmpty(birthday)) return anwer;

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date bDate = format.parse(birthday);
            // Today is formatted and parsed back, which drops the time of day. A birthday of today
            // then compares equal rather than earlier and yields a whole number of years.
            Date cDate = format.parse(format.format(new Date()));

            if (bDate.getTime() > cDate.getTime()) {
                return anwer;
            }

            Calendar b = Calendar.getInstance();
            b.setTime(bDate);
            Calendar n = Calendar.getInstance();
            n.setTime(cDate);
            int years = n.get(Calendar.YEAR) - b.get(Calendar.YEAR);
            // One year is taken off when today's month and day come before the birthday's. A
            // birthday on 11-11 with today on 11-10 ten years later gives 10 − 1 = 9.
            if (n.get(Calendar.MONTH) < b.get(Calendar.MONTH)
                    || (n.get(Calendar.MONTH) == b.get(Calendar.MONTH)
                    && n.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH))) {
                years--;
            }
            return String.valueOf(years);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return anwer;
    }

    /**
     * month must be 1..12, or the array lookups throw. Days before the month's edge day take the
     * previous entry: month 1, day 10 is under edge 20 and gives index 0, while day 25 gives index
     * 1. The array has 13 entries, so month 12 from day 22 onward maps to index 12, which holds
     * the same sign as index 0.
     */
    public String getConstellation(int month, int day) {

        String[] constellationArr = new String[]{"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座",
                "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        int[] constellationEdgeDay = new int[]{20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};
        String constellation = constellationArr[month];
        if (day < constellationEdgeDay[month - 1]) {
            constellation = constellationArr[month - 1];
        }
        return constellation;
    }

    /**
     * Parses the province_data.xml asset with ProvinceHandler, fills provinceNames and cityMap,
     * and finds the wheel positions of the current province and city. When args is not empty it
     * must hold both a province and a city. Any failure is caught and printed, which leaves
     * whatever had been filled up to that point.
     */
    protected void loadProvinceData() {

        AssetManager asset = context.getAssets();

        InputStream input = null;
        try {
            input = asset.open("province_data.xml");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();
            ProvinceHandler handler = new ProvinceHandler();
            parser.parse(input, handler);
            input.close();

            List<Province> provinceList = handler.getProvinces();
            provinceNames = new String[provinceList.size()];
            if (args.size() > 0) {
                province = args.get(0).toString();
                city = args.get(1).toString();
            }

            for (int i = 0; i < provinceList.size(); i++) {

                provinceNames[i] = provinceList.get(i).getName();
                if (provinceNames[i].equals(province)) provinceIndex = i;

                List<City> cityList = provinceList.get(i).getCities();

                String[] cityNames = new String[cityList.size()];
                for (int j = 0; j < cityList.size(); j++) {

                    cityNames[j] = cityList.get(j).getName();
                    // The city name is searched in every province, so a name that appears under
                    // several provinces takes its index from the last of them.
                    if (cityNames[j].equals(city)) {
                        cityIndex = j;
                    }
                }
                cityMap.put(provinceList.get(i).getName(), cityNames);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            AppLog.debug("curPro:" + provinceIndex + "curCity:" + cityIndex);
        }
    }
}
